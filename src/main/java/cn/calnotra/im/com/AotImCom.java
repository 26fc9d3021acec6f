/*
 * Wraps the IM core service object: most methods pass the service's imSvc handle and their
 * arguments straight on to AotImSvc. The singleton registers itself as the service's callback in
 * its constructor, and OnImEvent hands each event on to the subject held by AotImEventControl.
 * Around these plain calls it sets login state in ImLoginStatusManager, starts timing tags in
 * LogIntervalUtil, and tracks group subscriptions through ImGroupRegisterManager. It also builds
 * the JSON and message-body strings for device-to-device, user-to-user, group and department
 * messages.
 */
package cn.calnotra.im.com;

import android.util.Base64;

import cn.calnotra.AotImEvent;
import cn.calnotra.AotImSvc;
import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.AotImEventControl;
import cn.calnotra.im.constant.AotImDefCmdConstant;
import cn.calnotra.im.messagebody.OfflineFileMessage;
import cn.calnotra.im.messagebody.SendGroupFileMessage;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.protocol.group.JoinGroupResultMsg;
import cn.calnotra.im.push.ImGroupRegisterManager;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.util.LogIntervalUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The program's one connection to the IM core (AotImSvc): requests go to the core, and the core's
 * events come back through onImEvent to the observers that AotImEventControl holds.
 */
public class AotImCom implements AotImSvc.Callback {

	private static AotImCom instance;

	private AotImSvc mAotImSvc;

	public static synchronized AotImCom getInstance() {
		if (instance == null) {
			instance = new AotImCom();
		}
		return instance;
	}

	private AotImCom() {
		// Passes this as the callback, so the service's events come back through OnImEvent once
		// the singleton exists.
		mAotImSvc = new AotImSvc(this);
	}

	@Override
	public void OnImEvent(AotImEvent event) {
		// No thread switch happens here, so observers run on whatever thread delivered the event.
		AotImEventControl.getInstance().getSubject().notifyObservers(event);
	}

	public AotImSvc getAotImSvc() {
		return mAotImSvc;
	}

	public boolean isOnLine() {
		return mAotImSvc.IsOnLine(mAotImSvc.imSvc);
	}

	/**
	 * Starts a login: the core fetches the server config (27028), then checks the password (27030).
	 * The core's registrations of the session before end with it, and so do the unread messages and
	 * counts of the account logged in before.
	 */
	public boolean LgsAuth(String userName, String pwd, boolean isMd5, boolean isSimba) {
		// The clears and setLogin happen before the core call, so events for the new login find
		// fresh state and a system observer that already holds the credentials.
		ImGroupRegisterManager.getInstance().clear();
		MsgQueue.getInstance().clear();
		AotImEventControl.getInstance().getSysObserver().setLogin(userName, pwd, isMd5, isSimba);
		ImLoginStatusManager.getInstance().setIsLogining(true);
		ImLoginStatusManager.getInstance().setLgsConfiging(true);
		// Starts the three timing tags before the request goes out, so each later stage is
		// measured from the start of the login.
		LogIntervalUtil.setStartTag(LogIntervalUtil.LOGINEND);
		LogIntervalUtil.setStartTag(LogIntervalUtil.LGSGETCONFIG);
		LogIntervalUtil.setStartTag(LogIntervalUtil.LGSAUTH);
		return mAotImSvc.LgsAuth(mAotImSvc.imSvc, userName, pwd, isMd5, isSimba);
	}

	public void LgsCancel() {
		mAotImSvc.LgsCancel(mAotImSvc.imSvc);
	}

	public void logout() {
		mAotImSvc.Logout(mAotImSvc.imSvc);
		// Group registrations are cleared after logout, so the next login registers every group
		// again.
		ImGroupRegisterManager.getInstance().clear();
	}

	/**
	 * Status 0 logs in to the IM server (27130 answers); any other takes the client off.
	 */
	public void loginStatus(int status) {
		// Only status 0 sets the IMS logging-in flag and starts its timing tag; any other value
		// goes straight to the core.
		if (status == 0) {
			ImLoginStatusManager.getInstance().setImsLogining(true);
			LogIntervalUtil.setStartTag(LogIntervalUtil.IMSLOGIN);
		}
		mAotImSvc.SetLoginStatus(mAotImSvc.imSvc, status);
	}

	public boolean getUserData() {
		LogIntervalUtil.setStartTag(LogIntervalUtil.GETUSERDATA);
		return mAotImSvc.GetUserData(mAotImSvc.imSvc);
	}

	public boolean getFriendList() {
		return mAotImSvc.GetBuddyList(mAotImSvc.imSvc);
	}

	public boolean FeatureGetTribeList(String clanInfoVer, long userKey) {
		// A null version is replaced before the call, so the core never receives null.
		return mAotImSvc.FeatureGetTribeList(mAotImSvc.imSvc, clanInfoVer == null ? "" : clanInfoVer, userKey);
	}

	public boolean FeatureGetSrvNotifyMsg(long seq) {
		return mAotImSvc.FeatureGetSrvNotifyMsg(mAotImSvc.imSvc, seq);
	}

	public String IMDReadServerConfigString(String key, String def) {
		return mAotImSvc.IMDReadServerConfigString(mAotImSvc.imSvc, key, def);
	}

	public void SetRuntimeMode(long mode) {
		mAotImSvc.SetRuntimeMode(mAotImSvc.imSvc, mode);
	}

	public String getToken() {
		return mAotImSvc.GetToken(mAotImSvc.imSvc);
	}

	public void UpdateSelfHeaderVersion(long ver) {
		mAotImSvc.UpdateSelfHeaderVersion(mAotImSvc.imSvc, ver);
	}

	public String getImPktRowBodyCopy(AotImEvent event) {
		return mAotImSvc.GetImPktRowBodyCopy(event.ImPktImpl);
	}

	public JSONObject getImPktRowBodyCopyToJson(AotImEvent event) {
		String body = getImPktRowBodyCopy(event);
		try {
			// Returns null for an empty body or one that is not valid JSON, so callers check for
			// null instead of catching an exception.
			return TextUtil.isEmpty(body) ? null : new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public long getImPktUserHeaderVersion(long imPkt) {
		return mAotImSvc.GetImPktUserHeaderVersion(imPkt);
	}

	public AotImUserStatusInfo[] getUserStatusInfoList(long statusList) {
		return mAotImSvc.GetUserStatusInfoList(statusList);
	}

	public boolean getGroupMember(long gid) {
		return mAotImSvc.FeatureGetTribeMemberList(mAotImSvc.imSvc, gid);
	}

	/**
	 * Subscribes to a group's messages, once until the registrations are cleared.
	 */
	public void registGroup(GroupBean group) {
		// A null group is ignored; the gid and tdbs go together to the core.
		if (group != null && !ImGroupRegisterManager.getInstance().isSendRegistGroupId(group.gid)) {
			mAotImSvc.RegistTribe(mAotImSvc.imSvc, group.gid, group.tdbs);
		}
	}

	public void registGroupMsg(long gid) {
		GroupBean group = GroupCacheManager.getInstance().getGroup(gid);
		// A group missing from the cache is registered with only its gid set, so its other fields,
		// tdbs among them, keep GroupBean's defaults.
		if (group == null) {
			group = new GroupBean();
			group.gid = gid;
		}
		registGroup(group);
	}

	public void registGroupList() {
		registGroups(0);
	}

	public void registDiscussionList() {
		registGroups(1);
	}

	/**
	 * Reads every group from the database and registers those whose type matches: 0 from
	 * registGroupList, 1 from registDiscussionList.
	 */
	private void registGroups(int type) {
		List<GroupBean> groups = DaoFactory.getInstance().getGroupDao().searchAll();
		if (groups != null) {
			for (GroupBean group : groups) {
				if (group.type == type) {
					registGroup(group);
				}
			}
		}
	}

	public void registFriendList() {
		// The flag is set before the core call, so the buddy list is registered at most once until
		// the manager resets it.
		if (!ImGroupRegisterManager.getInstance().isGetFriendOK()) {
			ImGroupRegisterManager.getInstance().setGetFriendOK(true);
			mAotImSvc.RegistBuddyList(mAotImSvc.imSvc);
		}
	}

	public void lazyRegistDepartGroupList() {
		mAotImSvc.RegistEntDepList(mAotImSvc.imSvc);
	}

	public void unReightGroup(long gid) {
		// Sends tdbs as 0 for callers that have only the gid.
		unReightGroup(gid, 0);
	}

	public void unReightGroup(long gid, int tdbs) {
		ImGroupRegisterManager.getInstance().removeRegistGroupId(gid);
		mAotImSvc.UnRegistTribe(mAotImSvc.imSvc, gid, tdbs);
	}

	/**
	 * Tells the user's other devices of a group created here (e_client_userdef_code_new_d2d_create_tribe_ret).
	 */
	public void sendCreateGroupToDeviceMsg(GroupBean group) {
		JSONObject json = new JSONObject();
		try {
			// The gid goes as a string and tdbs as a number under server_id. A JSONException only
			// skips the remaining fields, and the message is still sent.
			json.put("tribe_id", "" + group.gid);
			json.put("tribe_name", group.groupName);
			json.put("server_id", group.tdbs);
			json.put("pic_url", group.picUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendD2D(AotImDefCmdConstant.e_client_userdef_code_new_d2d_create_tribe_ret, json);
	}

	/**
	 * Tells the user's other devices that the user left a discussion (e_client_userdef_code_new_d2d_quit_temp_tribe).
	 */
	public void sendQuitDiscussionToDeviceMsg(long gid, String groupName, long simbaid, String userName) {
		JSONObject json = new JSONObject();
		try {
			json.put("tribe_id", "" + gid);
			json.put("tribe_name", groupName);
			json.put("user_id", "" + simbaid);
			json.put("user_name", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendD2D(AotImDefCmdConstant.e_client_userdef_code_new_d2d_quit_temp_tribe, json);
	}

	/**
	 * Tells the user's other devices of a friend group's new name (e_client_userdef_code_new_d2d_modify_friendgroupname).
	 */
	public void sendModifyFriendGroupName(int fgid, String groupName) {
		JSONObject json = new JSONObject();
		try {
			json.put("group_id", fgid);
			json.put("group_name", groupName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendD2D(AotImDefCmdConstant.e_client_userdef_code_new_d2d_modify_friendgroupname, json);
	}

	private void sendD2D(int busiCode, JSONObject json) {
		// Each message gets a fresh ISP handle from the core with the business code set on it; the
		// JSON text then goes out through the static device-to-device send.
		long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
		mAotImSvc.ISPSetCustomBusiCode(isp, busiCode);
		AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc, json.toString(), isp);
	}

	/**
	 * Tells a user the result of joining a group (e_client_userdef_prot_code_join_to_tribe_ret); ret 3 adds a discussion directly.
	 */
	public void SendJoinToTribeResultToDevice(int ret, long gid, String groupName, int servId, String adminSimbaId, String adminName,
			long adminUserId, String newSimbaId, String newUserName, long newUserId, String msg) {
		JoinGroupResultMsg result = new JoinGroupResultMsg();
		result.setRet(ret);
		result.setTribe_id("" + gid);
		result.setTribe_name(groupName);
		result.setTribe_serv_id(servId);
		result.setAdmin_user_id(adminSimbaId);
		result.setAdmin_name(adminName);
		result.setAdmin_inner_id(adminUserId);
		// newSimbaId must be a decimal number, or Long.parseLong throws NumberFormatException
		// before anything is sent.
		result.setNew_userid(Long.parseLong(newSimbaId));
		result.setNew_user_name(newUserName);
		result.setNew_inner_id(newUserId);
		result.setAuth_msg(msg);
		long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
		mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_join_to_tribe_ret);
		AotImSvc.SendT2TUserDefineMsg(mAotImSvc.imSvc, newUserId, newSimbaId, result.toString(), isp);
	}

	public void sendOfflineFile(String uuid, long userid, long simbaid, String title, String md5, String url, long size, String mark) {
		// The uuid serves as the message id for the core and is also built into the body; simbaid
		// becomes the body's receiver id as a string.
		mAotImSvc.SendT2TMsg(mAotImSvc.imSvc, userid, uuid, offlineFile(uuid, "" + simbaid, title, md5, url, size));
	}

	public void sendD2DOfflineFile(String uuid, String title, String md5, String url, long size, String mark) {
		mAotImSvc.SendD2DMsg(mAotImSvc.imSvc, uuid, offlineFile(uuid, "", title, md5, url, size));
	}

	public void sendGroupOfflineFile(String uuid, long gid, long fromSimbaId, int type, String title, String md5, String url, long size, String mark) {
		mAotImSvc.SendTribeMsg(mAotImSvc.imSvc, gid, uuid, groupFile(uuid, "" + gid, type, title, md5, url, size));
	}

	public void sendDepartGroupOfflineFile(String uuid, long departId, long ccUserId, long fromSimbaId, int type, String title, String md5,
			String url, long size, String mark) {
		// The department id is the receiver id in the body, just as the gid is for group files.
		mAotImSvc.SendEntDepMsg(mAotImSvc.imSvc, departId, ccUserId, uuid, groupFile(uuid, "" + departId, type, title, md5, url, size));
	}

	private String offlineFile(String uuid, String receiver, String title, String md5, String url, long size) {
		OfflineFileMessage.Builder builder = new OfflineFileMessage.Builder();
		// The file name is sent Base64-encoded while size, URL and MD5 are sent as given.
		builder.setFile_name(base64(title));
		builder.setFile_size(size);
		builder.setDown_url(url);
		builder.setMd5(md5);
		builder.setRecver_id(receiver);
		return builder.build(uuid).toString();
	}

	private String groupFile(String uuid, String receiver, int chatType, String title, String md5, String url, long size) {
		SendGroupFileMessage.Builder builder = new SendGroupFileMessage.Builder();
		// Type 10 is set on every group file body, while chatType comes from the caller.
		builder.setType(10);
		builder.setChatType(chatType).setFileName(base64(title)).setFileSize(size).setDownUrl(url).setMd5(md5).setRecverId(receiver);
		return builder.build(uuid).toString();
	}

	private static String base64(String text) {
		try {
			// Encodes the UTF-8 bytes on one line with no wrapping; for example, "ab" becomes
			// "YWI=".
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
