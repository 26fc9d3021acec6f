package cn.calnotra.im.com;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.constant.AotImDefCmdConstant;
import cn.calnotra.im.protocol.group.JoinGroupMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The IM server's feature requests (groups, discussions, friends and profiles); the results come
 * back as FEATURE events (27637-27660), found by the request's user key where one is given.
 */
public class AotImFeatureCom {

	private static AotImSvc svc() {
		return AotImCom.getInstance().getAotImSvc();
	}

	public static boolean getGroupInfo(long gid) {
		return svc().FeatureGetTribeInfo(svc().imSvc, gid);
	}

	public static boolean getUserInfo(long simbaid) {
		return svc().FeatureGetUserInfo(svc().imSvc, simbaid);
	}

	/**
	 * Creates a group; false when the request cannot go out (offline). 27650 brings the result.
	 */
	public static boolean createGroup(String groupName, int maxMember, int checkMode, String picUrl, int type, int attribute, String notice,
			String synopsis, long userKey) {
		return svc().FeatureCreateTribe(svc().imSvc, groupName, picUrl, attribute, notice, synopsis, userKey);
	}

	/**
	 * Creates a discussion with the members given as comma separated simba ids (27646).
	 */
	public static boolean createDiscussion(String discussionName, String memberSimbaIds, long userKey) {
		return svc().FeatureCreateTempTribe(svc().imSvc, discussionName, memberSimbaIds, userKey);
	}

	public static boolean addDiscussionMember(long gid, List<Long> simbaIds, long userKey) {
		StringBuilder ids = new StringBuilder();
		for (long simbaId : simbaIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(simbaId);
		}
		return svc().FeatureAddMemberToTempTribe(svc().imSvc, gid, ids.toString(), userKey);
	}

	/** Renames a discussion; 27647 brings the result to the request's user key. */
	public static boolean modifyDiscussionName(long gid, String name, long userKey) {
		return svc().FeatureModifyTempTribeName(svc().imSvc, gid, name, userKey);
	}

	public static boolean quitDiscussion(long gid) {
		return svc().FeatureExitTempTribe(svc().imSvc, gid, 0);
	}

	/**
	 * Tells each member of a new discussion that they were added (e_client_userdef_prot_code_join_to_tribe_ret with ret 3).
	 */
	public static void noteDiscussionMembers(List<UserInfoBean> members, String discussionName, int servId, long gid) {
		GlobalVarData me = GlobalVarData.getInstance();
		for (UserInfoBean user : members) {
			AotImCom.getInstance().SendJoinToTribeResultToDevice(3, gid, discussionName, servId, "" + me.getCurrentSimbaId(),
					me.getCurrentUserName(), me.getCurrentUserId(), "" + user.simbaid, user.getNickName(), user.userid, "");
		}
	}

	/**
	 * Asks a group's admin to let the current user join (e_client_userdef_prot_code_can_i_join_to_tribe).
	 */
	public static void canIJoinToTribe(String picUrl, long gid, String groupName, int servId, String adminSimbaId, String adminName,
			long adminUserId, long simbaId, String userName, long userId) {
		JoinGroupMsg msg = new JoinGroupMsg();
		msg.setPic_url(picUrl);
		msg.setTribe_id("" + gid);
		msg.setTribe_name(groupName);
		msg.setTribe_serv_id(servId);
		msg.setAdmin_user_id(Long.parseLong(adminSimbaId));
		msg.setAdmin_name(adminName);
		msg.setAdmin_inner_id(adminUserId);
		msg.setNew_user_id(simbaId);
		msg.setNew_user_name(userName);
		msg.setNew_inner_id(userId);
		sendT2T(adminUserId, adminSimbaId, AotImDefCmdConstant.e_client_userdef_prot_code_can_i_join_to_tribe, msg.toString());
	}

	/**
	 * Asks a user to become the current user's friend, in the current user's friend group fgid (e_client_userdef_prot_code_add_buddy_invite).
	 */
	public static void requestAddFriend(long fgid, long userId, String simbaId, String myName, long myUserId, long mySimbaId, String authMsg) {
		JSONObject json = new JSONObject();
		try {
			json.put("buddy_id", mySimbaId);
			json.put("buddy_inner_id", myUserId);
			json.put("buddy_name", myName);
			json.put("group_id", fgid);
			json.put("auth_msg", authMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendT2T(userId, simbaId, AotImDefCmdConstant.e_client_userdef_prot_code_add_buddy_invite, json.toString());
	}

	private static void sendT2T(long userId, String simbaId, int busiCode, String json) {
		long isp = svc().CreateISP(svc().imSvc);
		svc().ISPSetCustomBusiCode(isp, busiCode);
		AotImSvc.SendT2TUserDefineMsg(svc().imSvc, userId, simbaId, json, isp);
	}
}
