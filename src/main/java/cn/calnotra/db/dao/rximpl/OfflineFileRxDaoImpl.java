/*
 * Adapts the offline-file DAO to RxJava. insert returns the caller's bean through wrap after the
 * DAO stores it, and search returns the DAO's lookup result through wrapR. Each Callable runs only
 * when the helper invokes it.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.OfflineFileBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.OfflineFileDao;
import cn.calnotra.db.dao.rxdao.OfflineFileRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class OfflineFileRxDaoImpl extends RxBase implements OfflineFileRxDao {

	/**
	 * Resolved from the DaoFactory singleton at construction and shared by both methods.
	 */
	OfflineFileDao dao = DaoFactory.getInstance().getOfflineFileDao();

	/**
	 * The bean passed in is returned unchanged once dao.insert completes.
	 */
	@Override
	public Observable<OfflineFileBean> insert(final OfflineFileBean location) {
		return wrap(new Callable<OfflineFileBean>() {

			@Override
			public OfflineFileBean call() throws Exception {
				dao.insert(location);
				return location;
			}
		});
	}

	@Override
	public Observable<OfflineFileBean> search(final String id) {
		return wrapR(new Callable<OfflineFileBean>() {

			@Override
			public OfflineFileBean call() throws Exception {
				return dao.search(id);
			}
		});
	}

}
