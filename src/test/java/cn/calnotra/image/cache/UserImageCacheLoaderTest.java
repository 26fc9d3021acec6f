/*
 * Tests that a head image record written today is served from the database without a new fetch,
 * while a user with no record is queued for download. Each FeatchImage is built from a userId and
 * a simbaId, and the wait queue holds simbaIds as strings.
 */
package cn.calnotra.image.cache;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.com.HttpSupport;
import cn.calnotra.db.DaoFactory;

import com.android.volley.thrift.ThriftCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserImageCacheLoaderTest {

	@Test
	public void aHeadImageStoredTodayIsNotFetchedAgainAMissingOneIs() throws Exception {
		HttpSupport.loggedIn();
		UserImageBean fresh = new UserImageBean();
		fresh.userId = 81001;
		fresh.picUrl = "http://127.0.0.1/head.png";
		// A modify time of now makes the record count as stored today.
		fresh.lastModifyTime = System.currentTimeMillis();
		DaoFactory.getInstance().getUserImageDao().insert(fresh);
		FeatchImage stored = new FeatchImage(81001, 71081001);
		FeatchImage missing = new FeatchImage(81002, 71081002);
		UserImageCacheLoader.getInstance().getUserImage(stored);
		UserImageCacheLoader.getInstance().getUserImage(missing);
		// The wait ends once the stored image has left the memory stage and the missing one's
		// simbaId is queued.
		ThriftCalls.waitUntil(() -> stored.loadFrom != FeatchImage.LOADFROM_MEMORY && FeatchImageWaitQueue.list.contains("71081002"));
		assertEquals(FeatchImage.LOADFROM_DATABASE, stored.loadFrom);
		assertFalse(FeatchImageWaitQueue.list.contains("71081001"));
	}
}
