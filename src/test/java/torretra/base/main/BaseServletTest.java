/*
 * Checks that BaseServlet.validaSesion accepts a session that is not new and whose stored
 * identifier matches its id, and that it then rewrites SESSION_LAST_ACCESS with the current time.
 * The session is a proxy over a map of attributes. Any session method outside the few it handles
 * throws, so the test also fails if validaSesion calls anything else.
 */
package torretra.base.main;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import torretra.base.util.Log;
import torretra.base.util.Message;

public class BaseServletTest {

	@Test
	public void validSessionStoresThisRequestAsTheLastAccess() throws Exception {
		long myStart = System.currentTimeMillis();
		Map<String, Object> myAttributes = new HashMap<String, Object>();
		myAttributes.put(BaseServlet.SESSION_IDENTIFIER, "s1");
		// The stored last access is 1 s old.
		myAttributes.put(BaseServlet.SESSION_LAST_ACCESS, myStart - 1000);
		HttpSession mySession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, (myProxy, myMethod, myArgs) -> {
					switch (myMethod.getName()) {
					case "isNew": return false;
					case "getId": return "s1";
					// the request before this one, 50 s ago
					case "getLastAccessedTime": return myStart - 50000;
					case "getAttribute": return myAttributes.get(myArgs[0]);
					case "setAttribute": return myAttributes.put((String) myArgs[0], myArgs[1]);
					default: throw new UnsupportedOperationException(myMethod.getName());
					}
				});
		BaseServlet myServlet = new BaseServlet() {
			public String getServletName() { return "test"; }
			public void execute(HttpServletRequest myRequest, HttpServletResponse myRespond) {}
		};
		// The timeout is static and shared by every servlet, so setting it here carries over to
		// later tests in the same JVM.
		BaseServlet._timeout = 60000;
		// The log reads the project's log4j settings by a relative path, so the test must run from
		// the project root.
		Log myLog = new Log("src/main/conf/props/log4j.properties", "test");
		myLog.setDefaultTrace(new Message());
		myServlet.validaSesion(mySession, myLog);
		// At least myStart proves the value was rewritten during the call, since the old one was 1
		// s earlier.
		assertTrue((Long) myAttributes.get(BaseServlet.SESSION_LAST_ACCESS) >= myStart);
	}
}
