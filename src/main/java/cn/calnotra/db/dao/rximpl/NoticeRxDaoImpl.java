/*
 * Exposes the notice DAO as Observables. Each method wraps a single DAO call in a Callable that
 * runs only when an RxBase helper invokes it. Both delete overloads go through wrap even though
 * they return the DAO's Boolean. Inserts return the caller's objects through wrap. Lookups return
 * the DAO's result through wrapR.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.NoticeBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.NoticeDao;
import cn.calnotra.db.dao.rxdao.NoticeRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class NoticeRxDaoImpl extends RxBase implements NoticeRxDao {

	/**
	 * Obtained from the DaoFactory singleton once per instance, when the object is constructed.
	 */
	NoticeDao dao = DaoFactory.getInstance().getNoticeDao();

	@Override
	public Observable<List<NoticeBean>> inserts(final List<NoticeBean> list) {
		return wrap(new Callable<List<NoticeBean>>() {

			@Override
			public List<NoticeBean> call() throws Exception {
				dao.inserts(list);
				return list;
			}
		});
	}

	/**
	 * Returns dao.delete()'s Boolean directly, and sends it through wrap, not wrapR.
	 */
	@Override
	public Observable<Boolean> delete() {
		return wrap(new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				return dao.delete();
			}
		});
	}

	@Override
	public Observable<NoticeBean> insert(final NoticeBean notice) {
		return wrap(new Callable<NoticeBean>() {

			@Override
			public NoticeBean call() throws Exception {
				dao.insert(notice);
				return notice;
			}
		});
	}

	/**
	 * The notice id is an int here, while most ids in the sibling classes are longs or Strings.
	 */
	@Override
	public Observable<NoticeBean> searchNotice(final int noticeId) {
		return wrapR(new Callable<NoticeBean>() {

			@Override
			public NoticeBean call() throws Exception {
				return dao.searchNotice(noticeId);
			}
		});
	}

	@Override
	public Observable<NoticeBean> searchLastMsg() {
		return wrapR(new Callable<NoticeBean>() {

			@Override
			public NoticeBean call() throws Exception {
				return dao.searchLastMsg();
			}
		});
	}

	@Override
	public Observable<List<NoticeBean>> search() {
		return wrapR(new Callable<List<NoticeBean>>() {

			@Override
			public List<NoticeBean> call() throws Exception {
				return dao.search();
			}
		});
	}

	/**
	 * Like the no-argument delete, this passes the DAO's Boolean straight back through wrap.
	 */
	@Override
	public Observable<Boolean> delete(final int noticeId) {
		return wrap(new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				return dao.delete(noticeId);
			}
		});
	}

}
