/*
 * Handles the results of friend and friend-group requests that come back from the IM layer, chosen
 * by EvCode in update. Some results go back to the caller through AotImEventCallbackManager,
 * looked up by the event's UserKey. Others parse the packet body, store it, rebuild the
 * FriendGroupData cache and post a sticky FriendGroupEvent.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.parsexml.ImXmlParseUtil;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.SimbaLog;

import org.greenrobot.eventbus.EventBus;

public class FriendGroupAotImEventObserver implements Observer<AotImEvent> {
	private static final String TAG = "FriendGroupAotImEventObserver";

	@Override
	public void update(AotImEvent event) {

		// Codes not listed are ignored. AOT_MSG_IM2UI_DEL_BUDDY only triggers a friend list reload.
		switch (event.EvCode) {
		case AotImCmdConstant.AOT_MSG_IM2UI_LGS_GET_BUDDY_LIST:
			// 返回好友分组信息
			getFriendGroups(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_CHANGE_BUDDY_MEMO:
			// 修改好友备注
			modifyFriendMemo(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_CHANGE_BUDDY_GROUP:
			// 新建分组
			modifyFriendGroupName(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_ADD_BUDDY_TO_DB:
			// 添加好友，自主接受 结果
			addFriendToDBResult(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_DEL_BUDDY_TO_DB:
			// 删除分组
			deleteFriendGroupToDB(event);
			break;
        case AotImCmdConstant.AOT_MSG_IM2UI_DEL_BUDDY:
            AotImCom.getInstance().getFriendList();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加好友结果
	 * @param event
	 */
	public void addFriendToDBResult(AotImEvent event) {
		// Ret 0 means success. In both branches the callback is looked up by UserKey cast to int,
		// and the result is only logged when no callback is registered.
		if (event.Ret == 0) {

			AotImEventCallbackInterface<AotImEvent> callback = AotImEventCallbackManager
					.getInstance().getCallback((int) event.UserKey);
			if (callback != null) {
				callback.responseSuccee(event);
			}
			SimbaLog.i(TAG, "addGroupMember succee,userkey ="
					+ event.UserKey);

		} else {
			AotImEventCallbackInterface<AotImEvent> callback = AotImEventCallbackManager
					.getInstance().getCallback((int) event.UserKey);
			if (callback != null) {
				callback.responseFail(event.Ret);
			}
			SimbaLog.i(TAG,
					"addGroupMember fail,userkey =" + event.UserKey);

		}
	}

	/**
	 * 处理修改备注事件
	 */
	public void modifyFriendMemo(AotImEvent event) {

		// Callback and broadcasts are used only when a callback is registered for the key. On
		// failure the callback is not told; only broadcast 35 is sent.
		int userKey = (int) event.UserKey;

		if (!event.isSyncMsg()) {

			AotImEventCallbackInterface callback = AotImEventCallbackManager
					.getInstance().getCallback(userKey);
			if (callback != null) {
				if (event.Ret == 0) {
					callback.responseSuccee(event);

					AotImCallReceiverHandle.sendBroadcast(34);
				} else {

					AotImCallReceiverHandle.sendBroadcast(35);

				}
			}

		}
	}

	/**
	 * 新建/修改好友分组名称
	 */
	public void modifyFriendGroupName(AotImEvent event) {
		if (!event.isSyncMsg()) {

			//服务器有返回0 
			if (event.Ret == 0) {

				// The body is parsed by ImXmlParseUtil; a null result skips storing, the event and
				// the follow-up send.
				FriendGroupBean fgb = ImXmlParseUtil
						.parentModifyFriendGroup(AotImCom.getInstance()
								.getImPktRowBodyCopy(event));

				if (fgb != null) {
					DaoFactory.getInstance().getFriendGroupDao()
							.insert(fgb);
					FriendGroupData.getInstance().initFriendNodesByDB();
					EventBus.getDefault().postSticky(new FriendGroupEvent());
					
					// The group is stored locally and listeners are told first; only then is the
					// new name sent on through sendModifyFriendGroupName.
					AotImCom.getInstance().sendModifyFriendGroupName(fgb.fgId,fgb.groupName);
				}
			} else {
				SimbaLog.v(TAG, "添加好友分组失败!");
			}
		}
	}

	/**
	 * 分组列表查询结果，成功时解析分组
	 * @param event
	 */
	public void getFriendGroups(AotImEvent event) {
		// On success the parsing in ImXmlParseUtil handles the data; on failure a FriendGroupEvent
		// with -1 is posted so subscribers can tell the load failed.
		if (event.Ret == 0) {
			ImXmlParseUtil.parseFriendGroup(AotImCom.getInstance()
					.getImPktRowBodyCopy(event));
		}else{
			EventBus.getDefault().postSticky(new FriendGroupEvent(-1));
		}
	}

	/**
	 * 删除好友分组结果
	 * @param event
	 */
	public void deleteFriendGroupToDB(AotImEvent event) {
		if (!event.isSyncMsg()) {
			AotImEventCallbackInterface callback = AotImEventCallbackManager
					.getInstance().getCallback(event.UserKey);
			if (callback != null) {
				if (event.Ret == 0) {
					callback.responseSuccee(event);
				} else {
					callback.responseFail(event.Ret);
				}
			}
		}
	}

	public void deleteFriend(AotImEvent event) {
		if (!event.isSyncMsg()) {
			if (event.Ret == 0) {
				AotImCom.getInstance().getImPktRowBodyCopy(event);
			}
		}
	}

}
