/*
 * Adapts SysMessageDao to RxJava 1 Observables by capturing each method's arguments as finals in a
 * Callable that calls one DAO method. That Callable goes to RxBase's wrap for changes or wrapR for
 * lookups. The only shared state is the dao field, taken from the DaoFactory singleton when the
 * instance is built.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.SysMessageDao;
import cn.calnotra.db.dao.rxdao.SysMessageRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class SysMessageRxDaoImpl extends RxBase implements SysMessageRxDao{

	SysMessageDao dao = DaoFactory.getInstance().getSysMsgDao();
	
	@Override
	public Observable<SysMsgBean> insert(final SysMsgBean sysMsg) {
		return wrap(new Callable<SysMsgBean>() {
			@Override
			public SysMsgBean call() throws Exception {
				dao.insert(sysMsg);
				return sysMsg;
			}
		});
	}

	@Override
	public Observable<String> delete(final String id) {
		// Emits the id it was given, not anything read back, once dao.delete returns.
		return wrap(new Callable<String>() {
			@Override
			public String call() throws Exception {
				dao.delete(id);
				return id;
			}
		});
	}

	@Override
	public Observable<SysMsgBean> search(final String id) {
		return wrapR(new Callable<SysMsgBean>() {
			@Override
			public SysMsgBean call() throws Exception {
				return dao.search(id);
			}
		});
	}

	@Override
	public Observable<Integer> update(final String id, final int result) {
		// Unlike insert and delete, the emitted value is the DAO's own Integer result rather than
		// an argument.
		return wrap(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				return dao.update(id, result);
			}
		});
	}

	@Override
	public Observable<Integer> update(final String id, final long time) {
		// Java picks this overload by the second argument's static type: a long argument selects
		// this method and an int selects the result update above. Passing the wrong primitive type
		// silently calls the other update.
		return wrap(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.update(id, time);
			}
		});
	}

	@Override
	public Observable<SysMsgBean> searchSingle(final int type, final int time) {
		return wrapR(new Callable<SysMsgBean>() {
			@Override
			public SysMsgBean call() throws Exception {
				return dao.searchSingle(type, time);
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
	public Observable<Integer> searchCount() {
		
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.searchCount();
			}
		});
	}

	@Override
	public Observable<List<SysMsgBean>> search(final int pageNo,  final int pageSize) {
		// pageNo and pageSize go to the DAO unchanged, with no range check at this layer.
		return wrapR(new Callable<List<SysMsgBean>>() {

			@Override
			public List<SysMsgBean> call() throws Exception {
				return dao.search(pageNo, pageSize);
			}
		});
	}

	@Override
	public Observable<List<SysMsgBean>> search() {
		return wrapR(new Callable<List<SysMsgBean>>() {
			@Override
			public List<SysMsgBean> call() throws Exception {
				return dao.search();
			}
		});
	}

	@Override
	public Observable<Void> updeateShow() {
		// call() returns null, so the stream carries no value, only completion or failure.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updeateShow();
				return null;
			}
		});
	}

	@Override
	public Observable<SysMsgBean> searchLastMsg() {
		return wrapR(new Callable<SysMsgBean>() {
			
			@Override
			public SysMsgBean call() throws Exception {
				return dao.searchLastMsg();
			}
		});
	}

	@Override
	public Observable<List<SysMsgBean>> searchByType(final int intervalEnterSysmsgType) {
		return wrapR(new Callable<List<SysMsgBean>>() {
			@Override
			public List<SysMsgBean> call() throws Exception {
				return dao.searchByType(intervalEnterSysmsgType);
			}
		});
	}
}
