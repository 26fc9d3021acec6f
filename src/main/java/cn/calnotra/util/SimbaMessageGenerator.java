package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.fxtone.activity.R;

/**
 * Messages the client makes itself (tips, type 12): meeting invitations and share-space notices
 * to be shown, and the guides it shows at once in a new conversation.
 */
public class SimbaMessageGenerator {

	private static final int TIP = 12;

	/**
	 * A message between a user and the current user; null when the user is unknown here.
	 */
	public static SimbaChatMessage generatorUserMsg(long fromUserId, long toUserId, String content) {
		long session = fromUserId == GlobalVarData.getInstance().getCurrentUserId() ? toUserId : fromUserId;
		if (UserCacheManager.getInstance().getUserInfoByUserId(session) == null) {
			return null;
		}
		return message(session, 1, 0, fromUserId, content, 1);
	}

	public static SimbaChatMessage generatorGroupMsg(long fromUserId, int gid, String content, int msgType) {
		GroupBean group = GroupCacheManager.getInstance().getGroup(gid);
		return message(gid, group != null && group.type == 1 ? 3 : 2, 0, fromUserId, content, msgType);
	}

	public static SimbaChatMessage generatorDepartMsg(long fromUserId, int departId, long ccUserId, String content, int msgType) {
		return message(departId, 4, ccUserId, fromUserId, content, msgType);
	}

	/**
	 * The guide in the conversation with the user's other devices.
	 */
	public static void generatorDevicesGuidMsg(int fromUserId, int sessionId) {
		MsgQueue.getInstance().notifyObservers(message(sessionId, 7, 0, fromUserId, SimbaApplication.mContext.getString(R.string.my_devices_guide), TIP));
	}

	/**
	 * The guide in the conversation with a new friend.
	 */
	public static void generatorFriendGuidMsg(long friendUserId, long userId, String friendName) {
		MsgQueue.getInstance().notifyObservers(message(friendUserId, 1, 0, friendUserId,
				SimbaApplication.mContext.getString(R.string.friend_guide, friendName), TIP));
	}

	/**
	 * The guide in a group the user created.
	 */
	public static void generatorGroupGuidMsg(long fromUserId, long userId, long gid, String groupName) {
		MsgQueue.getInstance().notifyObservers(message(gid, 2, 0, fromUserId, SimbaApplication.mContext.getString(R.string.group_guide, groupName), TIP));
	}

	public static SimbaChatMessage message(long session, int contactType, long ccUserId, long fromUserId, String content, int msgType) {
		SimbaChatMessage msg = new SimbaChatMessage();
		msg.id = GeneratorMsgIdUtil.generator();
		msg.mSessionid = session;
		msg.mContactType = contactType;
		msg.mCcUserid = ccUserId;
		msg.mFromId = fromUserId;
		msg.mContent = content;
		msg.mMsgType = msgType;
		msg.mTime = System.currentTimeMillis();
		return msg;
	}
}
