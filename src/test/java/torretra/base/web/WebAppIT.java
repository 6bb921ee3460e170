/*
 * Sends HTTP requests to the running web application and checks the HTML it returns. get stores
 * the cookie the server sets and sends it on later requests, so a test that logs in first stays in
 * that session. JUnit makes a new instance for each test, so every test starts with no cookie.
 * Pages are checked for list items that echo request values, or for the codeerror and msgerror
 * elements of the error page.
 */
package torretra.base.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The web application started by the build in Jetty (mvn verify), with the LDAP server of
 * src/test/ldap/start.sh and the Tuxedo stand-in.
 */
public class WebAppIT {

	static final String BASE = "http://localhost:" + System.getProperty("jetty.port", "8080");
	static final String SEARCH = "/search?t_tn=clientes&t_qn=buscar&t_np=resultado&t_f2ln=NOMBRE&NOMBRE=Ana";

	private String cookie = null;

	private String get(String myPath) throws Exception {
		HttpURLConnection myConn = (HttpURLConnection) new URL(BASE + myPath).openConnection();
		if (cookie != null) myConn.setRequestProperty("Cookie", cookie);
		// getHeaderField sends the request; only the name=value part of the cookie is kept,
		// dropping attributes such as Path.
		String myCookie = myConn.getHeaderField("Set-Cookie");
		if (myCookie != null) cookie = myCookie.split(";")[0];
		return new String(myConn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private String login(String myUser, String myPassword) throws Exception {
		return get("/login?t_np=resultado&usuario=" + myUser + "&password=" + URLEncoder.encode(myPassword, "UTF-8"));
	}

	private static void assertShows(String myPage, String... myTexts) {
		for (String myText : myTexts)
			assertTrue(myText + " in " + myPage, myPage.contains(myText));
	}

	private static void assertError(String myPage, String myCode, String myMessage) {
		assertShows(myPage, "<span id=\"codeerror\">" + myCode + "</span>", "<p id=\"msgerror\">" + myMessage + "</p>");
	}

	@Test
	public void startWritesTheSettingsToTheLog() throws Exception {
		// The log file the running server writes is expected to list the ini file, the module
		// configuration and the end of that table.
		String myLog = new String(Files.readAllBytes(new File("target/logs/torretra.log").toPath()), StandardCharsets.UTF_8);
		assertShows(myLog, "PARAM 'inifile'='src/main/conf/torretra.ini'",
				"VALUE torretra=[Base info-->{main.config.path='src/main/conf; "
						+ "main.config.class='torretra.base.main.BaseConfigure'}]",
				"--- END TABLE MODULE CONFIGURATION ---");
	}

	@Test
	public void loginGivesASessionOnlyToRightPasswordsWithAccess() throws Exception {
		String myRefused = "Usuario o contrase&ntilde;a no v&aacute;lidos, o usuario sin acceso.";
		// A wrong password shows the directory's message and the application's refusal; bruno is
		// refused with a right password for lack of access, and an empty password has its own
		// message.
		assertShows(login("diego", "mala"), "6 - Usuario o password no validos.");
		assertError(login("diego", "mala"), "SERVLET-1041", myRefused);
		assertShows(login("ana", ""), "No se ha introducido la password.");
		assertError(login("bruno", "bruno123"), "SERVLET-1041", myRefused);
		assertShows(login("ana", "ana123"), "<li>respuesta=0 - OK</li>");
		// The search succeeds after login, showing that the session cookie was kept.
		assertShows(get(SEARCH), "<li>NOMBRE=[Ana]</li>");
	}

	@Test
	public void searchPagesComeBackFromTheService() throws Exception {
		login("ana", "ana123");
		// With no paging parameters the page covers results 1 to 10; page 2 with a total of 45
		// covers 11 to 20.
		assertShows(get(SEARCH), "<li>T_FROM=1</li>", "<li>T_TO=10</li>", "<li>T_MAXSIZE=0</li>",
				"<li>NOMBRE_SIZE=1</li>");
		assertShows(get(SEARCH + "&t_page=2&T_MAXSIZE=45"), "<li>T_FROM=11</li>", "<li>T_TO=20</li>",
				"<li>T_MAXSIZE=45</li>");
	}

	@Test
	public void profileManageAndXml2Text() throws Exception {
		login("ana", "ana123");
		String myValues = "&NOMBRE=Ana&EDAD=41&SALDO=12.5&ESTADO=3&TELEFONOS=911&TELEFONOS=922&CALLE=Mayor";
		assertShows(get("/profile?t_tn=clientes&t_qn=perfil&t_np=resultado" + myValues), "<li>EDAD=41</li>",
				"<li>SALDO=12.5</li>", "<li>ESTADO=3</li>", "<li>TELEFONOS=[911, 922]</li>", "<li>TELEFONOS_SIZE=2</li>",
				"<li>CALLE=Mayor</li>", "<li>CIUDAD=Madrid</li>");
		assertShows(get("/manage?t_tn=clientes&t_qn=alta&t_np=resultado&torretra_alta=si" + myValues),
				"<li>torretra_alta=si</li>");
		// The text file is deleted first, so its content proves this request wrote it.
		File myText = new File("src/main/conf/smap/clientes.txt");
		myText.delete();
		assertFalse(get("/xml2text?t_tn=clientes&t_np=resultado").contains("codeerror"));
		assertTrue(new String(Files.readAllBytes(myText.toPath()), StandardCharsets.ISO_8859_1)
				.startsWith("smap.name=clientes\nsmap.field.0.name=NOMBRE"));
	}

	@Test
	public void errorPathsEndOnTheErrorPage() throws Exception {
		// Before login a search fails for lack of a session. After login, an empty or path-like
		// table, a missing query or next page, and a query not in the map each give their own
		// code.
		assertError(get(SEARCH), "SERVLET-1275", "Sesi&oacute;n no iniciada: identif&iacute;quese.");
		login("ana", "ana123");
		String myTable = "Falta la tabla o no es v&aacute;lida.";
		assertError(get(SEARCH.replace("t_tn=clientes", "t_tn=")), "SERVLET-1128", myTable);
		assertError(get(SEARCH.replace("t_tn=clientes", "t_tn=../x")), "SERVLET-1128", myTable);
		assertError(get(SEARCH.replace("t_qn=buscar", "t_qn=")), "SERVLET-1129", "Falta la consulta.");
		assertError(get(SEARCH.replace("t_np=resultado", "t_np=")), "SERVLET-1130", "Falta la p&aacute;gina siguiente.");
		assertError(get(SEARCH.replace("t_qn=buscar", "t_qn=borrar")), "BASE-1236",
				"La consulta no est&aacute; definida en el mapa.");
		assertError(get("/xml2text?t_tn=../x&t_np=resultado"), "SERVLET-1253", myTable);
	}

	@Test
	public void sessionOlderThanTheTimeoutEnds() throws Exception {
		login("ana", "ana123");
		// main.config.timeout is 1 minute
		Thread.sleep(61000);
		// The sleep runs one second past that timeout, so this request finds the session expired.
		assertError(get(SEARCH), "SERVLET-1276", "La sesi&oacute;n ha caducado: identif&iacute;quese de nuevo.");
	}
}
