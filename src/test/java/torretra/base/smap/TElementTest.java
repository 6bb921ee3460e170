/*
 * Drives TElement over the clientes.xml map with a FakeRequest and a TuxedoAccess for TORRETRA. It
 * checks that searchQuery sends the request values and writes the reply back as typed request
 * attributes. It also checks that manageQuery fills the Tuxedo buffer and that queries the map
 * lacks are refused.
 */
package torretra.base.smap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torretra.base.MainAssert.assertCode;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

import torretra.base.FakeRequest;
import torretra.base.smap.lcfield.ILCField;
import torretra.base.smap.lcfield.LCFieldManager;
import torretra.base.tuxedo.ext.TuxedoAccess;
import torretra.base.util.LogCache;

public class TElementTest {

	static final String MAP = "src/main/conf/smap/clientes.xml";

	/**
	 * Runs once before all tests and sends logging to /dev/null. The same TEST name is passed to
	 * TElement and TuxedoAccess below.
	 */
	@BeforeClass
	public static void loadLog() throws Exception {
		LogCache.load("/dev/null", "TEST");
	}

	/**
	 * Values are String arrays, as servlet parameters hold them. TELEFONOS has two values for the
	 * multiple field.
	 */
	private Map<String, String[]> params() {
		Map<String, String[]> myParams = new HashMap<String, String[]>();
		myParams.put("NOMBRE", new String[] { "Ana" });
		myParams.put("EDAD", new String[] { "41" });
		myParams.put("SALDO", new String[] { "12.5" });
		myParams.put("ESTADO", new String[] { "3" });
		myParams.put("TELEFONOS", new String[] { "911", "922" });
		myParams.put("CALLE", new String[] { "Mayor 1" });
		return myParams;
	}

	private HttpServletRequest request() {
		return FakeRequest.create(params());
	}

	@Test
	public void searchQuerySendsTheValuesAndTheReplyComesBackAsAttributes() throws Exception {
		// Reply values are written onto this same request, so it is kept to read them back.
		HttpServletRequest myRequest = request();
		TElement myElement = new TElement(MAP, myRequest, "TEST");
		myElement.searchQuery(new TuxedoAccess("TORRETRA", "TEST"), "perfil");
		// Each reply value comes back converted by its field's type: EDAD and ESTADO as Integer,
		// SALDO as Float.
		assertEquals("Ana", myRequest.getAttribute("NOMBRE"));
		assertEquals(41, myRequest.getAttribute("EDAD"));
		assertEquals(12.5f, myRequest.getAttribute("SALDO"));
		assertEquals(3, myRequest.getAttribute("ESTADO"));
		assertArrayEquals(new String[] { "911", "922" }, (String[]) myRequest.getAttribute("TELEFONOS"));
		// A multiple field also gets an attribute with _SIZE appended, holding its count, here 2.
		assertEquals(2, myRequest.getAttribute("TELEFONOS_SIZE"));
		assertEquals("Mayor 1", myRequest.getAttribute("CALLE"));
		// CIUDAD is not among the request parameters, yet it comes back set.
		assertEquals("Madrid", myRequest.getAttribute("CIUDAD"));
	}

	@Test
	public void manageQueryRunsAndUnknownQueriesAreRefused() throws Exception {
		TElement myElement = new TElement(MAP, request(), "TEST");
		TuxedoAccess myTuxedo = new TuxedoAccess("TORRETRA", "TEST");
		// manageQuery leaves the sent values in the Tuxedo buffer, readable by name afterwards.
		myElement.manageQuery(myTuxedo, "alta");
		assertEquals("Ana", myTuxedo.getStringValue("NOMBRE"));
		// 'borrar' is not a query of the map, and both methods refuse it with 1236.
		assertCode(1236, () -> myElement.manageQuery(myTuxedo, "borrar"));
		assertCode(1236, () -> myElement.searchQuery(myTuxedo, "borrar"));
	}

	@Test
	public void multipleFieldsWithNoValues() throws Exception {
		Map<String, String[]> myParams = params();
		myParams.remove("TELEFONOS");
		// TELEFONOS is given as an empty array attribute instead of a parameter, so the multiple
		// field has zero values and its size attribute is 0.
		HttpServletRequest myRequest = FakeRequest.create(myParams);
		myRequest.setAttribute("TELEFONOS", new String[0]);
		new TElement(MAP, myRequest, "TEST").searchQuery(new TuxedoAccess("TORRETRA", "TEST"), "perfil");
		assertEquals(0, myRequest.getAttribute("TELEFONOS_SIZE"));
		// For each of these field logics, a field named NONE with no value in the request makes
		// sendArrayValues return null rather than an empty array.
		for (String myLogic : new String[] { "LCInteger", "LCFloat", "LCString2Integer" }) {
			ILCField myField = LCFieldManager.create("torretra.base.smap.lcfield." + myLogic);
			myField.initField("NONE", null);
			assertNull(myField.sendArrayValues(myRequest));
		}
	}
}
