/*
 * Wraps the group system-message DAO in RxJava Observables. Each method builds a Callable around
 * one DAO call and passes it to wrap (insert, deletes, updateById) or wrapR (searches, getAll).
 * The Callable runs only when the RxBase helper invokes it. Messages can be looked up either by
 * String id or by a combination of numeric fields.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.GroupSysMsgDao;
import cn.calnotra.db.dao.rxdao.GroupSysMsgRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GroupSysMsgRxDaoImpl extends RxBase implements GroupSysMsgRxDao {

	/**
	 * Taken from the DaoFactory singleton when the object is constructed, and read by each
	 * Callable at run time.
	 */
	GroupSysMsgDao dao = DaoFactory.getInstance().getGroupSysMsgDao();

	/**
	 * Returns the caller's own GroupSysMsg after dao.insert, not a value read back from storage.
	 */
	@Override
	public Observable<GroupSysMsg> insert(final GroupSysMsg gsm) {
		return wrap(new Callable<GroupSysMsg>() {

			@Override
			public GroupSysMsg call() throws Exception {
				dao.insert(gsm);
				return gsm;
			}
		});
	}

	@Override
	public Observable<GroupSysMsg> search(final String id) {
		return wrapR(new Callable<GroupSysMsg>() {

			@Override
			public GroupSysMsg call() throws Exception {
				return dao.search(id);
			}
		});
	}

	/**
	 * All five values are captured and forwarded in the same order, adminid, gid, type, time,
	 * result.
	 */
	@Override
	public Observable<GroupSysMsg> search(final long adminid, final long gid,
			final int type, final long time, final int result) {
		return wrapR(new Callable<GroupSysMsg>() {

			@Override
			public GroupSysMsg call() throws Exception {
				return dao.search(adminid, gid, type, time, result);
			}
		});
	}

	/**
	 * Takes the first three values of the five-argument search and omits time and result.
	 */
	@Override
	public Observable<GroupSysMsg> searchNoTime(final long adminid, final long gid,
			final int type) {
		return wrapR(new Callable<GroupSysMsg>() {

			@Override
			public GroupSysMsg call() throws Exception {
				return dao.searchNoTime(adminid, gid, type);
			}
		});
	}

	@Override
	public Observable<List<GroupSysMsg>> getAll() {
		return wrapR(new Callable<List<GroupSysMsg>>() {

			@Override
			public List<GroupSysMsg> call() throws Exception {
				return dao.getAll();
			}
		});
	}

	@Override
	public Observable<Void> deleteAll() {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.deleteAll();
				return null;
			}
		});
	}

	@Override
	public Observable<Void> deleteSingle(final String id) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.deleteSingle(id);
				return null;
			}
		});
	}

	/**
	 * The id and the new result are captured together. The Callable returns null, since Void has
	 * no other value.
	 */
	@Override
	public Observable<Void> updateById(final String id, final int result) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.updateById(id, result);
				return null;
			}
		});
	}
}
