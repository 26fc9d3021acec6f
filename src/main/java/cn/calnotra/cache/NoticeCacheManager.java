/*
 * Keeps notices in memory by id in front of the notice DAO. getNoticeById answers from the map,
 * otherwise loads from the database and caches the result only when its id matches the requested
 * one.
 */
package cn.calnotra.cache;

import cn.calnotra.bean.NoticeBean;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @说明 公告缓存
 * 
 */
public class NoticeCacheManager {

	private static NoticeCacheManager instance;

	private HashMap<Integer, NoticeBean> mCache = new HashMap<Integer, NoticeBean>();

	private NoticeCacheManager() {
	}

	public static NoticeCacheManager getInstance() {
		if (instance == null) {
			instance = new NoticeCacheManager();
		}
		return instance;
	}

	public NoticeBean getNoticeById(int noticeid) {
		NoticeBean notice = null;
		if (mCache.containsKey(noticeid)) {
			notice = mCache.get(noticeid);
		} else {
			notice = DaoFactory.getInstance().getNoticeDao()
					.searchNotice(noticeid);
			if (notice != null && notice.noticeId == noticeid) {
				this.put(notice);
			}
		}
		return notice;
	}

	public void clear() {
		mCache.clear();
	}

	public void put(NoticeBean notice) {
		// Null notices and those with id 0 are never cached, so a lookup of 0 always goes to the
		// DAO.
		if (notice != null && notice.noticeId != 0) {
			mCache.put(notice.noticeId, notice);
		}
	}

	public void put(ArrayList<NoticeBean> notices) {
		if (notices != null) {
			for (NoticeBean notice : notices) {
				this.put(notice);
			}
		}
	}

	public void clear(int noticeId) {
		if (mCache.containsKey(noticeId)) {
			mCache.remove(noticeId);
		}
	}
}
