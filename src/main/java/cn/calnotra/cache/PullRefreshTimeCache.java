package cn.calnotra.cache;

import android.content.Context;

import cn.calnotra.util.CommonUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullRefreshTimeCache {

	private static final PullRefreshTimeCache instance = new PullRefreshTimeCache();

	public static PullRefreshTimeCache getInstance() {
		return instance;
	}

	/** Shows the time of the list's last refresh on its pull label. */
	public void setLastUpdateTime(Context context, long time, PullToRefreshListView listView) {
		listView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + CommonUtil.getFormatDate(time));
	}
}
