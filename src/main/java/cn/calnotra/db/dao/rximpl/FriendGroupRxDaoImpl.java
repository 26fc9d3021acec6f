/*
 * Wraps the friend-group DAO in RxJava Observables. Each method captures its arguments in a
 * Callable that makes one call on the shared dao field. Writes go through wrap and lookups through
 * wrapR, both from RxBase. Insert methods emit the caller's own objects after the DAO call.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.FriendGroupDao;
import cn.calnotra.db.dao.rxdao.FriendGroupRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class FriendGroupRxDaoImpl extends RxBase implements FriendGroupRxDao {

	/**
	 * Obtained once at construction from the DaoFactory singleton.
	 */
	FriendGroupDao dao = DaoFactory.getInstance().getFriendGroupDao();

	@Override
	public Observable<List<FriendGroupBean>> inserts(final List<FriendGroupBean> list) {
		return wrap(new Callable<List<FriendGroupBean>>() {
			@Override
			public List<FriendGroupBean> call() throws Exception {
				dao.inserts(list);
				// The input list is returned as is, so subscribers see the same references they
				// passed in.
				return list;
			}
		});
	}

	@Override
	public Observable<Void> delete() {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.delete();
				return null;
			}});
	}

	@Override
	public Observable<List<FriendGroupBean>> search() {
		return wrapR(new Callable<List<FriendGroupBean>>() {
			@Override
			public List<FriendGroupBean> call() throws Exception {
				return dao.search();
			}});
	}

	@Override
	public Observable<FriendGroupBean> searchFriendGroupByName(final String name) {
		return wrapR(new Callable<FriendGroupBean>() {
			@Override
			public FriendGroupBean call() throws Exception {
				return dao.searchFriendGroupByName(name);
			}});
	}

	@Override
	public Observable<FriendGroupBean> insert(final FriendGroupBean fgb) {
		return wrap(new Callable<FriendGroupBean>() {
			@Override
			public FriendGroupBean call() throws Exception {
				dao.insert(fgb);
				return fgb;
			}});
	}

	@Override
	public Observable<Void> deleteByFgid(final int fgid) {
		// The group id here is an int, while FriendRelationRxDaoImpl takes group ids as long.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.deleteByFgid(fgid);
				return null;
			}});
	}

	@Override
	public Observable<Void> updateFriendGroup(final int fgid, final String name) {
		// Returns null after updateFriendGroup, so a caller that needs the renamed group must
		// query again, for example with searchFriendGroupByName.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateFriendGroup(fgid, name);
				return null;
			}});
	}

}
