/*
 * Base class for IM chat-message parsers. parseMessage stores the event, JSON and unit message
 * type in instance fields, reads type, sender and mid, and then calls the subclass's doParse.
 * doParse builds SimbaChatMessage objects through obtainMessage, which reads those fields. A
 * parser instance therefore holds one message's state at a time, and the fields must be set before
 * doParse runs. A second abstract parseMessage turns offline messages into roaming beans.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.AotImEvent;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TimeUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbstractImMessageParser {
	private static final String TAG = AbstractImMessageParser.class.getName();
	
	protected String sender;
	protected int type;
	protected String mid;
	
	/**
	 * obtainMessage increments this counter and never resets it in this code. Ids build from it:
	 * mid "abc" gives "abc" on the first call, then "abc1", "abc2".
	 */
	protected int msgIndex = 0;
	
	protected JSONObject json;
	protected AotImEvent event;
	protected int msgType;
	
	/**
	 * 处理聊天消息
	 * 
	 * @param ev
	 */
	public ArrayList<SimbaChatMessage> parseMessage(AotImEvent ev,JSONObject jn,int unitMsgType) {
		ArrayList<SimbaChatMessage> messages = new ArrayList<SimbaChatMessage>(3);
		json = jn;
		event = ev;
		msgType = unitMsgType;
		type = json.optInt("type");
		sender = json.optString("sender");
		mid = json.optString("mid");
		
		doParse(messages);
		
		// For sync events, the first parsed message is logged with its session, contact type and
		// time.
		if(ev.isSyncMsg() && messages!= null && messages.size()>0)
		{
			SimbaChatMessage m = messages.get(0);
			LogUtils.i(String.format("收到同步消息id=%s,mSessionid=%s,type=%s,time = %s,",mid ,m.mSessionid,m.mContactType,m.mTime));
		}
		
		return messages;
	}
	
	protected abstract void doParse(List<SimbaChatMessage> list);
	
	public abstract List<RoamingMessageBean> parseMessage(OfflineMessageInfo off, JSONObject n, int page);
	
	
	/**
	 * Returns null for a group message whose group is not cached or has gid 0, so callers must
	 * check. With a null event, only id and mMsgType are set.
	 */
	public SimbaChatMessage obtainMessage(AotImEvent ev) {
		SimbaChatMessage info = new SimbaChatMessage();
		if (msgIndex == 0) {
			info.id = mid;
		} else {
			info.id = mid + msgIndex;
		}
		msgIndex++;
		info.mMsgType = msgType;
		if(ev != null){
			int pushType = 0;
			// Sync messages get push type PUSH_SYNC and are marked shown. Offline ones get PUSH_OFFLINE, and
			// live ones keep 0.
			if (ev.isSyncMsg()) {
				pushType = SimbaChatMessage.PUSH_SYNC;// 同步消息
				info.mShow = 1;
			} else if (ev.isOfflineMsg()) {
				pushType = SimbaChatMessage.PUSH_OFFLINE;// 离线消息
			}
			info.mMsgPushType = pushType;
			
			// The event code sets the session id, the sender and the contact type. Types 1 to 4
			// and 7 come from the cases below; unknown codes leave them unset.
			switch (ev.EvCode) {
			case AotImCmdConstant.AOT_MSG_IM2UI_A2A_MSG:{// 单聊
				info.mSessionid = ev.SessionInfoPeerInnerID;
				info.mContactType = 1;
				info.mFromId = ev.SessionInfoPeerInnerID;
				//消息抄送,改下对应id
				if(ev.SessionInfoT2TMyDeviceCcMsgPeerInnerID != 0){
					info.mSessionid = ev.SessionInfoT2TMyDeviceCcMsgPeerInnerID;
					info.mFromId = GlobalVarData.getInstance().getCurrentUserId();
					info.mContactType = 1;
				}
				break;	
			}
			case AotImCmdConstant.AOT_MSG_IM2UI_GROUP_MSG:
			{
				info.mSessionid = ev.SessionInfoGroupID;
				info.mFromId = ev.SessionInfoPeerInnerID;
				GroupBean group = GroupCacheManager.getInstance().getGroup(info.mSessionid);
				if(group!=null&&group.gid!=0){
					// Group type 0 maps to contact type 2; any other group type maps to 3.
					if(group.type==0){
						info.mContactType = 2;// 群聊
					}else{
						info.mContactType = 3;// 公共群
					}
				}else{
					return null;
				}
				break;	
			}
			case AotImCmdConstant.AOT_MSG_IM2UI_DEPARTGROUP_MSG:
			{// 群通知
				info.mSessionid = ev.SessionInfoGroupID;
				info.mFromId = ev.SessionInfoPeerInnerID;
				info.mContactType = 4;
				info.mCcUserid = ev.SessionInfoCcInnerID;
				break;
			}
			case AotImCmdConstant.AOT_MSG_IM2UI_D2D_CHAT_RECV_MSG: {
				// The my-device session always uses session id 0. The sender is looked up from the
				// peer GUID's login mode.
				info.mSessionid = 0;// 个人端我的设备会话，对应的会话id为0
				info.mFromId = ImStatusCacheManager.getInstance().getMyDeviceLoginMode(ev.SessionInfoPeerGuid);
				info.mGuid = ev.SessionInfoPeerGuid;
				info.mContactType = 7;
				info.mCcUserid = ev.SessionInfoCcInnerID;
				break;
			}
			default:
				break;
			}
			
			info.mSimbaid = RegexUtils.getInt(ev.SessionInfoPeerNbr);
			
			// The exact timestamp is used when non-zero; otherwise MsgDateTime is converted with
			// TimeUtils.
			if (ev.MsgDateTimeExact != 0) {
				info.mTime = ev.MsgDateTimeExact;
			} else {
				info.mTime = TimeUtils.getTime(ev.MsgDateTime);
			}
		}
		
		return info;
	}
}
