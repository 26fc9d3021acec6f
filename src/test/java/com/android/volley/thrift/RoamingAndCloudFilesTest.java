/*
 * Tests message roaming and the received-files list against the in-memory IM and Thrift servers.
 * Another user's IM core (ImSupport.Other) sends messages to the logged-in user. Then
 * RoamingMessageQueryHelper pages through the history, or searches it, and Pages collects what the
 * helper hands its listener. The second test sends a file message and reads it back with
 * SearchOfflineFilesRequest, then checks the rows OfflineFilesParse builds from the result.
 */
package com.android.volley.thrift;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.com.RoamingMessageQueryHelper;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.messagebody.ContentMessageBody;
import cn.calnotra.im.messagebody.OfflineFileMessage;
import cn.calnotra.lib.httpinterface.offlinefile.ImOfflineFilesBean;
import cn.calnotra.service.thrift.offline.OfflineFilesResult;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;
import cn.calnotra.service.thrift.vo.ReceiveType;

import android.util.Base64;

import com.android.volley.thrift.parse.OfflineFilesParse;
import com.android.volley.thrift.request.offlineInfo.SearchOfflineFilesRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoamingAndCloudFilesTest {

	/** Keeps what a roaming query hands its listener. */
	static class Pages implements RoamingMessageQueryHelper.SearchRoamingMessageListener {
		/**
		 * These are the pages in the order the listener received them. next(n) reads the n-th one,
		 * counting from 1.
		 */
		List<ArrayList<RoamingMessageBean>> pages = new ArrayList<ArrayList<RoamingMessageBean>>();

		@Override
		public void startSearch() {
		}

		@Override
		public void searchSuccee(ArrayList<RoamingMessageBean> list) {
			pages.add(list);
		}

		@Override
		public void searchFailure(int code, String describe) {
		}

		List<String> next(int count) {
			// If fewer pages arrive within the 30-second limit of waitUntil, the get below throws
			// instead of returning a partial list.
			ThriftCalls.waitUntil(() -> pages.size() >= count);
			List<String> texts = new ArrayList<String>();
			for (RoamingMessageBean bean : pages.get(count - 1)) {
				texts.add(bean.mContent);
			}
			return texts;
		}
	}

	private static void text(AotImSvc svc, ServerState.User from, long to, String mid, String text) {
		ContentMessageBody.Builder body = new ContentMessageBody.Builder();
		body.setSender("" + from.simbaId);
		body.addItem("text", text);
		// The message goes out through the sending user's core, addressed by its imSvc handle, as
		// a body built with the same message id.
		svc.SendT2TMsg(svc.imSvc, to, mid, body.build(mid).toString());
	}

	@Test
	public void historyPagesBackFromTheNewestAndFindsAKeyword() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ImSupport.login(me);
		AotImSvc svc = new ImSupport.Other(b, 2).svc;
		text(svc, b, me.userId, "r1", "第一条");
		text(svc, b, me.userId, "r2", "第二条 合同");
		text(svc, b, me.userId, "r3", "第三条");
		ImSupport.settle();

		Pages history = new Pages();
		RoamingMessageQueryHelper helper = new RoamingMessageQueryHelper();
		// A page size of 2 splits the three messages into two pages: page 1 holds the first and
		// second, page 2 holds the third.
		helper.initUser("", 2, history);
		helper.setReceiveid(b.userId);
		helper.startSearch();
		// The search opens at the last page, which holds the single newest message; the two
		// assertions after this one confirm that it is page 2.
		assertEquals(java.util.Arrays.asList("第三条"), history.next(1));
		assertEquals(2, helper.getCurrentPage());
		assertTrue(helper.isLastPage(2));
		helper.toPrePage();
		// Moving back delivers page 1 as the second page received, oldest first.
		assertEquals(java.util.Arrays.asList("第一条", "第二条 合同"), history.next(2));

		Pages found = new Pages();
		RoamingMessageQueryHelper search = new RoamingMessageQueryHelper();
		// A page size of 20 puts every match on one page, so the first page received is the whole
		// search result.
		search.initUser("", 20, found);
		search.setReceiveid(b.userId);
		search.setSearchContent("合同");
		search.startSearch();
		assertEquals(java.util.Arrays.asList("第二条 合同"), found.next(1));
	}

	@Test
	public void receivedCloudFilesAreListed() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ImSupport.login(me);
		AotImSvc svc = new ImSupport.Other(b, 2).svc;
		OfflineFileMessage.Builder file = new OfflineFileMessage.Builder();
		// The file name is sent Base64-encoded; the assertion below shows the parsed row carrying
		// it decoded.
		file.setFile_name(Base64.encodeToString("报价.xlsx".getBytes(), Base64.NO_WRAP));
		file.setFile_size(2048);
		file.setDown_url("http://127.0.0.1/files/1.xlsx");
		file.setSender("" + b.simbaId);
		svc.SendT2TMsg(svc.imSvc, me.userId, "f1", file.build("f1").toString());
		ImSupport.settle();

		OfflineSearchCond cond = new OfflineSearchCond();
		// This lists the files received by the logged-in user; the one file sent above makes the
		// total 1.
		cond.setReceiveType(ReceiveType.ALL_RECEIVED_THRIFT);
		cond.setCurrentPage(1);
		cond.setPageSize(20);
		ThriftCalls<OfflineFilesResult> files = new ThriftCalls<OfflineFilesResult>();
		files.run(new SearchOfflineFilesRequest("" + me.simbaId, cond, files, files));
		List<ImOfflineFilesBean> rows = OfflineFilesParse.parseOfflineMessageResult(files.response);

		assertEquals(1, files.response.getTotalCount());
		assertEquals("报价.xlsx", rows.get(0).getFileName());
		assertEquals(2048, rows.get(0).getFileSize());
		// The other party of the row is the sender's user id, not their simba id.
		assertEquals(b.userId, rows.get(0).getOtherInnerId());
	}
}
