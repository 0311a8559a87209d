/*
 * Turns plain role names into Spring Security authorities by putting ROLE_ before each.
 */
package eu.bratavex.simplesso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class SimpleSSOAuthenticationRoleBuilder {

    public Collection<GrantedAuthority> buildAuthorities(List<String> roles) {
        List<GrantedAuthority> granted = new ArrayList<GrantedAuthority>();
        // Keeps order and duplicates; an empty list gives an empty result and a null list throws.
        // Example: ["admin"] gives ROLE_admin.
        for (String roleName: roles) {
            granted.add(new SimpleGrantedAuthority("ROLE_"+roleName));
        }
        return granted;
    }

}
