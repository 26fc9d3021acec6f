package cn.calnotra.cache;

import android.content.Context;

import cn.calnotra.util.CommonUtil;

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

	/** Shows the time of the list's last refresh on its pull label. */
	public void setLastUpdateTime(Context context, long time, PullToRefreshListView listView) {
		lastUpdateTime = time;
		listView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + CommonUtil.getFormatDate(time));
	}

	public boolean isCanRefresh() {
		return System.currentTimeMillis() - lastUpdateTime > MIN_INTERVAL;
	}
}
