/*
 * Checks that logging in seeds the business message table with two help entries and one
 * file-transfer entry, and that running SimbaTeamUtil.initSimbaTeam again adds none. The help
 * entries' detail URLs must start with the server's base URL.
 */
package cn.calnotra.util;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;

import com.android.volley.thrift.ThriftCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimbaTeamUtilTest {

	private static List<BusiMessageBean> entries(String type) {
		return DaoFactory.getInstance().getBusiMessageDao().search(type);
	}

	@Test
	public void theFirstLoginAddsTheHelpAndFileAssistantEntriesOnceOnly() throws Exception {
		ImSupport.login(ImSupport.user());
		// Only the file-transfer entry is waited on; the help entries are counted after it.
		ThriftCalls.waitUntil(() -> entries("文件传输助手").size() == 1);

		List<BusiMessageBean> help = entries("小秘书");
		assertEquals(2, help.size());
		for (BusiMessageBean entry : help) {
			assertTrue(entry.getDetailUrl().startsWith(StandInServer.baseUrl() + "/mb_"));
		}
		assertEquals(1, entries("文件传输助手").size());

		// Makes the computation scheduler immediate so initSimbaTeam finishes before the asserts;
		// the reset in finally keeps the hook from reaching later tests.
		RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
		try {
			SimbaTeamUtil.initSimbaTeam();
		} finally {
			RxJavaHooks.reset();
		}
		// The counts stay at two and one, so the second run added nothing.
		assertEquals(2, entries("小秘书").size());
		assertEquals(1, entries("文件传输助手").size());
	}
}
