/*
 * Wraps the video message body DAO in RxJava Observables: insert goes through RxBase.wrap and
 * emits the body it was given, and search by message id goes through RxBase.wrapR and emits
 * whatever the DAO returns.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.VideoMsgBody;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.VideoMsgBodyDao;
import cn.calnotra.db.dao.rxdao.VideoMsgBodyRxDao;

import java.util.concurrent.Callable;

import rx.Observable;

public class VideoMsgBodyRxDaoImpl extends RxBase implements VideoMsgBodyRxDao{

	/**
	 * Obtained from the DaoFactory singleton when the instance is created, so this wrapper shares
	 * that factory's DAO.
	 */
	VideoMsgBodyDao dao = DaoFactory.getInstance().getVideoMsgBodyDao();
	
	@Override
	public Observable<VideoMsgBody> insert(final VideoMsgBody body) {
		return wrap(new Callable<VideoMsgBody>(){
			@Override
			public VideoMsgBody call() throws Exception {
				dao.insert(body);
				return body;
			}			
		});
	}

	@Override
	public Observable<VideoMsgBody> search(final String msgid) {
		return wrapR(new Callable<VideoMsgBody>(){
			@Override
			public VideoMsgBody call() throws Exception {
				return dao.search(msgid);
			}			
		});
	}

}
