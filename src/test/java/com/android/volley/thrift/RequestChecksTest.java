package com.android.volley.thrift;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.offline.OfflineMessageResult;
import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;
import cn.calnotra.util.SharePrefs;

import com.android.volley.thrift.request.offlineInfo.SearchOfflineMessageRequest;
import com.android.volley.thrift.request.userservice.GetUserPublicInfoByNbrsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestChecksTest {

	@Test
	public void emptyArgumentAndServerErrorReachTheErrorListener() {
		ThriftCalls.useStandIn();
		String nbr = ThriftCalls.account("1310000");
		ThriftCalls<UserPublicInfoResult> empty = new ThriftCalls<UserPublicInfoResult>();
		empty.run(new GetUserPublicInfoByNbrsRequest(nbr, new ArrayList<String>(), empty, empty));
		assertNull(empty.response);
		assertEquals("请求的用户资料不能为空", empty.error.getMessage());

		SharePrefs.set(SimbaApplication.mContext, AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR, StandInServer.baseUrl() + "/none");
		ThriftCalls<OfflineMessageResult> failed = new ThriftCalls<OfflineMessageResult>();
		SearchOfflineMessageRequest request = new SearchOfflineMessageRequest(nbr, failed, failed);
		request.setOfflineSearchCond(new OfflineSearchCond());
		failed.run(request);
		assertTrue(failed.error instanceof ThriftException);
	}
}
