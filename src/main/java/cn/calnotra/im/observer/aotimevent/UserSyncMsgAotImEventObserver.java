/*
 * Handles the IM layer's user-to-user sync events as one chain. A recent-contacts result is stored
 * in ServerRecentContacts and triggers an offline-message request. The end of offline delivery
 * flushes the queued offline messages and asks the server for each contact's last sync message.
 * That reply requests sync messages for each contact, and each sync batch is written to the
 * database and announced over EventBus. Native results are read through AotImUserSyncCom iterators
 * keyed by the event's lParam, and the current user's own id is treated as contact type 7 while
 * every other peer is type 1.
 */
package cn.calnotra.im.observer.aotimevent;

import android.util.SparseArray;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.com.AotImUserSyncCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.model.OfflineMsgQuene;
import cn.calnotra.im.model.ServerRecentContacts;
import cn.calnotra.im.model.SyncMsgQuene;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.util.ChatMessageDbUtil;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaMessageGenerator;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收处理 用户同步事件
 */
public class UserSyncMsgAotImEventObserver extends SyncMsgParse implements
		Observer<AotImEvent> {
	/**
	 * Last key passed to MsgKeyManager as a sync key (this field) or an offline key (the next
	 * field) by updateUserLocalMsgKey; static, so shared by all instances, and reset to null by
	 * the constructor.
	 */
	public static ChatMsgKeyBean preSyncMsgKey = null;
	public static ChatMsgKeyBean preOfflineMsgKey = null;
	/**
	 * Gates the info logging in the parse methods; the per-contact log in
	 * parseRecentContactsBuddylist is written regardless.
	 */
	public static boolean DEBUG = true;

	public UserSyncMsgAotImEventObserver() {
		preSyncMsgKey = null;
		preOfflineMsgKey = null;
	}
	
	@Override
	public void update(AotImEvent aotImEvent) {
		if (aotImEvent == null) {
			return;
		}
		// AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG and AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG_FINISHED both end the offline fetch. Codes not listed here are ignored.
		switch (aotImEvent.EvCode) {
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_GET_RECENT_CONTACTS_BUDDYLIST_RET: // 解析最近联系人列表
			parseRecentContactsBuddylist(aotImEvent);
			break;

		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDYLIST_LAST_SYNC_MSG:// 解析服务器端的同步信息的最后一条，用于个人漫游提取
			parseUserSyncLastMsg(aotImEvent);
			break;

		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG:
			parseGetUserOfflineMsgFinsih();
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG_FINISHED: // 获取离线消息结束
			parseGetUserOfflineMsgFinsih();
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_T2T_LOCAL_MSG_KEY: // 更新本地消息Key
			updateUserLocalMsgKey(aotImEvent);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDY_SYNC_MSG: // 拉取漫游消息
			parseUserSyncMsg(aotImEvent);
			break;
		}
	}

	/**
	 * 处理离线消息接收完成
	 * 
	 */
	private void parseGetUserOfflineMsgFinsih() {

		// Orders start at the list size rather than zero: with 3 queued messages they get order 3,
		// 4 and 5.
		List<SimbaChatMessage> offlineLists = OfflineMsgQuene.getInstance()
				.getUserOfflineMsgList();

		int order = 0;

		if (offlineLists != null) {
			order = offlineLists.size();
			for (SimbaChatMessage msg : offlineLists) {
				msg.order = order++;
				// Only messages not already stored locally reach MsgQueue observers and the
				// notification bar, so a redelivered offline message raises no second
				// notification.
				boolean hasReceived = ChatMessageDbUtil.validateLocalMsg(msg);
				if (!hasReceived) {
					// 信息变更通知
					MsgQueue.getInstance().notifyObservers(msg);
					// 发送通知栏
					NotificationMsg.getInstance().notificationMsg(msg);
				}
			}
		}
		// Cleared whether or not the list was null, so the next offline round starts empty.
		OfflineMsgQuene.getInstance().clearUserOfflineMsgList();

		// The last-sync query is sent only once offline delivery has ended, moving the chain on to
		// roaming messages.
		sendUserLastSyncMsgCmd();
	}

	/**
	 * 解析同步消息
	 * 
	 * @param aotImEvent
	 */
	private void parseUserSyncMsg(AotImEvent aotImEvent) {
		long count = AotImUserSyncCom
				.ReadBuddySyncMsgReslutGetMsgCount(aotImEvent.lParam);
		long userid = AotImUserSyncCom
				.ReadBuddySyncMsgReslutGetBuddyID(aotImEvent.lParam);
		ChatContactBean chatContactBean = new ChatContactBean();
		chatContactBean.sessionId = userid;
		// Same own-id mapping as in parseUserSyncLastMsg: type 7 with session 0, otherwise type 1
		// with the peer id.
		if (userid == GlobalVarData.getInstance().getCurrentUserId()) {
			chatContactBean.type = 7;
			chatContactBean.sessionId = 0;
		} else {
			chatContactBean.type = 1;
		}

		// A batch of AotImUserSyncCom.MSG_MAX_COUNT or more is treated as possibly incomplete, so
		// isFinish turns false; a smaller or empty batch marks the contact finished.
		boolean isFinish = true;

		SyncMsgQueryEvent msgQueryEvent = new SyncMsgQueryEvent(
				chatContactBean, (int) count);
		if (DEBUG) {
			LogUtils.i(String.format("解析同步消息userid=%s,count=%s", userid, count));
		}
		if (count > 0) {
			saveChatMsgKeyBean(chatContactBean);
			ChatMessageDbUtil.insertChatMsg(SyncMsgQuene.getInstance().getList(
					chatContactBean));
			if (count >= AotImUserSyncCom.MSG_MAX_COUNT) {
				isFinish = false;
			}
			// The queue for this contact is cleared only after its messages are inserted; with
			// count 0 nothing is inserted or cleared.
			SyncMsgQuene.getInstance().clear(chatContactBean);
		}

		// 是否接收消息过滤完毕
		SyncMsgQuery.getInstance().setSyncMsgEnd(chatContactBean, isFinish);

		// The send status is cleared and the event posted for every reply, including count 0, so
		// subscribers always hear that the fetch ended.
		SyncMsgQuery.getInstance().clearSendStatus(chatContactBean);

		EventBus.getDefault().post(msgQueryEvent);

	}

	/**
	 * 解析个人漫游中服务器端的同步信息的最后一条
	 * 
	 * @param aotImEvent
	 */
	private void parseUserSyncLastMsg(AotImEvent aotImEvent) {
		if (aotImEvent == null) {
			return;
		}
		long size = AotImUserSyncCom
				.ReadBuddylistLastSyncMsgReslutSize(aotImEvent.lParam);
		if (DEBUG) {
			LogUtils.i("解析个人的最后一条同步消息:size=" + size);
		}
		List<ChatContactBean> chatContactBeans = null;
		// With size 0 no list is built and no sync fetch is requested.
		if (size > 0) {
			chatContactBeans = new ArrayList<ChatContactBean>();
			AotImUserSyncCom
					.ReadBuddylistLastSyncMsgReslutGotoBegin(aotImEvent.lParam);
			// The native iterator is reset to its beginning and must be advanced with GotoNext at
			// the end of each pass, or the loop would read the same entry forever.
			while (!AotImUserSyncCom
					.ReadBuddylistLastSyncMsgReslutIsEnd(aotImEvent.lParam)) {

				long userid = AotImUserSyncCom
						.ReadBuddylistLastSyncMsgReslutIteratorGetBuddyID(aotImEvent.lParam);
				long syncMsgCount = AotImUserSyncCom
						.ReadBuddylistLastSyncMsgReslutIteratorGetSyncMsgCount(aotImEvent.lParam);
				long offlineMsgCount = AotImUserSyncCom
						.ReadBuddylistLastSyncMsgReslutIteratorGetOfflineMsgCount(aotImEvent.lParam);
				if (DEBUG) {
					LogUtils.i(String
							.format("解析个人的最后一条同步消息userid=%s,syncmsgcount=%s,offlineMsgCount=%s",
									userid, syncMsgCount, offlineMsgCount));
				}
				ChatContactBean chatContactBean = new ChatContactBean();
				// The sync and offline counts are only logged; they do not affect the bean built
				// here.
				if (userid == GlobalVarData.getInstance().getCurrentUserId()) {
					chatContactBean.type = 7;
					chatContactBean.sessionId = 0;
				} else {
					chatContactBean.sessionId = userid;
					chatContactBean.type = 1;
				}
				parseLastSycMsg(chatContactBean);

				chatContactBeans.add(chatContactBean);

				AotImUserSyncCom
						.ReadBuddylistLastSyncMsgReslutGotoNext(aotImEvent.lParam);
			}
		}
		// Fetches are requested only after the whole native result has been read, one
		// sendGetSyncMsg per contact.
		if (chatContactBeans != null) {
			for (ChatContactBean chatContactBean : chatContactBeans) {
				SyncMsgQuery.getInstance().sendGetSyncMsg(chatContactBean);
			}
		}

	}

	/**
	 * 更新用户本地的MsgKey
	 * 
	 * @param aotImEvent
	 */
	private void updateUserLocalMsgKey(AotImEvent aotImEvent) {
		// Builds the key from the packet header fields; ccuserid is always 0.
		ChatMsgKeyBean chatMsgKeyBean = new ChatMsgKeyBean();
		chatMsgKeyBean.sessionid = aotImEvent.SessionInfoPeerInnerID;
		if (aotImEvent.SessionInfoPeerInnerID == GlobalVarData.getInstance()
				.getCurrentUserId()) {
			chatMsgKeyBean.contactType = 7;
			chatMsgKeyBean.sessionid = 0;
		} else {
			chatMsgKeyBean.contactType = 1;
		}
		chatMsgKeyBean.ccuserid = 0;
		chatMsgKeyBean.msgKey = aotImEvent.PktExhdStrKey;
		chatMsgKeyBean.seq = aotImEvent.PktExhdSessionUniqueSeq;
		chatMsgKeyBean.timeStamp = aotImEvent.PktExhdTimeStamp;
		// Sync and offline keys go to MsgKeyManager and are remembered in the static fields; any
		// other key is inserted straight into the ChatMsgKey DAO.
		if (aotImEvent.isSyncMsg()) {
			MsgKeyManager.getInstance().addSyncMsgKey(chatMsgKeyBean);
			preSyncMsgKey = chatMsgKeyBean;
		} else if (aotImEvent.isOfflineMsg()) {
			MsgKeyManager.getInstance().addOfflineMsgKey(chatMsgKeyBean);
			preOfflineMsgKey = chatMsgKeyBean;
		} else {
			DaoFactory.getInstance().getChatMsgKeyDao().insert(chatMsgKeyBean);
		}
	}

	private void parseRecentContactsBuddylist(AotImEvent aotImEvent) {
		if (aotImEvent == null) {
			return;
		}
		// The stored server list is emptied first so it holds only this reply, which
		// sendUserLastSyncMsgCmd reads later.
		ServerRecentContacts.clear();
		// Stays true only while no entry carries the current user's own id; unlike the other
		// handlers, sessionid keeps that id here instead of 0.
		boolean isLoginMyDevice = true;
		AotImUserSyncCom
				.getRecentContactsListResultGotoBegin(aotImEvent.lParam);
		while (!AotImUserSyncCom
				.getRecentContactsListResultIsEnd(aotImEvent.lParam)) {

			ChatMsgKeyBean chatMsgKeyBean = new ChatMsgKeyBean();

			chatMsgKeyBean.sessionid = AotImUserSyncCom
					.getRecentContactsListResultIteratorGetBuddyID(aotImEvent.lParam);

			if (chatMsgKeyBean.sessionid == GlobalVarData.getInstance()
					.getCurrentUserId()) { // 我的其他登录设备的ID == 我的ID

				isLoginMyDevice = false;
				chatMsgKeyBean.contactType = 7;
			} else {
				chatMsgKeyBean.contactType = 1;
			}
			chatMsgKeyBean.timeStamp = AotImUserSyncCom
					.getRecentContactsListResultIteratorGetTimeStamp(aotImEvent.lParam);

			chatMsgKeyBean.seq = AotImUserSyncCom
					.getRecentContactsListResultIteratorGetSeq(aotImEvent.lParam);
			chatMsgKeyBean.msgKey = AotImUserSyncCom
					.getRecentContactsListResultIteratorGetMsgKey(aotImEvent.lParam);

			LogUtils.i(String.format("解析最近联系人列表[add] userid=%s",
					chatMsgKeyBean.sessionid));

			ServerRecentContacts.getInstance().add(chatMsgKeyBean);

			AotImUserSyncCom
					.getRecentContactsListResultGotoNext(aotImEvent.lParam);
		}
		// No own-device entry came from the server, so the one-time guide message may be
		// generated.
		if (isLoginMyDevice) {
			generatorDevicesGuidMsg();
		}

		// Requests offline messages; the resulting finished event leads to
		// parseGetUserOfflineMsgFinsih.
		AotImUserSyncCom.sendUserOfflineMsgCmd(0, 0);
	}

	/**
	 * 从本地获取个人消息漫游的keys
	 */
	private void sendUserLastSyncMsgCmd() {
		// Reads the contacts stored by parseRecentContactsBuddylist; with none stored, no native
		// param is created and no query is sent.
		SparseArray<ChatMsgKeyBean> msgKeyBeans = ServerRecentContacts
				.getInstance().getSparseArray();
		if (msgKeyBeans != null && msgKeyBeans.size() > 0) {
			final long param = AotImUserSyncCom
					.CreateReadBuddylistLastSyncMsgParam();
			final int size = msgKeyBeans.size();
			boolean hasMyDeviceSynMsg = false;
			if (DEBUG) {
				LogUtils.i(String
						.format("[ AotImUserSyncCom CreateReadBuddylistLastSyncMsgParam]:size=%s",
								size));
			}
			// Each server entry is compared with the local key from SyncMsgQuery. With no local
			// key, or a different sessionid or ccuserid, the entry is pushed with timestamp 0. For
			// the same contact with a different timestamp, it is pushed with the local one: server
			// 500 and local 300 push 300. Equal timestamps are not pushed.
			for (int i = 0; i < size; i++) {
				ChatMsgKeyBean chatMsgKeyBeanTemp = msgKeyBeans.valueAt(i);
				ChatMsgKeyBean chatMsgKeyBean = SyncMsgQuery.getInstance()
						.getChatMsgKeyBean(chatMsgKeyBeanTemp.getChatContact());
				long userid = chatMsgKeyBeanTemp.sessionid;
				if (chatMsgKeyBeanTemp.contactType == 7) {
					hasMyDeviceSynMsg = true;
				}
				if (chatMsgKeyBeanTemp == null
						|| chatMsgKeyBean == null
						|| (chatMsgKeyBeanTemp.sessionid != chatMsgKeyBean.sessionid)
						|| (chatMsgKeyBeanTemp.ccuserid != chatMsgKeyBean.ccuserid)) {
					if (DEBUG) {
						LogUtils.i(String
								.format("[ AotImUserSyncCom ReadBuddylistLastSyncMsgParamPushback]:userid=%s, timeStamp=%s",
										userid, 0));
					}
					AotImUserSyncCom
							.ReadBuddylistLastSyncMsgParamPushback(param,
									userid, 0, 0, "");
				} else if (chatMsgKeyBeanTemp.timeStamp != chatMsgKeyBean.timeStamp) {
					if (DEBUG) {
						LogUtils.i(String
								.format("[ AotImUserSyncCom ReadBuddylistLastSyncMsgParamPushback]:userid=%s, timeStamp=%s",
										userid, chatMsgKeyBean.timeStamp));
					}
					AotImUserSyncCom
							.ReadBuddylistLastSyncMsgParamPushback(param,
									userid, chatMsgKeyBean.timeStamp, 0, "");
				}
			}
			// No type 7 entry among the server contacts, so the one-time guide message may be
			// generated.
			if (!hasMyDeviceSynMsg) {
				generatorDevicesGuidMsg();
			}

			// The query is sent and then its param is released, so every param created in this
			// method is destroyed.
			AotImUserSyncCom.MQUESreadBuddylistLastSyncMsg(param);
			AotImUserSyncCom.DestroyReadBuddylistLastSyncMsgParam(param);
		}
	}

	/**
	 * Generates the guide message at most once per user id: the FirstMyDevices preference for that
	 * id defaults to true and is set false after generating.
	 */
	private void generatorDevicesGuidMsg() {
		// 第一次登陆我的其他设备，生成引导消息
		if (SharePrefs.get(SimbaApplication.mContext,
				"FirstMyDevices" + GlobalVarData.getInstance().getCurrentUserId(), true)) {
				SimbaMessageGenerator.generatorDevicesGuidMsg(0, 0);
				SharePrefs.set(
						SimbaApplication.mContext,
						"FirstMyDevices"
								+ GlobalVarData.getInstance()
										.getCurrentUserId(), false);
		}
	}
}
