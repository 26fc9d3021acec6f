/*
 * Exposes the organisation-version DAO as Observables. Each method wraps one DAO call in a
 * Callable that runs only when an RxBase helper invokes it. insert and update return the caller's
 * bean through wrap. Both deletes return null through wrap. searchAll and search return the DAO's
 * result through wrapR.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.OrgVersionDao;
import cn.calnotra.db.dao.rxdao.OrgVersionRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class OrgVersionRxDaoImpl extends RxBase implements OrgVersionRxDao {

	/**
	 * Taken from the DaoFactory singleton once per instance, at construction.
	 */
	OrgVersionDao dao = DaoFactory.getInstance().getOrgVersionDao();

	@Override
	public Observable<OrgVersionBean> insert(final OrgVersionBean orgVersion) {
		return wrap(new Callable<OrgVersionBean>() {

			@Override
			public OrgVersionBean call() throws Exception {
				dao.insert(orgVersion);
				return orgVersion;
			}
		});
	}

	@Override
	public Observable<List<OrgVersionBean>> searchAll() {
		return wrapR(new Callable<List<OrgVersionBean>>() {

			@Override
			public List<OrgVersionBean> call() throws Exception {
				return dao.searchAll();
			}
		});
	}

	/**
	 * Looks up by a long id and returns whatever the DAO returns, unchanged.
	 */
	@Override
	public Observable<OrgVersionBean> search(final long enterId) {
		return wrapR(new Callable<OrgVersionBean>() {

			@Override
			public OrgVersionBean call() throws Exception {
				return dao.search(enterId);
			}
		});
	}

	/**
	 * Keyed by a long id, like search. The Callable returns null because Void admits no other
	 * value.
	 */
	@Override
	public Observable<Void> delete(final long enterid) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.delete(enterid);
				return null;
			}
		});
	}

	/**
	 * Returns the bean it was given after dao.update, not a reloaded copy.
	 */
	@Override
	public Observable<OrgVersionBean> update(final OrgVersionBean orgVersion) {
		return wrap(new Callable<OrgVersionBean>() {

			@Override
			public OrgVersionBean call() throws Exception {
				dao.update(orgVersion);
				return orgVersion;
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

}
