package com.android.volley.thrift;

import com.android.volley.thrift.request.enterservice.CreateEnterRequest;
import com.android.volley.thrift.request.enterservice.GetEnterConfigUrlRequest;
import com.android.volley.thrift.request.enterservice.GetEnterInfoRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.service.thrift.enter.EnterCreateResult;
import cn.calnotra.service.thrift.enter.EnterResult;
import cn.calnotra.service.thrift.enter.EnterUrlResult;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseAdministrationTest {

	private String founder;

	@Before
	public void setUp() {
		ThriftCalls.useStandIn();
		founder = String.valueOf(ThriftCalls.user(System.nanoTime() % 100000000, "13800000001").simbaId);
	}

	@Test
	public void createdEnterpriseIsFoundWithItsInfo() {
		ThriftCalls<EnterCreateResult> created = new ThriftCalls<EnterCreateResult>();
		created.run(new CreateEnterRequest(founder, "云帆科技", "云帆", 1, "http://yunfan.example", created, created));
		assertEquals(200, created.response.getResultcode());

		ThriftCalls<EnterResult> info = new ThriftCalls<EnterResult>();
		info.run(new GetEnterInfoRequest(founder, created.response.getEnterId(), info, info));
		assertEquals("云帆科技", info.response.getResult().getName());
		assertEquals("云帆", info.response.getResult().getShortName());
	}

	@Test
	public void emptyArgumentAndServerErrorReachTheErrorListener() {
		ThriftCalls<EnterUrlResult> empty = new ThriftCalls<EnterUrlResult>();
		empty.run(new GetEnterConfigUrlRequest(founder, null, empty, empty));
		assertNull(empty.response);
		assertEquals("组织id列表不能为空", empty.error.getMessage());

		ThriftStack.thrirtUrl = standin.StandInServer.baseUrl() + "/none";
		ThriftCalls<EnterResult> failed = new ThriftCalls<EnterResult>();
		failed.run(new GetEnterInfoRequest(founder, 1, failed, failed));
		assertTrue(failed.error instanceof ThriftException);
	}
}
