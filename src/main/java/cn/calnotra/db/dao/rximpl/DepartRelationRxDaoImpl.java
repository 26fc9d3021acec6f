/*
 * Exposes the department-relation DAO as RxJava Observables, one method per DAO operation. Each
 * method puts a single call on the shared dao field inside an anonymous Callable and hands it to a
 * helper inherited from RxBase. Inserts, updates and deletes go through wrap, while searches and
 * the count go through wrapR. The only state is that one DAO instance, and no method depends on
 * another having been called first.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.DepartRelationDao;
import cn.calnotra.db.dao.rxdao.DepartRelationRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class DepartRelationRxDaoImpl extends RxBase implements DepartRelationRxDao {
	
	/**
	 * Resolved once, when the instance is constructed, from the DaoFactory singleton; every method
	 * in this class delegates to this same object.
	 */
	DepartRelationDao dao = DaoFactory.getInstance().getDepartRelationDao();
	
	@Override
	public Observable<Void> delete() {
		// Callable<Void> must return something and null is the only Void value, so any item
		// emitted here carries no data.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.delete();
				return null;
			}});
	}

	@Override
	public Observable<List<DepartRelationBean>> inserts(final List<DepartRelationBean> list) {
		// The list passed in is returned only after dao.inserts completes, so the caller gets back
		// its own reference, not rows read back from storage; if inserts throws, call() exits
		// before the return.
		return wrap(new Callable<List<DepartRelationBean>>() {
			@Override
			public List<DepartRelationBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}});
	}

	@Override
	public Observable<Boolean> deleteOneEnterRealtion(final long enterId) {
		// enterId is declared final so that the anonymous Callable can capture it; every parameter
		// in this class is final for the same reason.
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneEnterRealtion(enterId);
			}});
	}

	@Override
	public Observable<List<DepartRelationBean>> searchDepartRelationsByDepartId(final long departid) {
		// Reads use wrapR rather than wrap. Whatever separates the two is defined in RxBase, so a
		// new query method should follow the same split to behave like its siblings.
		return wrapR(new Callable<List<DepartRelationBean>>() {
			@Override
			public List<DepartRelationBean> call() throws Exception {
				return dao.searchDepartRelationsByDepartId(departid);
			}});
	}

	@Override
	public Observable<List<DepartRelationBean>> searchDepartRelationsByUserId(final long userId) {
		return wrapR(new Callable<List<DepartRelationBean>>() {
			@Override
			public List<DepartRelationBean> call() throws Exception {
				return dao.searchDepartRelationsByUserId(userId);
			}});
	}

	@Override
	public Observable<List<DepartRelationBean>> searchDepartRelationsByUserId(final long entid, final long userId) {
		return wrapR(new Callable<List<DepartRelationBean>>() {
			@Override
			public List<DepartRelationBean> call() throws Exception {
				return dao.searchDepartRelationsByUserId(entid, userId);
			}});
	}

	@Override
	public Observable<List<DepartRelationBean>> filterSearchDepartRelationsByDepartId(final long departid, final long userid) {
		return wrapR(new Callable<List<DepartRelationBean>>() {
			@Override
			public List<DepartRelationBean> call() throws Exception {
				return dao.filterSearchDepartRelationsByDepartId(departid, userid);
			}});
	}

	@Override
	public Observable<Integer> searchDepartRelationCount(final long userid) {
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.searchDepartRelationCount(userid);
			}});
	}

	@Override
	public Observable<DepartRelationBean> searchDepartRelation(final long departid, final long currentUserId) {
		return wrapR(new Callable<DepartRelationBean>() {
			@Override
			public DepartRelationBean call() throws Exception {
				return dao.searchDepartRelation(departid, currentUserId);
			}});
	}

	@Override
	public Observable<Void> updateDepartRelation(final DepartRelationBean bean, final long oldid) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateDepartRelation(bean, oldid);
				return null;
			}});
	}

	@Override
	public Observable<Boolean> deleteOneDepart(final long departid) {
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneDepart(departid);
			}});
	}

	@Override
	public Observable<Boolean> deleteOneDepartUser(final long departid, final long userid) {
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneDepartUser(departid, userid);
			}});
	}

	@Override
	public Observable<Boolean> deleteOneUser(final long userid) {
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneUser(userid);
			}});
	}

	@Override
	public Observable<Boolean> deleteOneUserOneEnter( final long userid, final long enterid) {
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneUserOneEnter(userid, enterid);
			}});
		
	}

}
