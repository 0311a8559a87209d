/*
 * Authenticates requests either from an auth request parameter or, while the enabled flag is
 * false, with a fixed anonymous token whose roles come from the role builder. doFilterHttp asks
 * requiresAuthentication whether to act, attemptAuthentication builds a token and passes it to the
 * authentication manager, and the success or failure hooks finish up. In disabled mode the result
 * goes into the security context and the chain continues; in enabled mode a success ends the
 * request.
 */
package eu.bratavex.simplesso;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.RequestMatcher;

public class SimpleSSOAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    private static final Log log = LogFactory.getLog(SimpleSSOAuthenticationFilter.class);

    /**
     * Defaults to false, so until setEnabled(true) any request without an existing authentication
     * gets the anonymous token and the auth parameter is ignored.
     */
    private boolean enabled = false;
    private SimpleSSOAuthenticationRoleBuilder rolesBuilder;
    /**
     * Role names for the anonymous token; in disabled mode they must be set and non-empty, since
     * AnonymousAuthenticationToken rejects an empty authority list.
     */
    private List<String> anonymousRoles;

    public int getOrder() {
        return 0;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException, IOException, ServletException {
        return attemptAuthentication(request);
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        doFilterHttp((HttpServletRequest) request, (HttpServletResponse) response, chain);
    }

    public void doFilterHttp(final HttpServletRequest request, final HttpServletResponse response, final FilterChain chain) throws IOException, ServletException {
        if (requiresAuthentication(request, response)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Request is to process authentication");
            }
            Authentication authResult;
            try {
                authResult = attemptAuthentication(request);
            } catch (final AuthenticationException failed) {
                unsuccessfulAuthentication(request, response, failed);
                return;
            }
            successfulAuthentication(request, response, chain, authResult);
            // In disabled mode the request carries on down the chain with the anonymous token in
            // place.
            if (enabled)
                return;
        }

        chain.doFilter(request, response);
    }

    public Authentication attemptAuthentication(final HttpServletRequest request) throws AuthenticationException {

        Authentication authRequest;
        if (!enabled) {
            authRequest = anonymousAuth();

        } else
            authRequest = ssoAuth(request);


        // The token the manager returns, not the one built here, is what gets stored and returned.
        Authentication res = getAuthenticationManager().authenticate(authRequest);

        // when SSO is off, the anonymous token is stored directly in the security context
        if (!enabled) {
            log.debug("Setting HACK auth "+res);
            SecurityContextHolder.getContext().setAuthentication(res);
        }
        return res;
    }

    @Override
    protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
        // Decides from the enabled flag and the auth parameter alone, without the constructor's
        // request matcher. Example: disabled with an empty context gives true; enabled with auth=
        // empty gives false.
        if (!enabled) {
            if (SecurityContextHolder.getContext().getAuthentication() != null) {
                log.debug("already have some auth token "+SecurityContextHolder.getContext().getAuthentication());
                return false;
            } else return true;
        }
        final String authParam = request.getParameter("auth");
        if (authParam==null || authParam.equals(""))
            return false;
        return true;
    }

    /**
     * In doFilterHttp this runs only after a non-empty auth parameter was seen, so the token wraps
     * that raw value.
     */
    protected SimpleSSOAuthenticationToken ssoAuth(final HttpServletRequest request) {
        return new SimpleSSOAuthenticationToken(request.getParameter("auth"));
    }

    protected Authentication anonymousAuth() {
        // With anonymousRoles ["user"] the token holds the single authority ROLE_user.
        return new AnonymousAuthenticationToken("disabled", "anonymous", Lists.newArrayList(rolesBuilder.buildAuthorities(anonymousRoles)));
    }

    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain filterchain, Authentication authResult) throws IOException, ServletException {
        // Skips the parent's success handler, events and remember-me in disabled mode, so no
        // response is written and the chain can go on.
        if (!enabled) {
            log.debug("SETTING AUTHENTICATION "+authResult);
            SecurityContextHolder.getContext().setAuthentication(authResult);
        } else
            super.successfulAuthentication(request, response, filterchain, authResult);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SimpleSSOAuthenticationRoleBuilder getRolesBuilder() {
        return rolesBuilder;
    }

    public void setRolesBuilder(SimpleSSOAuthenticationRoleBuilder rolesBuilder) {
        this.rolesBuilder = rolesBuilder;
    }

    public List<String> getAnonymousRoles() {
        return anonymousRoles;
    }

    public void setAnonymousRoles(List<String> anonymousRoles) {
        this.anonymousRoles = anonymousRoles;
    }

    protected SimpleSSOAuthenticationFilter(RequestMatcher requiresAuthenticationRequestMatcher) {
        super(requiresAuthenticationRequestMatcher);
    }

    public SimpleSSOAuthenticationFilter() {
        super("/auth");
    }
}
