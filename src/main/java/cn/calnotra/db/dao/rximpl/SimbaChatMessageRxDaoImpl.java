/*
 * Exposes the chat-message DAO as RxJava 1 Observables. Each method captures its arguments in a
 * Callable whose call() runs one synchronous SimbaChatMessageDao method, then hands that Callable
 * to wrap or wrapR inherited from RxBase. Changes go through wrap and lookups through wrapR, and
 * how either schedules or emits is decided in RxBase. The methods share only the dao field and
 * keep no state between calls, so any ordering between them is the caller's to arrange.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.SimbaChatMessageDao;
import cn.calnotra.db.dao.rxdao.SimbaChatMessageRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class SimbaChatMessageRxDaoImpl extends RxBase  implements SimbaChatMessageRxDao {

	/**
	 * Fetched once per instance from the DaoFactory singleton when the object is built. Every
	 * Callable below reads this same reference at the moment it runs.
	 */
	SimbaChatMessageDao dao = DaoFactory.getInstance().getChatRecordDao();
	
	@Override
	public Observable<SimbaChatMessage> insert(final SimbaChatMessage message) {
		
		// The DAO insert runs inside call(), not here: this method only builds the Callable, so
		// when the row is written depends on wrap. The emitted value is the same message object
		// that was passed in.
		return wrap(new Callable<SimbaChatMessage>() {

			@Override
			public SimbaChatMessage call() throws Exception {
				dao.insert(message);
				return message;
			}
		});
	}

	@Override
	public Observable<List<SimbaChatMessage>> inserts(final List<SimbaChatMessage> list) {
		// Emits the caller's own list instance after dao.inserts returns. An empty or null list is
		// passed straight through to the DAO without a check.
		return wrap(new Callable<List<SimbaChatMessage>>() {
			
			@Override
			public List<SimbaChatMessage> call() throws Exception {
				dao.inserts(list);
				return list;
			}
		});
	}

	@Override
	public Observable<Void> delete(final long sessionid, final int contactType) {
		// Void stream: call() returns null, so subscribers learn of completion or an error rather
		// than receiving a meaningful value.
		return wrap(new Callable<Void>() {
			
			@Override
			public Void call() throws Exception {
				dao.delete(sessionid,contactType);
				return null;
			}
		});
	}

	@Override
	public Observable<Void> delete(final String msgid) {
		// Same null-emitting shape as the session delete above, but keyed by a single message id.
		return wrap(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				dao.delete(msgid);
				return null;
			}
		});

	}

	@Override
	public Observable<Boolean> deleteAllChatRecords() {
		return wrap(new Callable<Boolean>() {
			
			@Override
			public Boolean call() throws Exception {
				// Unlike the other deletes, this one forwards the DAO's Boolean result as the
				// emitted value.
				return dao.deleteAllChatRecords();
			}
		});
	}

	@Override
	public Observable<Void> deleteEmptyVideoMsg() {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.deleteEmptyVideoMsg();
				return null;
			}
		});
	}

	@Override
	public Observable<Void> updateMsgIsShow(final long sessionid, final long ccUserid, final int contactType) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// The three arguments are forwarded to the DAO in the given order, with no
				// validation at this layer.
				dao.updateMsgIsShow(sessionid,ccUserid,contactType);
				return null;
			}
		});
	}

	@Override
	public Observable<Void> updateAllMsgIsShow() {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateAllMsgIsShow();
				return null;
			}
		});
	}

	@Override
	public Observable<Void> updateAudioMsgIsShow(final long sessionid, final long ccUserid, final int contactType) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateAudioMsgIsShow(sessionid,ccUserid,contactType);
				return null;
			}
		});
	}

	@Override
	public Observable<SimbaChatMessage> updateMsg(final SimbaChatMessage message) {
		return wrap(new Callable<SimbaChatMessage>() {

			@Override
			public SimbaChatMessage call() throws Exception {
				dao.updateMsg(message);
				return message;
			}
		});
	}

	@Override
	public Observable<Integer> searchCount(final long sessionid, final long ccUserId, final int contactType) {
		
		
		// The count comes straight from the DAO. This layer neither caches it nor substitutes a
		// default.
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.searchCount(sessionid, ccUserId, contactType);
			}
		});
	}

	@Override
	public Observable<Integer> searchCountByMsgType(final long sessionid, final long ccUserId,
			final int contactType, final int msgType) {
		return wrapR(new Callable<Integer>() {
			
			@Override
			public Integer call() throws Exception {
				return dao.searchCountByMsgType(sessionid, ccUserId, contactType, msgType);
			}
		});
	}

	@Override
	public Observable<String[]> searchImageUrlMsgType(final long sessionid, final long ccUserId, final int contactType,
			final int msgType) {
		return wrapR(new Callable<String[]>() {
			
			@Override
			public String[] call() throws Exception {
				return dao.searchImageUrlMsgType(sessionid, ccUserId, contactType, msgType);
			}
		});
	}

	@Override
	public Observable<List<SimbaChatMessage>> search(final long sessionid, final long ccUserId, final int contactType,
			final int start, final int length) {
		
		
		// start and length pass through unchanged, and no bounds are checked here. Negative or
		// oversized values reach the DAO exactly as given.
		return wrapR(new Callable<List<SimbaChatMessage>>() {
			
			@Override
			public List<SimbaChatMessage> call() throws Exception {
				return dao.search(sessionid, ccUserId, contactType, start, length);
			}
		});		
	}

	@Override
	public Observable<List<SimbaChatMessage>> searchLastMsg(final long sessionid, final long ccUserId,  final int contactType,
			final int start, final int length) {
		return wrapR(new Callable<List<SimbaChatMessage>>() {
			@Override
			public List<SimbaChatMessage> call() throws Exception {
				return dao.searchLastMsg(sessionid, ccUserId, contactType, start, length);
			}
		});
	}

	@Override
	public Observable<SimbaChatMessage> searchLastSingleMsg(final long sessionid, final long ccUserId, final int contactType) {
		return wrapR(new Callable<SimbaChatMessage>() {
			@Override
			public SimbaChatMessage call() throws Exception {
				// Whatever the DAO returns, including null, is handed on to wrapR unchanged.
				return dao.searchLastSingleMsg(sessionid,ccUserId,contactType);
			}
		});
	}

	@Override
	public Observable<SimbaChatMessage> search(final long sessionid, final long ccUserId, final int contactType, final String content,
			final long time) {
		// The search overloads differ by arity: this one also passes a time value and the next
		// omits it. Both yield a single message rather than a list.
		return wrapR(new Callable<SimbaChatMessage>() {
			@Override
			public SimbaChatMessage call() throws Exception {
				return dao.search(sessionid, ccUserId, contactType, content, time);
			}
		});
	}

	@Override
	public Observable<SimbaChatMessage> search(final long sessionid, final long ccUserId, final int contactType, final String content) {
		
		return wrapR(new Callable<SimbaChatMessage>() {
			
			@Override
			public SimbaChatMessage call() throws Exception {
				return dao.search(sessionid, ccUserId, contactType, content);
			}
		});
	}

	@Override
	public Observable<List<SimbaChatMessage>> searchByShow(final int show) {
		return wrapR(new Callable<List<SimbaChatMessage>>() {
			@Override
			public List<SimbaChatMessage> call() throws Exception {
				return dao.searchByShow(show);
			}
		});
	}

	@Override
	public Observable<SimbaChatMessage> searchByMsgid(final String msgid) {
		return wrapR(new Callable<SimbaChatMessage>() {
			@Override
			public SimbaChatMessage call() throws Exception {
				return dao.searchByMsgid(msgid);
			}
		});
	}

	@Override
	public Observable<Void> updateMsgSendStatus(final int oldStatus, final int newStatus) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Both status codes are passed through as they are. The DAO decides which rows the
				// change applies to.
				dao.updateMsgSendStatus(oldStatus, newStatus);
				return null;
			}
		});
	}

	@Override
	public Observable<Void> updateImageMsgSendStatus(final int oldStatus, final int newStatus) {
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.updateImageMsgSendStatus(oldStatus,newStatus);
				return null;
			}
		});
	}

	@Override
	public Observable<SimbaChatMessage> searchLastMsg(final long sessionid, final long ccUserId,
			final int contactType) {
		
		return wrapR(new Callable<SimbaChatMessage>() {
			
			@Override
			public SimbaChatMessage call() throws Exception {
				// Shares its name with the paged searchLastMsg above, but takes no start or length
				// and yields one message instead of a list.
				return dao.searchLastMsg(sessionid,ccUserId,contactType);
			}
		});
	}

	@Override
	public Observable<Integer> searchCountByLast(final long sessionid, final long ccUserId, final int contactType) {
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.searchCountByLast(sessionid,ccUserId, contactType);
			}
		});
	}

	
	
}
