/*
 * Builds an HttpServletRequest as a dynamic proxy so request-reading code can run in tests without
 * a servlet container. It answers the parameter methods from the caller's map and the attribute
 * methods from a private map; any other request method throws.
 */
package torretra.base;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Test helper: an HttpServletRequest with parameters and attributes only.
 */
public class FakeRequest {

	public static HttpServletRequest create(Map<String, String[]> myParams) {
		// Each proxy gets its own attribute map. The parameter map is the caller's own, not a
		// copy, so later changes to it are seen.
		Map<String, Object> myAttributes = new HashMap<String, Object>();
		return (HttpServletRequest) Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (myProxy, myMethod, myArgs) -> {
					switch (myMethod.getName()) {
					case "getParameter":
						String[] myValues = myParams.get(myArgs[0]);
						// Returns only the first value of a multi-valued parameter, and null for a
						// name that is absent.
						return myValues == null ? null : myValues[0];
					case "getParameterValues":
						return myParams.get(myArgs[0]);
					case "getParameterNames":
						return Collections.enumeration(myParams.keySet());
					case "getAttribute":
						return myAttributes.get(myArgs[0]);
					case "setAttribute":
						// A null value removes the attribute, so a later getAttribute gives null
						// for that name.
						if (myArgs[1] == null) myAttributes.remove(myArgs[0]);
						else myAttributes.put((String) myArgs[0], myArgs[1]);
						return null;
					default:
						// Fails with the method's name, so a test shows which request call the
						// code under test made.
						throw new UnsupportedOperationException(myMethod.getName());
					}
				});
	}
}
