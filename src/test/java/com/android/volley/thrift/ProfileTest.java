package com.android.volley.thrift;

import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.im.ImSupport;
import cn.calnotra.image.cache.UserImageCacheLoader;
import cn.calnotra.service.thrift.user.CustUserUpdateResult;
import cn.calnotra.service.thrift.vo.CustUserUpdateParam;
import cn.calnotra.service.thrift.vo.Sex;

import com.android.volley.thrift.request.userservice.UpdateCustUserInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void headImagesOfOthersComeFromTheServer() {
		ThriftCalls.useStandIn();
		UserDatabase.open();
		String nbr = ThriftCalls.account("1340000");
		ServerState.User other = ServerState.findUser(nbr);
		ThriftCalls<CustUserUpdateResult> set = new ThriftCalls<CustUserUpdateResult>();
		set.run(new UpdateCustUserInfoRequest(nbr, new CustUserUpdateParam(nbr, "小李", "http://127.0.0.1/li.png", "", Sex.FEMALE_THRIFT, "", "", ""), set, set));

		UserImageCacheLoader.getInstance().getUserImage(other.userId, other.simbaId, true);
		ThriftCalls.waitUntil(() -> UserImageCacheManager.getInstance().getUserImage(other.userId) != null);
		ImSupport.settle();
		assertEquals("http://127.0.0.1/li.png", UserImageCacheManager.getInstance().getUserImage(other.userId).picUrl);
		assertEquals("小李", DaoFactory.getInstance().getUserInfoDao().searchByUserId(other.userId).nickname);
	}
}
