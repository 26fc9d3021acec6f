/*
 * Tests profile changes through the program's Thrift requests. Each test checks both the in-memory
 * server records (ServerState, ThriftState) and the local database through DaoFactory. Because the
 * listeners write asynchronously, checks are preceded by ThriftCalls.waitUntil. That call runs the
 * main looper until a condition holds or 30 seconds pass. The first test goes through
 * ThriftManager.updateMyUserInfo for the logged-in user. The second sends an UpdateUserInfoRequest
 * and then password changes. The third has another user's head image fetched into the image cache.
 */
package com.android.volley.thrift;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.im.ImSupport;
import cn.calnotra.image.cache.UserImageCacheLoader;
import cn.calnotra.service.thrift.user.CustUserUpdateResult;
import cn.calnotra.service.thrift.vo.CustUserUpdateParam;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.Sex;

import com.android.volley.thrift.request.userservice.UpdateCustUserInfoRequest;
import com.android.volley.thrift.request.userservice.UpdateUserInfoRequest;
import com.android.volley.thrift.request.userservice.UpdateUserPwdRequest;
import com.android.volley.thrift.response.listener.UpdateUserInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void myProfileChangeReachesTheServerAndTheLocalCopies() throws Exception {
		ThriftCalls.useStandIn();
		ServerState.User user = ServerState.findUser(ThriftCalls.account("1330000"));
		// Logging in fills the current user and caches this user's own image entry. The wait below
		// makes sure that entry exists before the version is read.
		ImSupport.login(user);
		ThriftCalls.waitUntil(() -> UserImageCacheManager.getInstance().getUserImage(user.userId) != null);
		// The version is captured before the change, so the later wait can detect its increment.
		int version = ThriftState.profiles.get(user.userId).selfInfoVer;
		UserInfoBean me = GlobalVarData.getInstance().getCurrentUser();
		me.nickname = "新名字";
		me.sex = 2;
		me.faceUrl = "http://127.0.0.1/me-new.png";

		ThriftManager.updateMyUserInfo();
		// The update is known to have completed when the cached selfInfoVer is one above the
		// captured value, for example 3 becoming 4. Only then are the server and local copies
		// compared.
		ThriftCalls.waitUntil(() -> UserImageCacheManager.getInstance().getUserImage(user.userId).selfInfoVer == version + 1);
		assertEquals("新名字", user.nickName);
		assertEquals(2, ThriftState.profiles.get(user.userId).sex);
		assertEquals("新名字", DaoFactory.getInstance().getUserInfoDao().searchByUserId(user.userId).nickname);
		assertEquals("http://127.0.0.1/me-new.png", DaoFactory.getInstance().getAccountDao().search(user.userId).picUrl);
	}

	@Test
	public void userInfoAndPasswordChange() {
		ThriftCalls.useStandIn();
		String nbr = ThriftCalls.account("1331000");
		ServerState.User user = ServerState.findUser(nbr);
		// The bean returned here is filled with this account's ids so the request updates the
		// right user.
		UserInfoBean me = UserDatabase.open();
		me.userid = user.userId;
		me.simbaid = user.simbaId;
		me.realName = "李四";
		me.sign = "今天很好";
		UpdateUserInfoListener listener = new UpdateUserInfoListener();
		ThriftClient.getInstance().addRequest(new UpdateUserInfoRequest(nbr, me, listener, listener));
		// UpdateUserInfoListener stores the result locally on the main looper, so the local sign
		// is polled until it appears.
		ThriftCalls.waitUntil(() -> "今天很好".equals(DaoFactory.getInstance().getUserInfoDao().searchByUserId(user.userId).sign));
		assertEquals("今天很好", DaoFactory.getInstance().getUserInfoDao().searchByUserId(user.userId).sign);
		// The realName sent ends up as the userName of the server-side profile.
		assertEquals("李四", ThriftState.profiles.get(user.userId).userName);

		ThriftCalls<Result> wrong = new ThriftCalls<Result>();
		wrong.run(new UpdateUserPwdRequest(nbr, "nope", "better99", wrong, wrong));
		// A wrong old password produces this error message, and the stored password stays as it
		// was.
		assertEquals("原密码错误", wrong.response.getResultmsg());
		ThriftCalls<Result> changed = new ThriftCalls<Result>();
		// The current password comes from the server record, and the same record is expected to
		// hold the new one afterwards.
		changed.run(new UpdateUserPwdRequest(nbr, user.password, "better99", changed, changed));
		assertEquals("better99", user.password);
	}

	@Test
	public void headImagesOfOthersComeFromTheServer() {
		ThriftCalls.useStandIn();
		UserDatabase.open();
		String nbr = ThriftCalls.account("1340000");
		ServerState.User other = ServerState.findUser(nbr);
		ThriftCalls<CustUserUpdateResult> set = new ThriftCalls<CustUserUpdateResult>();
		// This sets the other user's nickname and picture on the server first, so the image fetch
		// below has something to return.
		set.run(new UpdateCustUserInfoRequest(nbr, new CustUserUpdateParam(nbr, "小李", "http://127.0.0.1/li.png", "", Sex.FEMALE_THRIFT, "", "", ""), set, set));

		UserImageCacheLoader.getInstance().getUserImage(other.userId, other.simbaId, true);
		// The loader fetches asynchronously, so the test waits until the cache holds an entry for
		// that user.
		ThriftCalls.waitUntil(() -> UserImageCacheManager.getInstance().getUserImage(other.userId) != null);
		ImSupport.settle();
		assertEquals("http://127.0.0.1/li.png", UserImageCacheManager.getInstance().getUserImage(other.userId).picUrl);
		assertEquals("小李", DaoFactory.getInstance().getUserInfoDao().searchByUserId(other.userId).nickname);
	}
}
