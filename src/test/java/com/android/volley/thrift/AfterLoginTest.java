/*
 * Checks what logging in pulls from the server into local state. founder() creates an enterprise
 * for a user and updates it with a website and a phone number. The first test waits for the
 * membership rows and the manager map, then checks the profile and the sticky user event. The
 * second test uses two enterprises and checks company rows, config URLs, the phone-number
 * preference, the purview cache and the version change log. field() reads private fields by
 * reflection.
 */
package com.android.volley.thrift;

import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.EnterConfigUrlCache;
import cn.calnotra.cache.PurviewInfoCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.calnotra.service.thrift.vo.EnterUpdateInfo;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.SharePrefs;

import com.android.volley.thrift.request.enterservice.UpdateEnterInfoRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

	/** A new user, founder of an enterprise with a website and a phone number; the enterprise id. */
	private static long founder(ServerState.User user) {
		// The request account is the user's simba id as a decimal string.
		String nbr = String.valueOf(user.simbaId);
		long enterId = EnterpriseAdministrationTest.create(nbr, "晨光传媒");
		ThriftCalls<Result> updated = new ThriftCalls<Result>();
		// Sets the website and phone number that the second test reads back.
		updated.run(new UpdateEnterInfoRequest(nbr, new EnterUpdateInfo(enterId, "晨光传媒", "晨光", "http://chenguang", "4006006000"), updated, updated));
		return enterId;
	}

	/**
	 * Looks only at fields declared by the owner's own class, so inherited fields are not found;
	 * setAccessible lets private ones be read.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void loginLoadsTheProfileAndMemberships() throws Exception {
		ThriftCalls.useStandIn();
		ServerState.User user = ServerState.findUser(ThriftCalls.account("1350000"));
		long enterId = founder(user);
		ImSupport.login(user);
		// Waits on the manager-map entry and the stored membership rows together before reading
		// either.
		ThriftCalls.waitUntil(() -> GlobalVarData.getInstance().managerMaps.containsKey(enterId)
				&& !DaoFactory.getInstance().getUnitUserInfoDao().searchByUserId(user.userId).isEmpty());

		List<UserInfoBean> memberships = DaoFactory.getInstance().getUnitUserInfoDao().searchByUserId(user.userId);
		assertEquals(enterId, memberships.get(0).enterId);
		// The founder's value in the manager map for this enterprise is expected to be 2.
		assertEquals(Integer.valueOf(2), GlobalVarData.getInstance().managerMaps.get(enterId));
		assertEquals(user.nickName, GlobalVarData.getInstance().getCurrentUser().getNickName());
		assertNotNull(EventBus.getDefault().getStickyEvent(UserEvent.UserObtainInfoEvent.class));
	}

	@Test
	public void theFirstLoginBringsTheOrganisationConfigUrlsPublicNumberAndPurview() throws Exception {
		ThriftCalls.useStandIn();
		ServerState.User user = ServerState.findUser(ThriftCalls.account("1351000"));
		long enterId = founder(user), other = EnterpriseAdministrationTest.create(String.valueOf(user.simbaId), "青禾农业");
		ImSupport.login(user);
		// The change log is registered before getVersion asks for it.
		ThriftState.versionLogs.put("9.9.9", "修复了若干问题");

		ThriftManager.getVersion("9.9.9");
		// The live map is fetched once, and the wait below polls it as purviews are loaded.
		Map<?, ?> purviews = (Map<?, ?>) field(PurviewInfoCache.getInstance(), "purviews");
		// The purview is asked for after the config URLs, so both enterprises' purviews come after the last config URLs.
		ThriftCalls.waitUntil(() -> purviews.containsKey(enterId) && purviews.containsKey(other)
				&& EventBus.getDefault().getStickyEvent(cn.calnotra.activitys.event.VersionUpdateEvent.class) != null);

		assertEquals("晨光传媒", DaoFactory.getInstance().getCompanyDao().search(enterId).name);
		assertEquals("http://chenguang", EnterConfigUrlCache.getInstance().get(enterId).getUrl());
		assertEquals("http://青禾农业", EnterConfigUrlCache.getInstance().get(other).getUrl());
		// The phone number is stored per user, under the user id followed by BIG_NUMBER.
		assertEquals("4006006000", SharePrefs.get(SimbaApplication.mContext, user.userId + "BIG_NUMBER", ""));
		assertNotNull(purviews.get(enterId));
		assertEquals("修复了若干问题", field(GlobalVarData.getInstance(), "versionChangeLog"));
	}
}
