/*
 * Turns the friend system-message DAO into RxJava Observables. Each method defers one call on the
 * dao field in a Callable. Writes go to RxBase's wrap and lookups to wrapR. There are two lookups:
 * one by a String id, and one by the sender, receiver, type and time values. The update overloads
 * differ only in the extra time argument.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.FriendSysMsg;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.FriendSysMsgDao;
import cn.calnotra.db.dao.rxdao.FriendSysMsgRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class FriendSysMsgRxDaoImpl extends RxBase implements FriendSysMsgRxDao {

	/**
	 * Taken once from the DaoFactory singleton when the instance is built.
	 */
	FriendSysMsgDao dao = DaoFactory.getInstance().getFriendSysMsgDao();

	@Override
	public Observable<FriendSysMsg> insert(final FriendSysMsg fsm) {
		return wrap(new Callable<FriendSysMsg>() {
			@Override
			public FriendSysMsg call() throws Exception {
				dao.insert(fsm);
				return fsm;
			}});
	}

	@Override
	public Observable<FriendSysMsg> search(final String id) {
		return wrapR(new Callable<FriendSysMsg>() {
			@Override
			public FriendSysMsg call() throws Exception {
				return dao.search(id);
			}});
	}

	@Override
	public Observable<Void> update(final long senderid, final long receiveid, final int type, final int result) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.update(senderid, receiveid, type, result);
				return null;
			}});
	}

	@Override
	public Observable<Void> update(final long senderid, final long receiveid, final int type, final int result, final long time) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.update(senderid, receiveid, type, result, time);
				return null;
			}});
	}

	@Override
	public Observable<FriendSysMsg> search(final long sendid, final long receiveid, final int type, final long time) {
		return wrapR(new Callable<FriendSysMsg>() {
			@Override
			public FriendSysMsg call() throws Exception {
				return dao.search(sendid, receiveid, type, time);
			}});
		 
	}

	@Override
	public Observable<Void> deleteAll() {
		// Takes no argument and returns null, so subscribers receive no count of removed rows.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.deleteAll();
				return null;
			}});
		
	}

	@Override
	public Observable<Void> delete(final String id) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				 dao.delete(id);
				 return null;
			}});
		
	}

}
