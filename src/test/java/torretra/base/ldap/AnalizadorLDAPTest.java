/*
 * Calls AnalizadorLDAP against the LDAP server named in the settings and checks the coded answers
 * of logarUsuario and the result of cambioPassword. Each expected code depends on that server's
 * users, access attribute and password policy. passwordChange leaves gema's password changed, so
 * it expects gema123 on a fresh server.
 */
package torretra.base.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class AnalizadorLDAPTest {

	private final AnalizadorLDAP analizador = new AnalizadorLDAP();

	/**
	 * The single-attribute form of logarUsuario returns the answer text itself.
	 */
	private String login(String myUser, String myPassword) {
		return analizador.logarUsuario(myUser, myPassword, LdapServer.HOST, LdapServer.PORT, LdapServer.BASE,
				LdapServer.ACCESS);
	}

	/**
	 * The ' - ' after the code keeps code 1 from matching an answer such as '10 - ...'.
	 */
	private void assertAnswer(String myCode, String myAnswer) {
		assertTrue(myAnswer, myAnswer.startsWith(myCode + " - "));
	}

	@Test
	public void loginAnswersByAccessAndPassword() {
		// ana answers 0 and bruno 3. A wrong password answers 6, and so does an unknown user.
		assertAnswer("0", login("ana", "ana123"));
		assertAnswer("3", login("bruno", "bruno123"));
		assertAnswer("6", login("diego", "mala"));
		assertAnswer("6", login("nadie", "nadie123"));
		// An empty password returns a plain message with no code prefix.
		assertEquals("No se ha introducido la password.", login("ana", ""));
	}

	@Test
	public void accountLockedByThePolicyGivesSeven() {
		// Three wrong passwords in a row count against carla under the server's lockout policy.
		for (int i = 0; i < 3; i++)
			assertAnswer("6", login("carla", "mala"));
		// After those failures the right password still answers 7, not 0.
		assertAnswer("7", login("carla", "carla123"));
	}

	@Test
	public void passwordAboutToExpireAndExpiredWithGrace() {
		// The array form returns a HashMap with the answer under 'respuesta' and the remaining
		// seconds under SegundosCaducidad, as text.
		HashMap myProfile = analizador.logarUsuario("elena", "elena123", LdapServer.HOST, LdapServer.PORT,
				LdapServer.BASE, new String[] { LdapServer.ACCESS });
		assertAnswer("8", (String) myProfile.get("respuesta"));
		int mySeconds = Integer.parseInt((String) myProfile.get("SegundosCaducidad"));
		assertTrue("" + mySeconds, mySeconds > 0 && mySeconds <= 3600);
		assertAnswer("9", login("fermin", "fermin123"));
	}

	@Test
	public void noServerGivesFive() {
		// The test relies on nothing listening on port 1, so the connection fails and the answer
		// is 5.
		assertAnswer("5", analizador.logarUsuario("ana", "ana123", LdapServer.HOST, 1, LdapServer.BASE,
				LdapServer.ACCESS));
	}

	@Test
	public void arrayLoginHoldsTheAttributesAskedFor() {
		// Each attribute asked for comes back as a String array under its own name. uid and ou
		// also come back, though they were not asked for.
		HashMap myProfile = analizador.logarUsuario("ana", "ana123", LdapServer.HOST, LdapServer.PORT,
				LdapServer.BASE, new String[] { LdapServer.ACCESS, "cn" });
		assertAnswer("0", (String) myProfile.get("respuesta"));
		assertArrayEquals(new String[] { "ana" }, (String[]) myProfile.get("uid"));
		assertArrayEquals(new String[] { "people" }, (String[]) myProfile.get("ou"));
		assertArrayEquals(new String[] { "SI" }, (String[]) myProfile.get(LdapServer.ACCESS));
		assertArrayEquals(new String[] { "Ana" }, (String[]) myProfile.get("cn"));
	}

	@Test
	public void passwordChange() {
		// A wrong old password gives a text starting 'ERROR:' rather than an exception. Success
		// returns exactly 'OK'.
		String myAnswer = analizador.cambioPassword("gema", "mala", "gema456", LdapServer.HOST, LdapServer.PORT,
				LdapServer.BASE);
		assertTrue(myAnswer, myAnswer.startsWith("ERROR:"));
		assertEquals("OK", analizador.cambioPassword("gema", "gema123", "gema456", LdapServer.HOST,
				LdapServer.PORT, LdapServer.BASE));
		assertAnswer("0", login("gema", "gema456"));
		// After the change the old password is refused with 6.
		assertAnswer("6", login("gema", "gema123"));
		// the tests' JVM runs with a Latin-1 default charset (pom.xml)
		assertEquals("OK", analizador.cambioPassword("gema", "gema456", "señora7", LdapServer.HOST,
				LdapServer.PORT, LdapServer.BASE));
		// The bind succeeds with the same non-ASCII password, so the change and the login must
		// encode it the same way.
		assertAnswer("0", login("gema", "señora7"));
	}
}
