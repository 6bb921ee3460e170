/*
 * Checks the first result index Pager gives for a requested page and a total sent as T_MAXSIZE;
 * the expected numbers fit 10 results a page and at most 5 pages.
 */
package torretra.base.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import torretra.base.FakeRequest;
import torretra.base.main.MainException;

public class PagerTest {

	private int first(String myPage, String myTotal) throws MainException {
		Map<String, String[]> myParams = new HashMap<String, String[]>();
		if (myPage != null) myParams.put(Pager.PAGE_NAME, new String[] { myPage });
		if (myTotal != null) myParams.put("T_MAXSIZE", new String[] { myTotal });
		Pager myPager = new Pager(5, 10, true);
		myPager.setNameMaxResult("T_MAXSIZE");
		myPager.update(FakeRequest.create(myParams), null);
		return myPager.getActualResult();
	}

	@Test
	public void pageAskedForGivesItsFirstIndex() throws Exception {
		assertEquals(0, first(null, null));
		assertEquals(10, first("2", "45"));
	}

	@Test
	public void pageIsKeptWithinTheTotalMaxPagesAndOne() throws Exception {
		// Page 6 of 45 results drops to page 5 (index 40), 30 results make 3 pages (index 20),
		// with no total the 5-page cap applies, and page 0 or a zero total give page 1.
		assertEquals(40, first("6", "45"));
		assertEquals(20, first("4", "30"));
		assertEquals(40, first("9", null));
		assertEquals(0, first("0", "45"));
		assertEquals(0, first("2", "0"));
	}

	@Test(expected = MainException.class)
	public void aPageThatIsNoNumberIsRefused() throws Exception {
		first("x", null);
	}
}
