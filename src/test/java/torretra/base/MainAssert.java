package torretra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import torretra.base.main.MainException;

/**
 * Test helper: a call that must fail with a MainException of a given code.
 */
public class MainAssert {

	public interface Call { void run() throws Exception; }

	public static void assertCode(int myCode, Call myCall) throws Exception {
		try {
			myCall.run();
			fail("no error, expected " + myCode);
		} catch (MainException e) {
			assertEquals(e.toString(), myCode, e.getCode());
		}
	}
}
