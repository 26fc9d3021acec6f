/*
 * Checks that a request whose server fails hands a ThriftException to its error listener rather
 * than a response. The roaming Thrift address is overridden with a path on the test HTTP server
 * that does not answer Thrift. The request then fails and ThriftCalls records the error.
 */
package com.android.volley.thrift;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.offline.OfflineMessageResult;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;
import cn.calnotra.util.SharePrefs;

import com.android.volley.thrift.request.offlineInfo.SearchOfflineMessageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestChecksTest {

	@Test
	public void serverErrorReachesTheErrorListener() {
		ThriftCalls.useStandIn();
		String nbr = ThriftCalls.account("1310000");
		// This is set after useStandIn, which writes the same key, so this address is the one in
		// effect.
		SharePrefs.set(SimbaApplication.mContext, AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR, StandInServer.baseUrl() + "/none");
		ThriftCalls<OfflineMessageResult> failed = new ThriftCalls<OfflineMessageResult>();
		SearchOfflineMessageRequest request = new SearchOfflineMessageRequest(nbr, failed, failed);
		request.setOfflineSearchCond(new OfflineSearchCond());
		failed.run(request);
		assertTrue(failed.error instanceof ThriftException);
	}
}
