/*
 * Saves AccountBean records and reads them back through GlobalVarData and the account DAO. The
 * accounts must come back ordered by last login, and any without a name or id, or in the test
 * domain, must not be stored.
 */
package cn.calnotra.bean;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountBeanTest {

	private static AccountBean account(long userId, String username) {
		AccountBean account = new AccountBean();
		account.userId = userId;
		account.username = username;
		account.password = "secret";
		account.autoLogin = 1;
		return account;
	}

	@Test
	public void savedAccountsComeBackWithTheLastLoginFirst() throws Exception {
		account(11, "13800000011").save();
		// The short sleeps make the save times differ, so each later save counts as the last
		// login.
		Thread.sleep(5);
		account(12, "13800000012").save();

		// Clearing memory makes getAccount read the stored accounts instead of a held copy.
		GlobalVarData.getInstance().clearMemory();
		AccountBean last = GlobalVarData.getInstance().getAccount();
		assertEquals("13800000012", last.username);
		assertTrue(last.isAutoLogin());

		Thread.sleep(5);
		// Saving 11 again updates its row rather than adding one: there are still 2 rows, and 11
		// is now the last login.
		account(11, "13800000011").save();
		assertEquals(11, DaoFactory.getInstance().getAccountDao().searchByLastLonginTime().userId);
		assertEquals(2, DaoFactory.getInstance().getAccountDao().search().size());
	}

	@Test
	public void accountsWithoutANameOrIdOrOfTheTestDomainAreNotKept() {
		// A zero id, an empty name and a simba.test address are each dropped, so nothing is
		// stored.
		account(0, "13800000020").save();
		account(21, "").save();
		account(22, "tester@simba.test").save();

		assertFalse(DaoFactory.getInstance().getAccountDao().isExists("13800000020"));
		assertFalse(DaoFactory.getInstance().getAccountDao().isExists("tester@simba.test"));
		assertEquals(0, DaoFactory.getInstance().getAccountDao().search().size());
	}
}
