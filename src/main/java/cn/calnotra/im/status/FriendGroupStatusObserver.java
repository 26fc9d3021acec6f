/*
 * Counts online users per friend group. calculateFriendGroupCount rebuilds the cache from scratch:
 * for every friend group in the database, it looks up each member's cached status and passes it to
 * put. put keeps a list of distinct online user ids for each group id. getFriendGroupOnLineCount
 * returns that list's size, or 0 for an unknown group.
 */
package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FriendGroupStatusObserver implements StatusObserver {
	
	private ConcurrentHashMap<Long, List<Integer>> mCache;

	public FriendGroupStatusObserver(){
		mCache = new ConcurrentHashMap<>();
	}
	
	@Override
	public void update(AotImUserStatusInfo status) {
	}
	
	private void put(long fgid, AotImUserStatusInfo status){
		
		// Boxed so that list.remove removes the id by value instead of treating it as an index.
		Integer userId = (int)status.InnerID;
		List<Integer> list = null;
		if(mCache.containsKey(fgid)){
			list = mCache.get(fgid);
		}else{
			list = new ArrayList<>();
		}
		if(status.isOnLine()){
			if(!list.contains(userId))
				list.add(userId);
		}else{
			if(list.contains(userId))
				list.remove(userId);
		}
		mCache.put(fgid, list);
	}
	
	/**
	 * 计算好友分组在线人数
	 */
	public void calculateFriendGroupCount(){
		
		mCache.clear();
		
		List<FriendGroupBean> list = DaoFactory.getInstance().getFriendGroupDao().search();
		if(list!=null && list.size()>0){
			for (FriendGroupBean fg : list) {
				List<FriendRelationBean> frs = DaoFactory.getInstance().getFriendRelationDao().search(fg.fgId);
				if(frs!=null){
					for (FriendRelationBean fr : frs) {
						// Members with no cached status are skipped and are never counted.
						AotImUserStatusInfo status = ImStatusCacheManager.getInstance().getStatus(fr.userid);
						if(status!=null){
							put(fg.fgId, status);
						}
					}
				}
			}
		}
	}
	
	public int getFriendGroupOnLineCount(long fgid){
		int i = 0;
		if(mCache.containsKey(fgid)){
			List<Integer> list = mCache.get(fgid);
			if(list != null)
				i = list.size();
		}
		return i;
	}

	@Override
	public void clear() {
		mCache.clear();
	}
}
