/*
 * Tests the single sign-on filter twice: through the security configuration as shipped, where a
 * request without a ticket reaches the page as anonymous, and as a filter built in code with a
 * ticket provider, where the auth parameter decides the outcome. The chain ending each request
 * records the authentication present when it is reached.
 */
package eu.bratavex.simplesso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;

import org.junit.After;
import org.junit.Test;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class SimpleSSOAuthenticationFilterTest {

    /** The authentication each request that reaches the page carries. */
    private final List<Authentication> reached = new ArrayList<>();
    private final FilterChain page = (request, response) -> reached.add(SecurityContextHolder.getContext().getAuthentication());

    @After
    public void clearContext() {
        // SecurityContextHolder keeps the context per thread by default, so clearing it after each
        // test keeps one test's login out of the next.
        SecurityContextHolder.clearContext();
    }

    private static MockHttpServletRequest request(String auth) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/stats.do");
        // MockHttpServletRequest leaves the servlet path empty unless set, and the filter chain's
        // request matchers read it.
        request.setServletPath("/stats.do");
        if (auth != null)
            request.setParameter("auth", auth);
        return request;
    }

    @Test
    public void disabledGivesAnAnonymousTokenWithTheAnonymousRolesAndReachesThePage() throws Exception {
        XmlWebApplicationContext context = new XmlWebApplicationContext();
        context.setServletContext(new MockServletContext());
        context.setConfigLocation("file:src/main/webapp/WEB-INF/applicationContext-security.xml");
        context.refresh();
        MockHttpServletResponse response = new MockHttpServletResponse();

        context.getBean("springSecurityFilterChain", Filter.class).doFilter(request(null), response, page);

        assertEquals(200, response.getStatus());
        assertEquals(1, reached.size());
        assertTrue(reached.get(0) instanceof AnonymousAuthenticationToken);
        // This configuration grants anonymous requests ROLE_ADMIN, so the page sees that role
        // without any ticket.
        assertEquals(AuthorityUtils.createAuthorityList("ROLE_ADMIN"), reached.get(0).getAuthorities());
        context.close();
    }

    @Test
    public void enabledAuthenticatesTheAuthTicketThroughTheManager() throws Exception {
        TicketAuthenticationProvider signIn = new TicketAuthenticationProvider();
        // Role names ADMIN and EDITOR come out as ROLE_ADMIN and ROLE_EDITOR, as asserted below.
        signIn.addTicket("ticket-1", "alice", "ADMIN", "EDITOR");
        SimpleSSOAuthenticationFilter filter = new SimpleSSOAuthenticationFilter();
        filter.setEnabled(true);
        filter.setRolesBuilder(new SimpleSSOAuthenticationRoleBuilder());
        filter.setAuthenticationManager(new ProviderManager(Collections.singletonList(signIn)));

        MockHttpServletResponse known = new MockHttpServletResponse();
        filter.doFilter(request("ticket-1"), known, page);
        Authentication alice = SecurityContextHolder.getContext().getAuthentication();
        assertEquals("alice", alice.getName());
        assertEquals(AuthorityUtils.createAuthorityList("ROLE_ADMIN", "ROLE_EDITOR"), alice.getAuthorities());
        assertTrue("the success handling owns the response", reached.isEmpty());
        // Otherwise alice would still be logged in for the requests below.
        SecurityContextHolder.clearContext();

        MockHttpServletResponse unknown = new MockHttpServletResponse();
        filter.doFilter(request("forged"), unknown, page);
        // The provider throws BadCredentialsException for an unknown ticket, which the filter
        // answers with 401.
        assertEquals(401, unknown.getStatus());
        assertTrue(reached.isEmpty());

        MockHttpServletResponse without = new MockHttpServletResponse();
        filter.doFilter(request(null), without, page);
        // Without an auth parameter the request passes on with no authentication in the context.
        assertEquals(Collections.singletonList(null), reached);
    }
}
