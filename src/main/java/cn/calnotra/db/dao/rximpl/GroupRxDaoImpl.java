/*
 * Adapts the group DAO to RxJava by wrapping each call in a Callable that runs only when the
 * RxBase helper invokes it. Inserts and update return the caller's bean or list through wrap, and
 * delete calls return null through wrap. Every lookup and the count go through wrapR and return
 * the DAO's result unchanged. The four searchByKey overloads each forward to the DAO overload with
 * the same parameters, in the same order.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.GroupDao;
import cn.calnotra.db.dao.rxdao.GroupRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GroupRxDaoImpl extends RxBase implements GroupRxDao {

	/**
	 * Resolved from the DaoFactory singleton once per instance, at construction. Every Callable
	 * below reads it when it runs.
	 */
	GroupDao dao = DaoFactory.getInstance().getGroupDao();

	/**
	 * The list given in is the value returned after dao.inserts finishes, so the caller gets back
	 * the same object, not reloaded rows.
	 */
	@Override
	public Observable<List<GroupBean>> inserts(final List<GroupBean> list) {
		return wrap(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}
		});
	}

	@Override
	public Observable<GroupBean> insert(final GroupBean group) {
		return wrap(new Callable<GroupBean>() {

			@Override
			public GroupBean call() throws Exception {
				dao.insert(group);
				return group;
			}
		});
	}

	@Override
	public Observable<List<GroupBean>> searchByType(final int type) {
		return wrapR(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				return dao.searchByType(type);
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
			}
		});
	}

	/**
	 * The shortest searchByKey overload: only the key string is captured and passed to the DAO.
	 */
	@Override
	public Observable<List<GroupBean>> searchByKey(final String key) {
		return wrapR(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				return dao.searchByKey(key);
			}
		});
	}

	@Override
	public Observable<List<GroupBean>> searchByKey(final String groupName,
			final int groupType) {
		return wrapR(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				return dao.searchByKey(groupName, groupType);
			}
		});
	}

	@Override
	public Observable<List<GroupBean>> searchByKey(final String groupName,
			final int groupType, final int limit) {
		return wrapR(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				return dao.searchByKey(groupName, groupType, limit);
			}
		});
	}

	/**
	 * offset and limit are handed to the DAO untouched, so their range checks, and what zero or
	 * negative values mean, are the DAO's business.
	 */
	@Override
	public Observable<List<GroupBean>> searchByKey(final String key,
			final int groupType, final int offset, final int limit) {
		return wrapR(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				return dao.searchByKey(key, groupType, offset, limit);
			}
		});
	}

	/**
	 * Takes the same key and groupType as the searchByKey overloads and returns the DAO's Integer
	 * count through wrapR.
	 */
	@Override
	public Observable<Integer> sarchCountByKey(final String key,
			final int groupType) {
		return wrapR(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				return dao.sarchCountByKey(key, groupType);
			}
		});
	}

	/**
	 * Unlike GroupRelationRxDaoImpl.update, this method returns the bean it was given once
	 * dao.update completes.
	 */
	@Override
	public Observable<GroupBean> update(final GroupBean bean) {
		return wrap(new Callable<GroupBean>() {

			@Override
			public GroupBean call() throws Exception {
				dao.update(bean);
				return bean;
			}
		});
	}

	@Override
	public Observable<GroupBean> searchById(final long groupId) {
		return wrapR(new Callable<GroupBean>() {

			@Override
			public GroupBean call() throws Exception {
				return dao.searchById(groupId);
			}
		});
	}

	/**
	 * Void only admits null, so the Callable returns null after the DAO call.
	 */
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

	@Override
	public Observable<List<GroupBean>> searchAll() {
		return wrapR(new Callable<List<GroupBean>>() {

			@Override
			public List<GroupBean> call() throws Exception {
				return dao.searchAll();
			}
		});
	}
}
