package eu.bratavex.simplesso;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * Unauthenticated request carrying the value of the "auth" parameter, for the authentication
 * manager to check.
 */
public class SimpleSSOAuthenticationToken extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 4185367205628941307L;

    private final String auth;

    public SimpleSSOAuthenticationToken(final String auth) {
        // No authorities, and the token stays unauthenticated. The manager must return its own
        // token on success.
        super(null);
        this.auth = auth;
    }

    @Override
    public Object getCredentials() {
        // Credentials and principal are the same string.
        return auth;
    }

    @Override
    public Object getPrincipal() {
        return auth;
    }
}
