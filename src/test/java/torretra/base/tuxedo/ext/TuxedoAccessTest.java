/*
 * Exercises TuxedoAccess on the TORRETRA environment, opening a new instance before each test.
 * Transactions are driven through begin, commit, rollback and close. Typed values are set on the
 * ECO service's request and read back from its reply after execute. Failures are checked by the
 * numeric code MainAssert.assertCode expects.
 */
package torretra.base.tuxedo.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static torretra.base.MainAssert.assertCode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import torretra.base.tuxedo.Tuxedo;
import torretra.base.util.LogCache;

public class TuxedoAccessTest {

	private TuxedoAccess myTuxedo;

	@BeforeClass
	public static void loadLog() throws Exception {
		LogCache.load("/dev/null", "TEST");
	}

	@Before
	public void open() throws Exception {
		myTuxedo = new TuxedoAccess("TORRETRA", "TEST");
	}

	@Test
	public void transactionBegunCommittedAndRolledBack() throws Exception {
		myTuxedo.begin();
		myTuxedo.commit();
		myTuxedo.begin(30);
		myTuxedo.rollback();
		// After the rollback no transaction is open, so commit and rollback are both refused;
		// after close even begin fails.
		assertCode(1140, () -> myTuxedo.commit());
		assertCode(1142, () -> myTuxedo.rollback());
		myTuxedo.close();
		assertCode(1138, () -> myTuxedo.begin());
	}

	@Test
	public void unknownTypeCodesGiveTheirErrorCodes() throws Exception {
		// Type code 7 is expected to be refused, each of the four calls with its own code.
		assertCode(1196, () -> myTuxedo.callSETFunction(7, "F", "x"));
		assertCode(1197, () -> myTuxedo.callSETArrayFunction(7, "F", new String[] { "x" }));
		assertCode(1160, () -> myTuxedo.callGETFunction(7, "F"));
		assertCode(1166, () -> myTuxedo.callGETArrayFunction(7, "F"));
	}

	@Test
	public void valuesOfEachTypeComeBackFromTheService() throws Exception {
		myTuxedo.prepare("ECO");
		// 4294967297 is 2^32 + 1, beyond an int, so it checks that the long passes unchanged.
		myTuxedo.callSETFunction(Tuxedo.LONG, "L", 4294967297L);
		myTuxedo.callSETArrayFunction(Tuxedo.LONG, "LS", new Long[] { 1L, 2L });
		myTuxedo.callSETArrayFunction(Tuxedo.INTEGER, "IS", new Integer[] { 5, 6 });
		myTuxedo.callSETArrayFunction(Tuxedo.FLOAT, "FS", new Float[] { 1.5f });
		assertEquals("", myTuxedo.getStringValue("L"));
		myTuxedo.execute();
		assertEquals(4294967297L, myTuxedo.callGETFunction(Tuxedo.LONG, "L"));
		// Read as an int, 4294967297 keeps its low 32 bits, which is 1.
		assertEquals(1, myTuxedo.getIntValue("L").intValue());
		assertArrayEquals(new Long[] { 1L, 2L }, myTuxedo.callGETArrayFunction(Tuxedo.LONG, "LS"));
		assertArrayEquals(new Integer[] { 5, 6 }, myTuxedo.callGETArrayFunction(Tuxedo.INTEGER, "IS"));
		// Floats sent come back as Doubles; 1.5 is exact in both.
		assertArrayEquals(new Double[] { 1.5 }, myTuxedo.getDoubleValues("FS"));
		// A field absent from the reply gives null for one value and an empty array for many.
		assertEquals(null, myTuxedo.callGETFunction(Tuxedo.INTEGER, "NONE"));
		assertEquals(0, myTuxedo.callGETArrayFunction(Tuxedo.STRING, "NONE").length);
	}
}
