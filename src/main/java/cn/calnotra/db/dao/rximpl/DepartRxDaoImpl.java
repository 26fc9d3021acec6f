/*
 * Adapts the department DAO to RxJava. Each method defers one call on the dao field into a
 * Callable. Writes are passed to RxBase's wrap and lookups to wrapR. Insert and update hand back
 * the bean they were given. The three searchByKey overloads and searchCountByKey pass their key to
 * the DAO unchanged.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.DepartDao;
import cn.calnotra.db.dao.rxdao.DepartRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class DepartRxDaoImpl extends RxBase implements DepartRxDao {

	/**
	 * Fetched once per instance from the DaoFactory singleton and shared by all methods below.
	 */
	DepartDao dao = DaoFactory.getInstance().getDepartDao();

	@Override
	public Observable<List<DepartBean>> inserts(final List<DepartBean> list) {
		return wrap(new Callable<List<DepartBean>>() {
			@Override
			public List<DepartBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}});
	}

	@Override
	public Observable<Boolean> delete() {
		// Unlike the relation DAO's delete, this one yields the DAO's Boolean result rather than a
		// null Void.
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				
				return dao.delete();
			}});
	}

	@Override
	public Observable<Boolean> deleteOneEnter(final long enterId) {
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneEnter(enterId);
			}});
	}

	@Override
	public Observable<DepartBean> insert(final DepartBean depart) {
		return wrap(new Callable<DepartBean>() {
			@Override
			public DepartBean call() throws Exception {
				// The same depart object is emitted after insert returns; no fresh copy is read
				// back.
				dao.insert(depart);
				return depart;
			}});
	}

	@Override
	public Observable<List<DepartBean>> searchDepartByParentId(final long parentid) {
		return wrapR(new Callable<List<DepartBean>>() {
			@Override
			public List<DepartBean> call() throws Exception {
				return dao.searchDepartByParentId(parentid);
			}});
	}

	@Override
	public Observable<DepartBean> searchDepart(final long departid) {
		return wrapR(new Callable<DepartBean>() {
			@Override
			public DepartBean call() throws Exception {
				return dao.searchDepart(departid);
			}});
	}

	@Override
	public Observable<DepartBean> update(final DepartBean depart) {
		return wrap(new Callable<DepartBean>() {
			@Override
			public DepartBean call() throws Exception {
				dao.update(depart);
				return depart;
			}});
	}

	@Override
	public Observable<Void> deleteOneDepart(final long depid, final int type) {
		// depid and type are forwarded as given; this layer does no range check on type.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.deleteOneDepart(depid, type);
				return null;
			}});
	}

	@Override
	public Observable<Void> deleteOne(final long depid) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.deleteOne(depid);
				return null;
			}});
	}

	@Override
	public Observable<List<DepartBean>> searchByKey(final String key) {
		return wrapR(new Callable<List<DepartBean>>() {
			@Override
			public List<DepartBean> call() throws Exception {
				return dao.searchByKey(key);
			}});
	}

	/**
	 * key and limit go to the DAO untouched; a null key is not caught here and reaches the DAO as
	 * is.
	 */
	@Override
	public Observable<List<DepartBean>> searchByKey(final String key, final int limit) {
		return wrapR(new Callable<List<DepartBean>>() {
			@Override
			public List<DepartBean> call() throws Exception {
				return dao.searchByKey(key, limit);
			}});
	}

	@Override
	public Observable<List<DepartBean>> searchByKey(final String key, final int offset, final int limit) {
		return wrapR(new Callable<List<DepartBean>>() {
			@Override
			public List<DepartBean> call() throws Exception {
				return dao.searchByKey(key, offset, limit);
			}});
	}

	@Override
	public Observable<Integer> searchCountByKey(final String key) {
		// Uses wrapR like the searches, so the count follows the read path rather than the write
		// path.
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.searchCountByKey(key);
			}});
	}
}
