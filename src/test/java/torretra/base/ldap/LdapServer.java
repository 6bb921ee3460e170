/*
 * Reads the host, port, base DN and access attribute once, at class load, from the application's
 * ini under src/main/conf.
 */
package torretra.base.ldap;

import torretra.base.config.prop.Config;

/**
 * Test helper: the LDAP server of the settings, started by src/test/ldap/start.sh.
 */
public class LdapServer {

	public static final String INI = "src/main/conf/torretra.ini";

	public static String HOST;
	public static Integer PORT;
	public static String BASE;
	public static String ACCESS;

	static {
		try {
			Config myConfig = new Config(INI);
			HOST = myConfig.getAttribute(Ldap.N_HOST);
			PORT = Integer.valueOf(myConfig.getAttribute(Ldap.N_PORT));
			BASE = myConfig.getAttribute(Ldap.N_BASEDN);
			ACCESS = myConfig.getAttribute(Ldap.N_ACCESS);
		} catch (Exception e) {
			// Any failure leaves the class uninitialised, so every test that uses it errors.
			throw new IllegalStateException(e);
		}
	}
}
