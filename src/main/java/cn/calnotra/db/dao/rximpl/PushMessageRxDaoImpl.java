/*
 * Wraps the push-message DAO in Observables. insert and delete go through wrap, returning the
 * caller's bean and null respectively. searchLastMsg returns the DAO's result through wrapR.
 * delete and searchLastMsg both take a single msgType string.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.PushMessageDao;
import cn.calnotra.db.dao.rxdao.PushMessageRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class PushMessageRxDaoImpl extends RxBase implements PushMessageRxDao {

	/**
	 * Fetched from the DaoFactory singleton when the object is constructed.
	 */
	PushMessageDao dao = DaoFactory.getInstance().getPushMessageDao();

	/**
	 * Returns the same PushMessageBean it received, once dao.insert returns.
	 */
	@Override
	public Observable<PushMessageBean> insert(final PushMessageBean pushMsg) {
		return wrap(new Callable<PushMessageBean>() {

			@Override
			public PushMessageBean call() throws Exception {
				dao.insert(pushMsg);
				return pushMsg;
			}
		});
	}

	@Override
	public Observable<Void> delete(final String msgType) {
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.delete(msgType);
				return null;
			}
		});
	}

	/**
	 * msgType is captured and forwarded unchanged, and the DAO's result goes straight to wrapR.
	 */
	@Override
	public Observable<PushMessageBean> searchLastMsg(final String msgType) {
		return wrapR(new Callable<PushMessageBean>() {

			@Override
			public PushMessageBean call() throws Exception {
				return dao.searchLastMsg(msgType);
			}
		});
	}
}
