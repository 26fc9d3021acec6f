/*
 * Exposes UserImageDao through RxJava 1 Observables. The two inserts pass a Callable to RxBase's
 * wrap and emit the argument they were given, while the lookup by user id passes one to wrapR and
 * emits what the DAO returns.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.UserImageDao;
import cn.calnotra.db.dao.rxdao.UserImageRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class UserImageRxDaoImpl extends RxBase implements UserImageRxDao{

	/**
	 * Fetched once from the DaoFactory singleton when the instance is built, and shared by all
	 * three methods.
	 */
	UserImageDao dao = DaoFactory.getInstance().getUserImageDao();
	@Override
	public Observable<List<UserImageBean>> inserts(final List<UserImageBean> list) {
		return wrap(new Callable<List<UserImageBean>>() {
			@Override
			public List<UserImageBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}
		});
	}

	@Override
	public Observable<UserImageBean> search(final long userId) {
		return wrapR(new Callable<UserImageBean>() {
			@Override
			public UserImageBean call() throws Exception {
				return dao.search(userId);
			}
		});
	}

	@Override
	public Observable<UserImageBean> insert(final UserImageBean userImage) {
		return wrap(new Callable<UserImageBean>() {
			@Override
			public UserImageBean call() throws Exception {
				dao.insert(userImage);
				return userImage;
			}
		});
	}

}
