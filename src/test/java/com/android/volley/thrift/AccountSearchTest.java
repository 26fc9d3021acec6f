/*
 * Exercises account-level Thrift requests for a fresh account that setUp creates after
 * ThriftCalls.useStandIn, along with its ServerState user. One test finds a buddy by mobile
 * through ThriftClient with a hand-made listener, and finds enterprises by name through
 * ThriftCalls. The other resets the password with an SMS code and certifies the user with a second
 * code, reading each code back from ThriftState.
 */
package com.android.volley.thrift;

import com.android.volley.VolleyError;
import com.android.volley.thrift.request.CheckValidCodeV2Request;
import com.android.volley.thrift.request.PwdCommitV2Request;
import com.android.volley.thrift.request.SendSmsValidCodeV2Request;
import com.android.volley.thrift.request.UserCertRequest;
import com.android.volley.thrift.request.clanandbuddy.FindBuddyByMobileRequest;
import com.android.volley.thrift.request.clanandbuddy.FindClanListRequest;
import com.android.volley.thrift.response.listener.FindBuddyByMobileListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.service.thrift.account.CheckValidCodeResult;
import cn.calnotra.service.thrift.account.PwdCommitResult;
import cn.calnotra.service.thrift.clanandbuddy.BuddySearchResult;
import cn.calnotra.service.thrift.clanandbuddy.ClanSearchResult;
import cn.calnotra.service.thrift.vo.Result;
import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountSearchTest {

	private ServerState.User user;
	private String nbr;

	@Before
	public void setUp() {
		ThriftCalls.useStandIn();
		nbr = ThriftCalls.account("1320000");
		user = ServerState.findUser(nbr);
	}

	@Test
	public void buddyByMobileAndEnterprisesByName() {
		EnterpriseAdministrationTest.create(nbr, "蓝鲸科技");
		final BuddySearchResult[] found = new BuddySearchResult[1];
		// The response is kept in a one-element array because an anonymous class can only capture
		// effectively final locals; errors are ignored, which leaves found[0] null.
		FindBuddyByMobileListener listener = new FindBuddyByMobileListener(user.mobile) {
			@Override
			public void onResponse(BuddySearchResult response) {
				found[0] = response;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
		// Sent straight to ThriftClient rather than through ThriftCalls, so the wait below is what
		// lets its response arrive.
		ThriftClient.getInstance().addRequest(new FindBuddyByMobileRequest(nbr, listener.key, listener, listener));
		ThriftCalls<ClanSearchResult> clans = new ThriftCalls<ClanSearchResult>();
		// The name fragment matches the enterprise created above.
		clans.run(new FindClanListRequest(nbr, "蓝鲸", 1, clans, clans));
		ThriftCalls.waitUntil(() -> found[0] != null);

		assertEquals(nbr, found[0].getResult().get(0).getAccNbr());
		assertEquals("蓝鲸科技", clans.response.getResult().get(0).getName());
	}

	@Test
	public void resetByCheckedCodeAndCertify() {
		ThriftCalls<Result> sent = new ThriftCalls<Result>();
		sent.run(new SendSmsValidCodeV2Request(nbr, user.mobile, SendSmsValidCodeV2Request.FORGET_PASSWORD, sent, sent));
		ThriftCalls<CheckValidCodeResult> checked = new ThriftCalls<CheckValidCodeResult>();
		checked.run(new CheckValidCodeV2Request(nbr, user.mobile, ThriftState.smsCode(user.mobile, 4), checked, checked));
		ThriftCalls<PwdCommitResult> committed = new ThriftCalls<PwdCommitResult>();
		// The commit key comes from the code check, so the check must run before the commit.
		committed.run(new PwdCommitV2Request(nbr, "fresh123", checked.response.getCommitKey(), committed, committed));
		assertEquals(200, committed.response.getResultcode());
		// The new password is read from the ServerState user object.
		assertEquals("fresh123", user.password);

		ThriftCalls<Result> certCode = new ThriftCalls<Result>();
		certCode.run(new SendSmsValidCodeV2Request(nbr, user.mobile, SendSmsValidCodeV2Request.AUTHENTIFICATION_USER, certCode, certCode));
		ThriftCalls<Result> certified = new ThriftCalls<Result>();
		// Certifies with the code from the second SMS, and the real name given here is then
		// expected in the user's profile.
		certified.run(new UserCertRequest(nbr, user.mobile, "张三", ThriftState.smsCode(user.mobile, 3), certified, certified));
		assertEquals(200, certified.response.getResultcode());
		assertEquals("张三", ThriftState.profiles.get(user.userId).userName);
	}
}
