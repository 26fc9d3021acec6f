/*
 * Static helpers that create request parameter handles in the IM core for department group
 * messages, fill them, send them and free them. Each request method follows the same order:
 * create, fill, send, destroy. The remaining methods pass result handles from the matching events
 * on to the core. For the last-sync result they move an iterator with GotoBegin, IsEnd and
 * GotoNext and read the entry it stands on.
 */
package cn.calnotra.im.com;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.model.SyncMsgQuery;

import java.util.List;

/**
 * The enterprise department groups' offline and sync message requests, as AotImGroupSynCom has
 * them for groups: 27256 ends the offline messages, 27254 brings the last sync messages and 27255
 * one department's sync messages.
 */
public class AotImEntDepSynCom {

	/**
	 * Looked up on every call, so each helper uses the singleton's current service.
	 */
	private static AotImSvc svc() {
		return AotImCom.getInstance().getAotImSvc();
	}

	public static void sendGetDepartOfflineMsgCmd() {
		svc().MQUESreadEntDepListOfflineMsg(svc().imSvc);
	}

	/**
	 * Asks for the last sync message of each department conversation, after the synced key.
	 */
	public static void sendGetDepartLastSyncMsg() {
		long hparam = svc().CreateReadEntDepListLastSyncMsgParam(svc().imSvc);
		boolean isAdd = false;
		// Contacts of type 4 are read, and each sessionId is used as a department id. The
		// enterprise id comes from the department cache, or 0 when the department is not cached.
		List<ChatContactBean> contacts = DaoFactory.getInstance().getChatContactDao().searchContactByContactType(4);
		if (contacts != null) {
			for (ChatContactBean contact : contacts) {
				DepartBean depart = DepartCacheManager.getInstance().getDepart(contact.sessionId);
				// When no key is stored, time, seq and key are sent as 0, 0 and an empty string.
				ChatMsgKeyBean key = SyncMsgQuery.getInstance().getChatMsgKeyBean(new ChatContactBean(contact.sessionId, 0, 4));
				svc().ReadEntDepListLastSyncMsgParamPushback(hparam, depart == null ? 0 : depart.enterId, contact.sessionId,
						key == null ? 0 : key.timeStamp, key == null ? 0 : key.seq, key == null ? "" : key.msgKey);
				isAdd = true;
			}
		}
		// The request is sent only if at least one entry was added, but the param handle is
		// destroyed either way.
		if (isAdd) {
			svc().MQUESreadEntDepListLastSyncMsg(svc().imSvc, hparam);
		}
		svc().DestroyReadEntDepListLastSyncMsgParam(hparam);
	}

	public static void sendGetDepartSynMsg(long entId, long departId, long servId, long beginTime, long endTime, long endSeq, String endKey) {
		long hparam = svc().CreateReadEntDepSyncMsgParam(svc().imSvc);
		// The count is fixed at AotImSvc.MSG_MAX_COUNT for each request; the ids, times, seq and
		// key are passed as the caller gives them.
		svc().ReadEntDepSyncMsgParamSetVal(hparam, entId, departId, servId, AotImSvc.MSG_MAX_COUNT, beginTime, endTime, endSeq, endKey);
		svc().MQUESreadEntDepSyncMsg(svc().imSvc, hparam);
		svc().DestroyReadEntDepSyncMsgParam(hparam);
	}

	public static long ReadEntDepListLastSyncMsgReslutSize(long h) {
		return svc().ReadEntDepListLastSyncMsgReslutSize(h);
	}

	/**
	 * Resets the result iterator to its first entry; IsEnd and GotoNext then walk it, and the
	 * getters below read the entry it stands on.
	 */
	public static void ReadEntDepListLastSyncMsgReslutGotoBegin(long h) {
		svc().ReadEntDepListLastSyncMsgReslutGotoBegin(h);
	}

	public static void ReadEntDepListLastSyncMsgReslutGotoNext(long h) {
		svc().ReadEntDepListLastSyncMsgReslutGotoNext(h);
	}

	public static boolean ReadEntDepListLastSyncMsgReslutIsEnd(long h) {
		return svc().ReadEntDepListLastSyncMsgReslutIsEnd(h);
	}

	public static long ReadEntDepListLastSyncMsgReslutIteratorGetDepID(long h) {
		return svc().ReadEntDepListLastSyncMsgReslutIteratorGetDepID(h);
	}

	public static long ReadEntDepListLastSyncMsgReslutIteratorGetSyncMsgCount(long h) {
		return svc().ReadEntDepListLastSyncMsgReslutIteratorGetSyncMsgCount(h);
	}

	public static long ReadEntDepListLastSyncMsgReslutIteratorGetOfflineMsgCount(long h) {
		return svc().ReadEntDepListLastSyncMsgReslutIteratorGetOfflineMsgCount(h);
	}

	public static long ReadEntDepSyncMsgReslutGetMsgCount(long h) {
		return svc().ReadEntDepSyncMsgReslutGetMsgCount(h);
	}

	public static long ReadEntDepSyncMsgReslutGetEntID(long h) {
		return svc().ReadEntDepSyncMsgReslutGetEntID(h);
	}

	public static long ReadEntDepSyncMsgReslutGetDepID(long h) {
		return svc().ReadEntDepSyncMsgReslutGetDepID(h);
	}
}
