/*
 * Turns the VoIP call record DAO's synchronous insert, update and delete calls into RxJava
 * Observables through RxBase.wrap. Each Callable runs the DAO call and then emits the argument it
 * was given. The dao field comes from the DaoFactory singleton. No method here reads records back.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.VoipCallRecord;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.VoipCallRecordDao;
import cn.calnotra.db.dao.rxdao.VoipCallRecordRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class VoipCallRecordRxDaoImpl extends RxBase implements VoipCallRecordRxDao{

	VoipCallRecordDao dao = DaoFactory.getInstance().getVoipCallRecordDao();
	
	@Override
	public Observable<VoipCallRecord> insert(final VoipCallRecord vcr) {
		return wrap(new Callable<VoipCallRecord>(){
			@Override
			public VoipCallRecord call() throws Exception {
				dao.insert(vcr);
				return vcr;
			}
		});
	}

	@Override
	public Observable<VoipCallRecord> update(final VoipCallRecord vcr) {
		return wrap(new Callable<VoipCallRecord>(){
			@Override
			public VoipCallRecord call() throws Exception {
				dao.update(vcr);
				return vcr;
			}
		});
	}

	@Override
	public Observable<String> delete(final String msgid) {
		// Emits the message id passed in, which lets a subscriber know which record was targeted.
		return wrap(new Callable<String>(){
			@Override
			public String call() throws Exception {
				dao.delete(msgid);
				return msgid;
			}
		});
	}

	@Override
	public Observable<Void> deleteAll() {
		// Void has no instances, so returning null is the only way to complete this Callable, and
		// subscribers get no useful value.
		return wrap(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				dao.deleteAll();
				return null;
			}
		});
	}

}
