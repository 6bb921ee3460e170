/*
 * Hands the logged-in DN and password back to the LDAP library each time it follows a referral, so
 * the referred server receives the same credentials; LdapAccess.open(user, pwd) registers it as
 * the referral handler.
 */
package torretra.base.ldap;

import com.novell.ldap.LDAPAuthProvider;
import com.novell.ldap.LDAPAuthHandler;

import java.nio.charset.StandardCharsets;

/**
 * Rebind clase for ldap connection
 *
 */
public class LdapRebind implements LDAPAuthHandler {

    private String _dn = null;
    private String _pwd = null;
    private LDAPAuthProvider _rebindAuth;

    public LdapRebind(String myUser, String myPwd) {

            _dn = myUser;
            _pwd = myPwd;

    }

    public LDAPAuthProvider getAuthProvider(String myHost, int myPort) {

            _rebindAuth = new LDAPAuthProvider(_dn, _pwd.getBytes(StandardCharsets.UTF_8));
            System.out.println("getRebindAuthentication with " + _dn);

            return _rebindAuth;
    }
}
