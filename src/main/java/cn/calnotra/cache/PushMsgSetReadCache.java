/*
 * Marks pushed messages as read, first locally and then on the server through one background
 * worker. setLocalRead records the id in the read list, flags the message, lowers the unread count
 * and posts a refresh event. sendRemoteRead queues a new id and starts a worker if none runs. The
 * worker sends the head of the queue, and each callback drops that head; on failure the id leaves
 * the read list and the unread count goes back up. clear cancels the request, drops the singleton
 * and stops the loop.
 */
package cn.calnotra.cache;

import cn.calnotra.activitys.teleconference.base.ThreadControl;
import cn.calnotra.application.EventConstant;
import cn.calnotra.im.msg.PushMsgObserver;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.lib.httpinterface.servicemsg.ServiceMsgListControl;
import cn.calnotra.lib.httpinterface.servicemsg.ServiceMsgListParser;
import cn.calnotra.lib.httpinterface.servicemsg.ServiceMsgListResponseModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @说明 推送消息已读状态缓存类
 * 
 */
public class PushMsgSetReadCache {

	private List<Integer> msgIdList = new ArrayList<Integer>();

	private List<Integer> msgIdReadedList = new ArrayList<Integer>();

	private static PushMsgSetReadCache mPushMsgCache = null;
	private volatile boolean isSending = false;
	private volatile boolean isLive = true;

	ThreadControl threadRefreshStatus;
	// 集成ajax 方便关闭
	private ServiceMsgListControl control = null;

	/**
	 * 获取实例
	 */
	public static PushMsgSetReadCache getInstance() {
		if (mPushMsgCache == null) {
			mPushMsgCache = new PushMsgSetReadCache();
		}
		return mPushMsgCache;
	}

	/***
	 * 设置为已读，本地操作
	 * 
	 * @param msgInfo
	 */
	public void setLocalRead(final MbMsgInfo msgInfo) {

		if (msgInfo != null) {
			getInstance().msgIdReadedList.add(msgInfo.getMsgId());
			// 设置为已读
			msgInfo.setMsgReadStatus();
			// 通知数量更新
			PushMsgObserver.getInstance().subtraction(msgInfo.getMsgType());

			EventBus.getDefault().post(EventConstant.PushMessageEvent.UNREAD_FREFRESH);
		}

	}

	/**
	 * 远程设置为已读
	 * 
	 * @param msgId
	 * @param msgType
	 * @param msgInfo
	 */
	public synchronized void sendRemoteRead(final int msgId, final String msgType, final MbMsgInfo msgInfo) {

		// The method is synchronized, so concurrent callers check and add ids one at a time.
		if (msgIdList.contains(msgId)) {
			return;
		} else {

			/**
			 * 判断该消息是否被处理
			 */
			if (msgIdReadedList.contains(msgId)) {
				// An id already in the read list is skipped, so calling setLocalRead first for the
				// same id keeps it from being sent.
				return;
			}
			msgIdList.add(msgId);

		}
		// Only one worker runs at a time, and a call made while isSending is true just leaves its
		// id in the queue for the running loop.
		if (!isSending) {
			isSending = true;
			threadRefreshStatus = new ThreadControl() {
				@Override
				public void run() {

					// The loop runs until the queue empties, isLive turns false or isOver reports
					// true, and only the callbacks shrink the queue.
					while (isLive && msgIdList.size() > 0) {

						control = new ServiceMsgListControl();
						ServiceMsgListParser parser = new ServiceMsgListParser();
						OnSuccessListener<ServiceMsgListResponseModel> success = new OnSuccessListener<ServiceMsgListResponseModel>() {

							@Override
							public void onSuccess(ServiceMsgListResponseModel v, Response response) {
								if (parser.isSuccess()) {
									// remove(0) with an int removes by index, dropping the id just
									// sent from the head of the queue.
									msgIdList.remove(0);
								} else {
									msgIdList.remove(0);
									if (response != null) {
										// Casting to Integer selects the remove(Object) overload,
										// so it deletes the element equal to the response id, not
										// the element at that index.
										Integer i = (Integer) response.getId();
										msgIdReadedList.remove(i);
									}
									// 通知数量更新
									PushMsgObserver.getInstance().addition(msgInfo.getMsgType());

								}
							}
						};
						OnErrorListener error = new OnErrorListener() {

							@Override
							public void onError(Ajax ajax, Response response) {
								msgIdList.remove(0);
								if (response != null) {
									Integer i = (Integer) response.getId();
									msgIdReadedList.remove(i);
								}
								// 通知数量更新
								PushMsgObserver.getInstance().addition(msgInfo.getMsgType());

							}
						};
						int id = msgIdList.get(0);
						control.getRequestSynSetMsgRead(id, id, parser, success, error);

						if (isOver())
							break;
					}
					isSending = false;
				}

			};
			threadRefreshStatus.start();
		}

	}

	public void clear() {
		if (control != null)
			control.cancelAjaxRequest();
		// Clearing the singleton makes the next getInstance build a new cache. Setting isLive to
		// false stops the running loop, which still reads the list, so the list is emptied only when
		// no loop runs.
		mPushMsgCache = null;
		if (!isSending)
			this.msgIdList.clear();
		isLive = false;
	}
}
