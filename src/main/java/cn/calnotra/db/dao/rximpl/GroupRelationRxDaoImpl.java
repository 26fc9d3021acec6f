/*
 * Exposes the group-relation DAO as RxJava Observables by wrapping each DAO call in an anonymous
 * Callable and handing that Callable to one of two RxBase helpers. The methods never invoke call()
 * themselves, so the DAO work happens only when the helper runs the Callable. Methods whose
 * Callable yields null or the caller's own argument (the delete, insert and update methods) go
 * through wrap. Methods that return whatever the DAO returns go through wrapR. Apart from the dao
 * reference, the methods share no state.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.GroupRelationDao;
import cn.calnotra.db.dao.rxdao.GroupRelationRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GroupRelationRxDaoImpl extends RxBase implements
		GroupRelationRxDao {

	/**
	 * Fetched from the DaoFactory singleton once, when this object is constructed. Each Callable
	 * reads this field through the enclosing instance at the moment it runs, so reassigning the
	 * field changes which DAO later runs reach.
	 */
	GroupRelationDao dao = DaoFactory.getInstance().getGroupRelarionDao();

	/**
	 * Void has no value other than null, so the Callable returns null after the DAO call. Any
	 * exception the DAO throws leaves call() unchanged, and wrap decides how to surface it.
	 */
	@Override
	public Observable<Void> delete() {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.delete();
				return null;
			}
		});
	}

	/**
	 * gid and userId are final because the anonymous Callable captures them. The DAO sees the
	 * values passed to this method, even if the Callable runs later.
	 */
	@Override
	public Observable<Void> delete(final long gid, final long userId) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.delete(gid, userId);
				return null;
			}
		});
	}

	/**
	 * Only the array reference is captured, not its contents. Any change the caller makes to
	 * userids before the Callable runs is therefore seen by the DAO query.
	 */
	@Override
	public Observable<Integer> searchGroupByUserids(final int grouptype, final long[] userids) {
		return wrapR(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				return dao.searchGroupByUserids(grouptype, userids);
			}
		});
	}

	@Override
	public Observable<Void> deleteByGid(final long gid) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.deleteByGid(gid);
				return null;
			}
		});
	}

	/**
	 * The result is the caller's own list, returned once dao.inserts completes rather than read
	 * back from storage. Whatever the DAO did to the list or its beans is visible in what wrap
	 * receives.
	 */
	@Override
	public Observable<List<GroupRelationBean>> inserts(final List<GroupRelationBean> list) {
		return wrap(new Callable<List<GroupRelationBean>>() {

			@Override
			public List<GroupRelationBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}
		});
	}

	/**
	 * Same pattern as inserts: the bean passed in is returned after dao.insert, not a fresh copy.
	 */
	@Override
	public Observable<GroupRelationBean> insert(final GroupRelationBean gr) {
		return wrap(new Callable<GroupRelationBean>() {

			@Override
			public GroupRelationBean call() throws Exception {
				dao.insert(gr);
				return gr;
			}
		});
	}

	@Override
	public Observable<List<GroupRelationBean>> searchByGid(final long gid) {
		return wrapR(new Callable<List<GroupRelationBean>>() {

			@Override
			public List<GroupRelationBean> call() throws Exception {
				return dao.searchByGid(gid);
			}
		});
	}

	@Override
	public Observable<GroupRelationBean> search(final long gid, final long userid) {
		return wrapR(new Callable<GroupRelationBean>() {

			@Override
			public GroupRelationBean call() throws Exception {
				return dao.search(gid, userid);
			}
		});
	}

	@Override
	public Observable<GroupRelationBean> searchBySimbaId(final long gId, final long simbaid) {
		return wrapR(new Callable<GroupRelationBean>() {

			@Override
			public GroupRelationBean call() throws Exception {
				return dao.searchBySimbaId(gId, simbaid);
			}
		});
	}

	/**
	 * This update yields null through wrap. GroupRxDaoImpl and OrgVersionRxDaoImpl instead return
	 * the updated bean.
	 */
	@Override
	public Observable<Void> update(final GroupRelationBean groupRelation) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.update(groupRelation);
				return null;
			}
		});
	}

	@Override
	public Observable<List<GroupRelationBean>> searchByUserid(final long userid) {
		return wrapR(new Callable<List<GroupRelationBean>>() {

			@Override
			public List<GroupRelationBean> call() throws Exception {
				return dao.searchByUserid(userid);
			}
		});
	}

	@Override
	public Observable<Void> deleteByUserId(final long userid) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.deleteByUserId(userid);
				return null;
			}
		});
	}

	/**
	 * The count is returned exactly as the DAO produced it, boxed as an Integer, and wrapR
	 * receives it unchanged.
	 */
	@Override
	public Observable<Integer> searchByMemberCount(final long gid) {
		return wrapR(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				return dao.searchByMemberCount(gid);
			}
		});
	}

	@Override
	public Observable<List<GroupRelationBean>> searchAllMember(final int type) {
		return wrapR(new Callable<List<GroupRelationBean>>() {

			@Override
			public List<GroupRelationBean> call() throws Exception {
				return dao.searchAllMember(type);
			}
		});
	}

	/**
	 * Both ids are captured and passed to the DAO in the same order, gid first and userid second.
	 */
	@Override
	public Observable<List<GroupRelationBean>> filterSearchByGid(final long gid,
			final long userid) {
		return wrapR(new Callable<List<GroupRelationBean>>() {

			@Override
			public List<GroupRelationBean> call() throws Exception {
				return dao.filterSearchByGid(gid, userid);
			}
		});
	}
}
