/*
 * Exercises LdapAccess against the settings' LDAP server. Each test opens a connection bound as
 * admin and closes it afterwards. The tests cover paged and sorted search, a user's DN and
 * attributes, rebinding as another user or anonymously with the password policy state, and an
 * insert, modify and delete cycle on a scratch entry.
 */
package torretra.base.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static torretra.base.MainAssert.assertCode;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import torretra.base.main.MainException;

public class LdapAccessTest {

	/**
	 * PEOPLE is expected to hold eight inetOrgPerson entries. DN is a scratch entry that
	 * insertModifyEachTypeAndDelete creates and removes.
	 */
	static final String PEOPLE = "ou=people,dc=torretra,dc=test";
	static final String DN = "uid=prueba,ou=pruebas,dc=torretra,dc=test";
	static final String FILTER = "(objectclass=inetOrgPerson)";

	private LdapAccess access;

	/**
	 * Runs before each test, so every test starts bound as admin.
	 */
	@Before
	public void open() throws Exception {
		access = new LdapAccess(LdapServer.HOST, LdapServer.PORT, LdapServer.BASE);
		access.open("admin", "admin123");
	}

	@After
	public void close() throws Exception {
		access.close();
	}

	/**
	 * Builds the form LdapAccess takes for attributes: each attribute name maps to an array of
	 * String values.
	 */
	private static Hashtable attrs(String myName, String... myValues) {
		Hashtable myTable = new Hashtable();
		myTable.put(myName, myValues);
		return myTable;
	}

	/**
	 * Takes the first uid value of each entry, so the search must have asked for uid.
	 */
	private String[] uids(Hashtable[] myEntries) {
		String[] myUids = new String[myEntries.length];
		for (int i = 0; i < myEntries.length; i++)
			myUids[i] = ((String[]) myEntries[i].get("uid"))[0];
		return myUids;
	}

	@Test
	public void searchWholePageAndSorted() throws Exception {
		// Start 0 with count 0 returns all eight entries, and size then reports the same total.
		assertEquals(8, access.search(PEOPLE, FILTER, new String[] { "uid" }, null, 0, 0).length);
		assertEquals(8, access.size());
		// Arguments 1 and 3 give two entries where 0 and 3 give three (below), so the second
		// number bounds the end of the slice rather than counting entries.
		assertEquals(2, access.search(PEOPLE, FILTER, new String[] { "uid" }, null, 1, 3).length);
		// A sort key is a leading '+' or '-' for the direction, then the attribute, then an
		// ordering rule after the colon.
		assertArrayEquals(new String[] { "ana", "bruno" }, uids(access.search(PEOPLE, FILTER,
				new String[] { "uid" }, new String[] { "+uid:caseIgnoreOrderingMatch" }, 1, 3)));
		// Descending from 0 gives the last three uids in reverse order.
		assertArrayEquals(new String[] { "gema", "fermin", "elena" }, uids(access.search(PEOPLE, FILTER,
				new String[] { "uid" }, new String[] { "-uid:caseIgnoreOrderingMatch" }, 0, 3)));
	}

	@Test
	public void userDnProfileAndAttributes() throws Exception {
		// getUserDn maps a uid to its full DN. getProfile and searchAttr then read attributes of
		// that DN, taking their arguments in opposite order.
		String myDn = access.getUserDn("ana");
		assertEquals("uid=ana," + PEOPLE, myDn);
		assertArrayEquals(new String[] { "Ana" }, (String[]) access.getProfile(myDn, new String[] { "cn" }).get("cn"));
		assertArrayEquals(new String[] { "SI" }, (String[]) access.searchAttr(new String[] { LdapServer.ACCESS }, myDn)
				.get(LdapServer.ACCESS));
		// An unknown user is an error with code Ldap.USER_NOT_EXIST, not a null DN.
		assertCode(Ldap.USER_NOT_EXIST, () -> access.getUserDn("nadie"));
	}

	@Test
	public void reopenedWithAnotherLoginOrAnonymously() throws Exception {
		// The same object can be closed and opened again with another login. The no-argument
		// getUserDn then gives the DN of the bound user.
		access.close();
		access.open("ana", "ana123");
		assertEquals("uid=ana," + PEOPLE, access.getUserDn());
		// A correct password leaves no invalid-credentials flag in the policy response.
		assertFalse(access.getPasswordPolicy().hasInvalidCredentials());
		access.close();
		// an anonymous bind comes back with no password policy control
		access.open(null, "");
		// ppResponseHasError must answer false instead of failing on the missing control.
		assertFalse(access.getPasswordPolicy().ppResponseHasError());
	}

	@Test
	public void insertModifyEachTypeAndDelete() throws Exception {
		// The entry carries cn and sn as well as uid before insert.
		Hashtable myEntry = attrs("objectClass", "inetOrgPerson");
		myEntry.put("uid", new String[] { "prueba" });
		myEntry.put("cn", new String[] { "Prueba" });
		myEntry.put("sn", new String[] { "Prueba" });
		access.insert(DN, myEntry);
		try {
			// After types 0, 1 and 2 on mail, only b is left.
			access.modify(DN, attrs("mail", "a@torretra.test"), 0);
			access.modify(DN, attrs("mail", "b@torretra.test"), 1);
			access.modify(DN, attrs("mail", "a@torretra.test"), 2);
			assertArrayEquals(new String[] { "b@torretra.test" }, mail());
			// Type 3 with b leaves the entry with no mail values, so searchAttr gives null.
			access.modify(DN, attrs("mail", "b@torretra.test"), 3);
			assertEquals(null, mail());
			access.modify(DN, attrs("mail", "c@torretra.test"), 4);
			assertArrayEquals(new String[] { "c@torretra.test" }, mail());
			// 5 is not an accepted modify type and gives 1111.
			assertCode(1111, () -> access.modify(DN, attrs("mail", "d@torretra.test"), 5));
		} finally {
			// In finally, so a failed assertion does not leave the entry for the next run, where
			// insert would meet an existing DN.
			access.delete(DN);
		}
		// A null base still searches, and it finds no prueba entry after the delete.
		assertEquals(0, access.search(null, "(uid=prueba)", null, null, 0, 0).length);
	}

	/**
	 * Reads the scratch entry's mail values.
	 */
	private String[] mail() throws MainException {
		return (String[]) access.searchAttr(new String[] { "mail" }, DN).get("mail");
	}
}
