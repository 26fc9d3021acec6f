/*
 * Turns the location DAO's insert and lookup into Observables. Each method wraps one DAO call in a
 * Callable that runs only when wrap (for insert) or wrapR (for search) invokes it.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.LocationMsgBodyBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.LocationDao;
import cn.calnotra.db.dao.rxdao.LocationRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class LocationRxDaoImpl extends RxBase implements LocationRxDao {

	/**
	 * Fetched once from the DaoFactory singleton at construction and reused by both Callables.
	 */
	LocationDao dao = DaoFactory.getInstance().getLocationDao();

	/**
	 * Yields the same LocationMsgBodyBean it was given, after dao.insert returns.
	 */
	@Override
	public Observable<LocationMsgBodyBean> insert(
			final LocationMsgBodyBean location) {
		return wrap(new Callable<LocationMsgBodyBean>() {

			@Override
			public LocationMsgBodyBean call() throws Exception {
				dao.insert(location);
				return location;
			}
		});
	}

	@Override
	public Observable<LocationMsgBodyBean> search(final String id) {
		return wrapR(new Callable<LocationMsgBodyBean>() {

			@Override
			public LocationMsgBodyBean call() throws Exception {
				return dao.search(id);
			}
		});
	}

}
