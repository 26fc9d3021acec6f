package cn.calnotra.im.com;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.constant.AotImDefCmdConstant;
import cn.calnotra.im.protocol.group.ChangeGroupInfoMsg;
import cn.calnotra.im.protocol.group.DissolveGroupMsg;
import cn.calnotra.im.protocol.group.QuitGroupMsg;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AotImGroupCom
{
	/**
	 * 创建讨论组服务端通知，不做任何处理
	 * 
	 * @param result
	 *            操作结果
	 * @param picUrl
	 *            头像地址
	 * @param groupid
	 *            讨论组id
	 * @param groupName
	 *            讨论组名字
	 * @param servid
	 *            讨论组服务id
	 * @param adminSimbaid
	 *            管理员simbaid
	 * @param adminName
	 *            管理员名字
	 * @param adminUserId
	 *            管理员userId
	 * @param newMemberSimbaid
	 *            成员simbaid
	 * @param newMemberName
	 *            成员名字
	 * @param newMemberUserId
	 *            成员userid
	 * @param msg
	 *            备注
	 */
	public static void createDiscussion(int result, String picUrl, long groupid, String groupName, int servid, long adminSimbaid, String adminName, long adminUserId, long newMemberSimbaid, String newMemberName, long newMemberUserId, String msg)
	{
	}
	
	/**
	 * 讨论组添加新成员推送
	 * 
	 * @param result
	 * @param picUrl
	 * @param groupid
	 * @param groupName
	 * @param servid
	 * @param adminSimbaid
	 * @param adminName
	 * @param adminUserId
	 * @param newMemberSimbaid
	 * @param newMemberName
	 * @param newMemberUserId
	 * @param msg
	 */
	public static void addDiscussionNewMemberNotice(int result, String picUrl, long groupid, String groupName, int servid, long adminSimbaid, String adminName, long adminUserId, long newMemberSimbaid, String newMemberName, long newMemberUserId, String msg)
	{
		//通知其它设备有新成员加入了讨论组
		sendAddDiscussionToDeviceMsg(groupid, "" + newMemberSimbaid);
		// The device notice above is always attempted. These two send nothing when offline, or
		// when any of groupName, adminName, newMemberName or msg is empty.
		SendT2TAddNewMemberNotice(result, picUrl, groupid, groupName, servid, adminSimbaid, adminName, adminUserId, newMemberSimbaid, newMemberName, newMemberUserId, msg);
		SendTbmAddNewMemberNotice(result, picUrl, groupid, groupName, servid, adminSimbaid, adminName, adminUserId, newMemberSimbaid, newMemberName, newMemberUserId, msg);
	}
	
	/**
	 * D2D添加新成员推送
	 * 
	 * @param ret
	 *            <DD>0 讨论组服务关闭
	 *            <DD>1 需要解密
	 *            <DD>3 直接添加
	 * @param picUrl
	 * @param groupid
	 * @param groupName
	 * @param groupServid
	 * @param adminSimbaId
	 * @param adminUserName
	 * @param adminUserid
	 * @param newMemberSimbaId
	 * @param newMemberUserName
	 * @param newMemberUserId
	 * @param msg
	 */
	public static void SendD2DAddNewMemberNotice(int ret, String picUrl, long groupid, String groupName, int groupServid, long adminSimbaId, String adminUserName, long adminUserid, long newMemberSimbaId, String newMemberUserName, long newMemberUserId, String msg)
	{
		// An empty name or msg ends the call silently, before the online check is reached.
		if (TextUtil.isNull(groupName) || TextUtil.isNull(adminUserName) || TextUtil.isNull(newMemberUserName) || TextUtil.isNull(msg))
		{
			return;
		}
		
		if(!AotImCom.getInstance().isOnLine())
		{
			return;
		}
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		if (mAotImSvc != null)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				// The tribe id and simbaids go out as strings, while the inner user ids go out as
				// numbers.
				jsonObject.put("tribe_id", "" + groupid); // 讨论组id
				jsonObject.put("user_id_list", "" + newMemberSimbaId); // 新成员simbaid
				jsonObject.put("pic_url", picUrl); // 头像地址
				jsonObject.put("tribe_name", groupName); // 讨论组名字
				jsonObject.put("tribe_serv_id", groupServid); // 0表示本地，1表示讨论组服务
				jsonObject.put("admin_user_id", "" + adminSimbaId); // 管理员simbaid
				jsonObject.put("admin_inner_id", adminUserid); // 管理员userId
				jsonObject.put("admin_name", adminUserName); // 管理员名字
				jsonObject.put("new_user_id", "" + newMemberSimbaId); // 新成员simbaid
				jsonObject.put("new_user_name", newMemberUserName); // 新成员名字
				jsonObject.put("new_inner_id", newMemberUserId); // 新成员userId
				
				// This header setup matches the other group broadcasts, and only the busi code
				// differs between paths. e_client_userdef_code_new_d2d_add_member_to_temp_tribe is also used by sendAddDiscussionToDeviceMsg.
				long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
				mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_code_new_d2d_add_member_to_temp_tribe);
				mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
				mAotImSvc.ISPSetDestStdi(isp, 1, 0);
				mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
				
				// The send is inside the try, so a JSONException from any put skips the send and
				// is only printed.
				AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc, jsonObject.toString(), isp);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * T2T添加新成员推送
	 * 
	 * @param ret
	 *            <DD>0 讨论组服务关闭
	 *            <DD>1 需要解密
	 *            <DD>3 直接添加
	 * @param picUrl
	 * @param groupid
	 * @param groupName
	 * @param groupServid
	 * @param adminSimbaId
	 * @param adminUserName
	 * @param adminUserid
	 * @param newMemberSimbaId
	 * @param newMemberUserName
	 * @param newMemberUserId
	 * @param msg
	 */
	public static void SendT2TAddNewMemberNotice(int ret, String picUrl, long groupid, String groupName, int groupServid, long adminSimbaId, String adminUserName, long adminUserid, long newMemberSimbaId, String newMemberUserName, long newMemberUserId, String msg)
	{
		if (TextUtil.isNull(groupName) || TextUtil.isNull(adminUserName) || TextUtil.isNull(newMemberUserName) || TextUtil.isNull(msg))
		{
			return;
		}
		
		if(!AotImCom.getInstance().isOnLine())
		{
			return;
		}
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		if (mAotImSvc != null)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("ret", ret); // 0 讨论组服务关闭,1 需要解密,3 直接添加
				jsonObject.put("tribe_id", "" + groupid); // 讨论组id
				jsonObject.put("pic_url", picUrl); // 头像地址
				jsonObject.put("tribe_name", groupName); // 讨论组名字
				jsonObject.put("tribe_serv_id", groupServid); // 0表示本地，1表示讨论组服务
				jsonObject.put("admin_user_id", "" + adminSimbaId); // 管理员simbaid
				jsonObject.put("admin_inner_id", adminUserid); // 管理员userId
				jsonObject.put("admin_name", adminUserName); // 管理员名字
				jsonObject.put("new_user_id", "" + newMemberSimbaId); // 新成员simbaid
				jsonObject.put("new_user_name", newMemberUserName); // 新成员名字
				jsonObject.put("new_inner_id", newMemberUserId); // 新成员userId
				jsonObject.put("auth_msg", msg); // 备注
				
				long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
				mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_join_to_tribe_ret);
				mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
				mAotImSvc.ISPSetDestStdi(isp, 1, 0);
				mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
				
				// The new member is addressed by both inner user id and simbaid.
				AotImSvc.SendT2TUserDefineMsg(mAotImSvc.imSvc, newMemberUserId, "" + newMemberSimbaId, jsonObject.toString(), isp);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * TBM添加新成员推送
	 * 
	 * @param ret
	 *            <DD>0 讨论组服务关闭
	 *            <DD>1 需要解密
	 *            <DD>3 直接添加
	 * @param picUrl
	 * @param groupid
	 * @param groupName
	 * @param groupServid
	 * @param adminSimbaId
	 * @param adminUserName
	 * @param adminUserid
	 * @param newMemberSimbaId
	 * @param newMemberUserName
	 * @param newMemberUserId
	 * @param msg
	 */
	public static void SendTbmAddNewMemberNotice(int ret, String picUrl, long groupid, String groupName, int groupServid, long adminSimbaId, String adminUserName, long adminUserid, long newMemberSimbaId, String newMemberUserName, long newMemberUserId, String msg)
	{
		if (TextUtil.isNull(groupName) || TextUtil.isNull(adminUserName) || TextUtil.isNull(newMemberUserName) || TextUtil.isNull(msg))
		{
			return;
		}
		
		if(!AotImCom.getInstance().isOnLine())
		{
			return;
		}
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		if (mAotImSvc != null)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("ret", ret); // 0 讨论组服务关闭,1 需要解密,3 直接添加
				jsonObject.put("tribe_id", "" + groupid); // 讨论组id
				jsonObject.put("pic_url", picUrl); // 头像地址
				jsonObject.put("tribe_name", groupName); // 讨论组名字
				jsonObject.put("tribe_serv_id", groupServid); // 0表示本地，1表示讨论组服务
				jsonObject.put("admin_user_id", "" + adminSimbaId); // 管理员simbaid
				jsonObject.put("admin_inner_id", adminUserid); // 管理员userId
				jsonObject.put("admin_name", adminUserName); // 管理员名字
				jsonObject.put("new_user_id", "" + newMemberSimbaId); // 新成员simbaid
				jsonObject.put("new_user_name", newMemberUserName); // 新成员名字
				jsonObject.put("new_inner_id", newMemberUserId); // 新成员userId
				jsonObject.put("auth_msg", msg); // 备注
				
				long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
				// e_client_userdef_prot_code_tribe_add_new_member is used for TBM and e_client_userdef_prot_code_join_to_tribe_ret for T2T, and both carry the same JSON fields.
				mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_tribe_add_new_member);
				mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
				mAotImSvc.ISPSetDestStdi(isp, 1, 0);
				mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
				
				AotImSvc.SendTbmUserDefineMsg(mAotImSvc.imSvc, groupid, jsonObject.toString(), isp);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 创建讨论组成功通知同一账号下的设备
	 * 
	 * @param gid
	 *            讨论组ID
	 * @param discussionName
	 *            讨论组名称
	 * @param serverid
	 *            讨论组serverId
	 */
	public static void sendCreateDiscussionToDeviceMsg(long gid, String discussionName, int serverid)
	{
		// Device-only messages skip the online check and set only the busi code. They leave out
		// the source, destination and flag calls used by the group broadcasts.
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		if (mAotImSvc != null)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("tribe_id", "" + gid); // 讨论组id
				jsonObject.put("tribe_name", discussionName); // 讨论组名称
				jsonObject.put("server_id", serverid); // 讨论组serverId
				jsonObject.put("type", 1); // 1：为讨论组 0:为普通讨论组
				
				long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
				mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_code_new_d2d_create_temp_tribe_ret);
				
				AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc, jsonObject.toString(), isp);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 添加讨论组新成员推送给同一账号下的其它设备
	 * 
	 * @param discussionid
	 *            讨论组id
	 * @param simbaids
	 *            新成员simbaid
	 */
	public static void sendAddDiscussionToDeviceMsg(long discussionid, String simbaids)
	{
		// simbaids is sent unchanged as user_id_list. addDiscussionNewMemberNotice passes a single
		// id, e.g. 1001 becomes "1001".
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		if (mAotImSvc != null)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("tribe_id", "" + discussionid); // 讨论组id
				jsonObject.put("user_id_list", simbaids); // 新成员simbaid
				
				long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
				mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_code_new_d2d_add_member_to_temp_tribe);
				AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc, jsonObject.toString(), isp);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 修改群属性广播
	 * 
	 * @param group
	 *            群信息
	 * @param simbaid
	 *            操作人simbaid
	 */
	public static void sendTbmUpdateGroupBroadcast(GroupBean group, long simbaid)
	{
		// When offline, nothing is sent and no error is reported. group must not be null.
		if (AotImCom.getInstance().isOnLine())
		{
			ChangeGroupInfoMsg changeGroupInfoMsg = new ChangeGroupInfoMsg();
			changeGroupInfoMsg.setTribe_name(group.groupName);
			changeGroupInfoMsg.setTribe_id(group.gid + "");
			changeGroupInfoMsg.setAdmin_user_id(simbaid);
			changeGroupInfoMsg.setAdmin_name(GlobalVarData.getInstance().getCurrentUserName());
			changeGroupInfoMsg.setNotice(group.synopsis);
			changeGroupInfoMsg.setSynopsis(group.notice);
			changeGroupInfoMsg.setPic_url(group.picUrl);
			
			AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
			
			long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
			// e_client_userdef_prot_code_notify_tribe_update_notice_msg is shared with sendD2DUpdateGroupBroadcast, which builds the same payload and
			// differs only in the send path.
			mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_notify_tribe_update_notice_msg);
			mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
			mAotImSvc.ISPSetDestStdi(isp, 1, 0);
			mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
			
			AotImSvc.SendTbmUserDefineMsg(mAotImSvc.imSvc, group.gid, changeGroupInfoMsg.toString(), isp);
		}
	}
	
	/**
	 * This builds the same payload and busi code as sendTbmUpdateGroupBroadcast, but sends to the
	 * account's other devices instead of the group.
	 */
	public static void sendD2DUpdateGroupBroadcast(GroupBean group, long simbaid)
	{
		if (AotImCom.getInstance().isOnLine())
		{
			ChangeGroupInfoMsg changeGroupInfoMsg = new ChangeGroupInfoMsg();
			changeGroupInfoMsg.setTribe_name(group.groupName);
			changeGroupInfoMsg.setTribe_id(group.gid + "");
			changeGroupInfoMsg.setAdmin_user_id(simbaid);
			changeGroupInfoMsg.setAdmin_name(GlobalVarData.getInstance().getCurrentUserName());
			changeGroupInfoMsg.setNotice(group.synopsis);
			changeGroupInfoMsg.setSynopsis(group.notice);
			changeGroupInfoMsg.setPic_url(group.picUrl);
			
			AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
			
			long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
			mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_notify_tribe_update_notice_msg);
			mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
			mAotImSvc.ISPSetDestStdi(isp, 1, 0);
			mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
			
			AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc,changeGroupInfoMsg.toString(), isp);
		}
	}
	
	/**
	 * 修改群消息接收方式
	 * 
	 * @param tribe_id
	 *            群 id
	 * @param notify_mode
	 *            1：模式1（接收消息并提示） 0：模式2（接收消息但不提示）3：拒绝消息
	 * @param user_key
	 *            用户 id
	 * @return 操作结果，不在线时返回false
	 */
	public static boolean FeatureChangeTribeNotifyMode(long tribe_id, long notify_mode, long user_key)
	{
		// false means offline. Otherwise the service call's result is returned, with notify_mode
		// taking the values listed above.
		if(!AotImCom.getInstance().isOnLine())
			return false;
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		return AotImSvc.FeatureChangeTribeNotifyMode(mAotImSvc.imSvc, tribe_id, notify_mode, user_key);
	}
	
	/**
	 * TBM退出群消息发送
	 * 
	 * @param gid
	 * @param groupName
	 * @param simbaid
	 * @param userName
	 */
	
	public static void sendQuitGroupBroadcast(long gid, String groupName, long simbaid, String userName)
	{
		// Returns silently when groupName is empty, when offline, or when there is no service.
		// userName is not checked and may be empty.
		if (TextUtil.isNull(groupName) || !AotImCom.getInstance().isOnLine() || AotImCom.getInstance().getAotImSvc() == null)
			return;
		
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		
		QuitGroupMsg quitGroupMsg = new QuitGroupMsg();
		quitGroupMsg.setUser_id(simbaid);
		quitGroupMsg.setUser_name(userName);
		quitGroupMsg.setTribe_name(groupName);
		quitGroupMsg.setTribe_id(gid + "");
		
		long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
		// e_client_userdef_prot_code_notify_exit_tribe is the TBM quit code, and sendD2DQuitGroupBroadcast sends the same payload under
		// e_client_userdef_code_new_d2d_quit_tribe.
		mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_notify_exit_tribe);
		mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
		mAotImSvc.ISPSetDestStdi(isp, 1, 0);
		mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
		
		AotImSvc.SendTbmUserDefineMsg(mAotImSvc.imSvc, gid, quitGroupMsg.toString(), isp);
	}
	
	/**
	 * D2D退出群消息发送
	 * 
	 * @param gid
	 * @param groupName
	 * @param simbaid
	 * @param userName
	 */
	
	public static void sendD2DQuitGroupBroadcast(long gid, String groupName, long simbaid, String userName)
	{
		if (TextUtil.isNull(groupName) || !AotImCom.getInstance().isOnLine() || AotImCom.getInstance().getAotImSvc() == null)
			return;
		
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		
		QuitGroupMsg quitGroupMsg = new QuitGroupMsg();
		quitGroupMsg.setUser_id(simbaid);
		quitGroupMsg.setUser_name(userName);
		quitGroupMsg.setTribe_name(groupName);
		quitGroupMsg.setTribe_id(gid + "");
		
		long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
		mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_code_new_d2d_quit_tribe);
		mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
		mAotImSvc.ISPSetDestStdi(isp, 1, 0);
		mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
		
		AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc, quitGroupMsg.toString(), isp);
	}
	
	/**
	 * 解散群发送解散群信息
	 * 
	 * @param gid
	 * @param groupName
	 *            群名称
	 * @param simbaid
	 * @param userName
	 */
	
	public static void sendDissolveGroupBroadcast(long gid, String groupName, long simbaid, String userName)
	{
		if (TextUtil.isNull(groupName) || !AotImCom.getInstance().isOnLine() || AotImCom.getInstance().getAotImSvc() == null)
			return;
		
		AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
		
		DissolveGroupMsg dissolveGroupMsg = new DissolveGroupMsg();
		dissolveGroupMsg.setTribe_id(gid + "");
		dissolveGroupMsg.setTribe_name(groupName);
		dissolveGroupMsg.setAdmin_name(userName);
		dissolveGroupMsg.setAdmin_user_id(simbaid);
		
		long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
		// e_client_userdef_prot_code_notify_dissolve_tribe is the TBM dissolve code, and the device-only sendDeleteGroupToDeviceMsg uses
		// e_client_userdef_code_new_d2d_delete_tribe.
		mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_prot_code_notify_dissolve_tribe);
		mAotImSvc.ISPSetSrcStdi(isp, -1, 0);
		mAotImSvc.ISPSetDestStdi(isp, 1, 0);
		mAotImSvc.ISPSetExhdFlagEx(isp, 1, 0, 0);
		
		AotImSvc.SendTbmUserDefineMsg(mAotImSvc.imSvc, gid, dissolveGroupMsg.toString(), isp);
	}
	
	/**
	 * 群或讨论组解散删除通知同账号下的其他设备
	 * 
	 * @param gid
	 * @param groupName
	 *            群名称
	 * @param adminSimbaid
	 * @param adminName
	 */
	
	public static void sendDeleteGroupToDeviceMsg(long gid, String groupName, long adminSimbaid, String adminName)
	{
		// Unlike sendDissolveGroupBroadcast, there is no name or online check here. Only a missing
		// service stops the send.
		if (AotImCom.getInstance().getAotImSvc() != null)
		{
			AotImSvc mAotImSvc = AotImCom.getInstance().getAotImSvc();
			
			DissolveGroupMsg dissolveGroupMsg = new DissolveGroupMsg();
			dissolveGroupMsg.setTribe_name(groupName);
			dissolveGroupMsg.setAdmin_name(adminName);
			dissolveGroupMsg.setAdmin_user_id(adminSimbaid);
			dissolveGroupMsg.setTribe_id(gid + "");
			
			long isp = mAotImSvc.CreateISP(mAotImSvc.imSvc);
			mAotImSvc.ISPSetCustomBusiCode(isp, AotImDefCmdConstant.e_client_userdef_code_new_d2d_delete_tribe);
			
			AotImSvc.SendD2DUserDefineMsg(mAotImSvc.imSvc, dissolveGroupMsg.toString(), isp);
		}
	}
	
}
