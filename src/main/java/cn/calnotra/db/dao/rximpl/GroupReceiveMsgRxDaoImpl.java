/*
 * Exposes the group received-message DAO through RxJava. insert passes through wrap and emits the
 * bean it was given. search, keyed by gid, passes through wrapR. Both use the single DAO held in
 * the dao field.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.GroupReceiveMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.GroupReceiveMsgDao;
import cn.calnotra.db.dao.rxdao.GroupReceiveMsgRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class GroupReceiveMsgRxDaoImpl extends RxBase implements GroupReceiveMsgRxDao {

	/**
	 * Resolved once per instance from the DaoFactory singleton.
	 */
	GroupReceiveMsgDao dao = DaoFactory.getInstance().getGroupReceiveMsgDao();

	@Override
	public Observable<GroupReceiveMsgBean> insert(final GroupReceiveMsgBean grm) {
		return wrap(new Callable<GroupReceiveMsgBean>() {
			@Override
			public GroupReceiveMsgBean call() throws Exception {
				dao.insert(grm);
				return grm;
			}});
	}

	@Override
	public Observable<GroupReceiveMsgBean> search(final long gid) {
		// Emits one bean for the gid, not a list, unlike most searches in the sibling classes.
		return wrapR(new Callable<GroupReceiveMsgBean>() {
			@Override
			public GroupReceiveMsgBean call() throws Exception {
				return dao.search(gid);
			}});
	}

}
