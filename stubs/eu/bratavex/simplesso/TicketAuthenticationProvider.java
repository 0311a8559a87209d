/*
 * Stand-in for the single sign-on service: it knows only the tickets it is given, each a user
 * with role names, and refuses every other ticket.
 */
package eu.bratavex.simplesso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

public class TicketAuthenticationProvider implements AuthenticationProvider {

    private final SimpleSSOAuthenticationRoleBuilder rolesBuilder = new SimpleSSOAuthenticationRoleBuilder();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, List<String>> roles = new HashMap<>();

    public void addTicket(final String ticket, final String user, final String... roleNames) {
        users.put(ticket, user);
        roles.put(ticket, Arrays.asList(roleNames));
    }

    @Override
    public Authentication authenticate(final Authentication authentication) {
        final Object ticket = authentication.getCredentials();
        if (!users.containsKey(ticket))
            throw new BadCredentialsException("Unknown ticket");
        return new UsernamePasswordAuthenticationToken(users.get(ticket), ticket, rolesBuilder.buildAuthorities(roles.get(ticket)));
    }

    @Override
    public boolean supports(final Class<?> authentication) {
        return SimpleSSOAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
