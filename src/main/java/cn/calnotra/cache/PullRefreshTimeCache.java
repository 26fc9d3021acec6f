package cn.calnotra.cache;

import android.content.Context;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新的时间: when a list was last refreshed, shown on the list; a new pull within a few
 * seconds does not reload.
 */
public class PullRefreshTimeCache {

	private static final long MIN_INTERVAL = 3000;

	private static final PullRefreshTimeCache instance = new PullRefreshTimeCache();

	private long lastUpdateTime;

	public static PullRefreshTimeCache getInstance() {
		return instance;
	}

	public void setLastUpdateTime(Context context, long time, PullToRefreshListView listView) {
		lastUpdateTime = time;
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(context, time,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
	}

	public boolean isCanRefresh() {
		return System.currentTimeMillis() - lastUpdateTime > MIN_INTERVAL;
	}
}
