/*
 * Presents the friend-relation DAO as RxJava Observables. Every method wraps one call on the dao
 * field in a Callable and passes it to RxBase: updates, inserts and deletes to wrap, searches to
 * wrapR. Inserts emit the objects they were given. The two updateFriendRelation overloads differ
 * only in whether the old group id is passed to the DAO.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.FriendRelationDao;
import cn.calnotra.db.dao.rxdao.FriendRelationRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class FriendRelationRxDaoImpl extends RxBase implements FriendRelationRxDao {
	
	
	/**
	 * Created once per instance from the DaoFactory singleton and used by every method.
	 */
	FriendRelationDao dao = DaoFactory.getInstance().getFriendRelationDao();

	@Override
	public Observable<List<FriendRelationBean>> inserts(final List<FriendRelationBean> list) {
		return wrap(new Callable<List<FriendRelationBean>>() {
			@Override
			public List<FriendRelationBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}});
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
	public Observable<Void> updateFriendRelationFgid(final long oldFgid, final long newFgid) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateFriendRelationFgid(oldFgid, newFgid);
				return null;
			}});
	}

	@Override
	public Observable<List<FriendRelationBean>> search(final long fgid) {
		return wrapR(new Callable<List<FriendRelationBean>>() {
			@Override
			public List<FriendRelationBean> call() throws Exception {
				return dao.search(fgid);
			}});
	}

	@Override
	public Observable<FriendRelationBean> searchByUserId(final long userId) {
		return wrapR(new Callable<FriendRelationBean>() {
			@Override
			public FriendRelationBean call() throws Exception {
				return dao.searchByUserId(userId);
			}});
	}

	@Override
	public Observable<FriendRelationBean> insert(final FriendRelationBean fr) {
		return wrap(new Callable<FriendRelationBean>() {
			@Override
			public FriendRelationBean call() throws Exception {
				dao.insert(fr);
				// fr is emitted after insert returns, the caller's own reference rather than a
				// stored copy.
				return fr;
			}});
	}

	@Override
	public Observable<Void> deleteByUserId(final long userId) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.deleteByUserId(userId);
				return null;
			}});
	}

	@Override
	public Observable<Void> updateFriendRelation(final long userid, final long oldFgid,final long newFgid) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateFriendRelation(userid, oldFgid, newFgid);
				return null;
			}});
	}

	@Override
	public Observable<Void> updateFriendRelation(final long userid, final long newFgid) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateFriendRelation(userid, newFgid);
				return null;
			}});
	}

	@Override
	public Observable<List<FriendRelationBean>> searchAll() {
		return wrapR(new Callable<List<FriendRelationBean>>() {
			@Override
			public List<FriendRelationBean> call() throws Exception {
				return dao.searchAll();
			}});
	}

	@Override
	public Observable<FriendRelationBean> searchByBindMobi(final String bindmobi) {
		return wrapR(new Callable<FriendRelationBean>() {
			@Override
			public FriendRelationBean call() throws Exception {
				return dao.searchByBindMobi(bindmobi);
			}});
	}

}
