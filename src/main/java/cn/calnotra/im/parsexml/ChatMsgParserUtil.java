/*
 * Entry point for incoming IM chat events. parserMsg reads the raw JSON body and a header version
 * from the event, builds a header message through obtainMessage to work out the peer user id, and
 * makes sure that user is known locally. It then dispatches on the JSON "type" through
 * parseMessage to a per-type parser and hands the resulting list to a ParseMsgResultListener.
 * obtainMessage fills session, sender, contact type and time from the event. getSmileyStr turns a
 * smiley image path into an "&<img>id<img>&" token.
 */
package cn.calnotra.im.parsexml;

import cn.calnotra.AotImEvent;
import cn.calnotra.AotImSvc;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.messagebody.MessageBody;
import cn.calnotra.im.parser.im.AudioTalkMessageParse;
import cn.calnotra.im.parser.im.ContentMessageParse;
import cn.calnotra.im.parser.im.GroupOfflineFileMessageParse;
import cn.calnotra.im.parser.im.LinkMessageParse;
import cn.calnotra.im.parser.im.LocalAddressMessageParse;
import cn.calnotra.im.parser.im.OfflineFileMessageParser;
import cn.calnotra.im.parser.im.SignMessageParse;
import cn.calnotra.im.parser.im.UnknownMessageParse;
import cn.calnotra.im.parser.im.VideoTalkMessageParse;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.image.cache.UserImageCacheLoader;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgParserUtil {
	private static final String TAG = "ChatMsgParserUtil";

	/**
	 * Nothing happens when the IM service or the event is null. A malformed body is logged and
	 * dropped without calling the listener.
	 */
	public static void parserMsg(final AotImEvent event, final ParseMsgResultListener listener) {
		AotImSvc aotImSvc = AotImCom.getInstance().getAotImSvc();
		try{
			if(aotImSvc != null && event != null){
				String msgConent = AotImCom.getInstance().getImPktRowBodyCopy(event);
				long selftVer = AotImCom.getInstance().getImPktUserHeaderVersion(event.ImPktImpl);
				final JSONObject json = new JSONObject(msgConent);
				String nbr = json.optString("sender");
				String nickName = nbr;
				// The JSON "type" picks the parser; a missing key reads as 0.
				final int msgCmd = json.optInt("type");

				// This header is used only to resolve the peer user id; the per-type parsers build
				// their own messages. A null header, which obtainMessage returns for an unknown
				// group, stops processing here.
				final SimbaChatMessage tempSimbaChatMsg = obtainMessage(event);
				if (tempSimbaChatMsg != null) {
					long userid = event.SessionInfoPeerInnerID;
					String nbr1 = event.SessionInfoPeerNbr;
					// When the event carries no peer id, a one-to-one chat (contact type 1) uses
					// its session id. Other chats use the sender id unless the sender is the
					// current user, in which case userid stays 0.
					if (userid == 0) {
						if (tempSimbaChatMsg.mContactType == 1) {
							userid = tempSimbaChatMsg.mSessionid;
						} else {
							long currentuserid = GlobalVarData.getInstance().getCurrentUserId();
							if(currentuserid != tempSimbaChatMsg.mFromId) {
								userid =  tempSimbaChatMsg.mFromId;
							}
						}
					}
					// When validateLocalUser returns true, the message is parsed right here on the
					// calling thread. Each listener callback, success or error, parses the same
					// message on simbaThreadpool instead, so the message is still delivered when
					// the user lookup fails.
					if(UserCacheManager.getInstance().validateLocalUser(userid, nbr1, nickName, new UserCacheManager.GetUserResultListener() {
						@Override
						public void getUserResult(UserInfoBean userInfo) {
							SimbaApplication.simbaThreadpool.execute(new Runnable() {
								@Override
								public void run() {
									ArrayList<SimbaChatMessage> list = parseMessage(event, json,  msgCmd);
									if (list != null && listener != null) {
										listener.parse(list);
									}
								}
							});
						}

						@Override
						public void errorPesponse() {
							SimbaApplication.simbaThreadpool.execute(new Runnable() {
								@Override
								public void run() {
									ArrayList<SimbaChatMessage> list = parseMessage(event, json,  msgCmd);
									if (list != null && listener != null) {
										listener.parse(list);
									}
								}
							});
						}
					})){
						ArrayList<SimbaChatMessage>	list = parseMessage(event, json,  msgCmd);
						if (list != null && listener != null) {
							listener.parse(list);
						}
						// Only the synchronous path compares the peer's header version with the
						// cached avatar version; the callback paths skip this step.
						UserImageCacheLoader.getInstance().compareUserSelfVer(userid,RegexUtils.getLong(nbr1), selftVer);
					}
				}
			}
		}catch (JSONException e) {
			// Invalid JSON from the event body ends processing with only a stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * 消息解析
	 * @param event
	 * @param json
	 * @param msgCmd
	 */
	private static ArrayList<SimbaChatMessage> parseMessage(AotImEvent event, JSONObject json, int msgCmd) {

		// Stays null for types SHAKE and ONLINE_FILE, and whenever a parser returns null; callers then skip the
		// listener.
		ArrayList<SimbaChatMessage> list=null;
		// Each case creates a fresh parser, so parsers keep no state between messages.
		// AUTO_RESPONSE shares the plain content parser, and any unlisted type falls to
		// UnknownMessageParse.
		switch (msgCmd) {
			case MessageBody.NORMAL://  内容
			case MessageBody.AUTO_RESPONSE:
				ContentMessageParse contentParser = new ContentMessageParse();
				list = contentParser.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.SIGN: // sign
				SignMessageParse signMessageParse =	new SignMessageParse();
				list = signMessageParse.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.AUDIO_TALK: //audio
				AudioTalkMessageParse audioTalkMessageParse = new AudioTalkMessageParse();
				list = audioTalkMessageParse.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.VIDEO_TALK: //video
				VideoTalkMessageParse videoTalkMessageParse = new VideoTalkMessageParse();
				list = videoTalkMessageParse.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.LOCAL_ADDRESS://地址
				LocalAddressMessageParse localAddressMessageParse =	new LocalAddressMessageParse();
				list = localAddressMessageParse.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.SHAKE:
			case MessageBody.ONLINE_FILE:
				// not parsed here
				list = null;
				break;
			case MessageBody.OFFLINE_FILE:
				OfflineFileMessageParser offlineFileMessageParser = new OfflineFileMessageParser();
				list =  offlineFileMessageParser.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.LINK_MESSAGE://超链接
				LinkMessageParse linkMessageParse = new LinkMessageParse();
				list = linkMessageParse.parseMessage(event, json, msgCmd);
				break;
			case MessageBody.GROUP_OFFLINE_FILE:
				GroupOfflineFileMessageParse groupOfflineFileMessageParse = new GroupOfflineFileMessageParse();
				list = groupOfflineFileMessageParse.parseMessage(event, json, msgCmd);
				break;
			default:
				UnknownMessageParse unknownMessageParse = new UnknownMessageParse();
				list = unknownMessageParse.parseMessage(event, json, msgCmd);
		}
		return list;
	}

	/**
	 * Fills the message header from the event. Returns null only for event AOT_MSG_IM2UI_GROUP_MSG when the group is
	 * unknown or its gid is 0. Other unlisted event codes leave the session and contact fields
	 * unset.
	 */
	public static SimbaChatMessage obtainMessage(AotImEvent event) {
		SimbaChatMessage message = new SimbaChatMessage();

		if (event != null) {
			// Defaults to 0 for a live push. Sync takes precedence when an event reports both sync
			// and offline.
			int msgPushType = 0;

			//消息推送类型，离线消息，同步消息，推送消息
			if (event.isSyncMsg()) {
				msgPushType = SimbaChatMessage.PUSH_SYNC;
			} else if (event.isOfflineMsg()) {
				msgPushType = SimbaChatMessage.PUSH_OFFLINE;
			}

			message.mMsgPushType = msgPushType;

			switch (event.EvCode) {
				case AotImCmdConstant.AOT_MSG_IM2UI_A2A_MSG:
					// For a one-to-one message, the session and the sender are both the peer's
					// inner id.
					message.mSessionid = event.SessionInfoPeerInnerID;
					message.mContactType = 1;
					message.mFromId = event.SessionInfoPeerInnerID;

					//我的设备同步过来的消息
					if (event.SessionInfoT2TMyDeviceCcMsgPeerInnerID != 0) {
						//--设置现在会话用户或者群ID
						message.mSessionid = event.SessionInfoT2TMyDeviceCcMsgPeerInnerID;
						// A copy sent from another of the user's own devices: the session becomes
						// the peer named in the T2T field and the sender becomes the current user.
						message.mFromId = GlobalVarData.getInstance().getCurrentUserId();
						//--联系人类型
						message.mContactType = 1;
					}
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_GROUP_MSG:
					message.mSessionid = event.SessionInfoGroupID;
					message.mFromId = event.SessionInfoPeerInnerID;

					// The group must already be stored locally; without it the message cannot be
					// classified and the method returns null.
					GroupBean group = DaoFactory.getInstance().getGroupDao().searchById(message.mSessionid);
					if(group==null||group.gid==0){
						return null;
					}
					if (group.type == 0) {
						// Group type 0 maps to contact type 2; every other type maps to 3.
						message.mContactType = 2;
					} else {
						message.mContactType = 3;
					}
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_DEPARTGROUP_MSG:
					message.mSessionid = event.SessionInfoGroupID;
					message.mFromId = event.SessionInfoPeerInnerID;
					message.mContactType = 4;

					message.mCcUserid = event.SessionInfoCcInnerID;
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_D2D_CHAT_RECV_MSG:
					// Device-to-device messages have no session id; the sender is resolved from
					// the peer device guid, which is also kept on the message.
					message.mSessionid = 0;
					message.mFromId = ImStatusCacheManager.getInstance()
							.getMyDeviceLoginMode(event.SessionInfoPeerGuid);
					message.mGuid = event.SessionInfoPeerGuid;
					message.mContactType = 7;

					message.mCcUserid = event.SessionInfoCcInnerID;
					break;
			}
			// These fields are set for every non-null event, including event codes not listed in
			// the switch.
			message.mSimbaid = RegexUtils.getInt(event.SessionInfoPeerNbr);
			// The exact timestamp is preferred; when it is 0, MsgDateTime is converted instead.
			if (event.MsgDateTimeExact != 0) {
				message.mTime = event.MsgDateTimeExact;
			} else {
				message.mTime = TimeUtils.getTime(event.MsgDateTime);
			}
		}
		return message;
	}


	private final static String DEFAULT_SMILEY = "表情";
	private final static String SMILEYPATH1 = "~/系列一/";
	private final static String SMILEYPATH2 = "~/经典/";
	private final static String SMILEYPATH3 = "~/狮子/";
	private final static String SMILEYPATH4 = "~/萝卜头/";
	private final static String SMILEYPATH5 = "~/猫咪/";
	private final static String SMILEYPATH6 = "images/sys_face/f1/";

	/**
	 * Returns an empty string when TextUtil.isEmpty holds for the input. A path with no known
	 * prefix becomes DEFAULT_SMILEY. A known prefix with no usable "." after it also yields an
	 * empty string. Only the first matching prefix is used, checked in the order 1, 2, 6, 3, 4, 5.
	 */
	public static String getSmileyStr(String item_data) {
		StringBuffer content = new StringBuffer();

		if (!TextUtil.isEmpty(item_data)) {
			// end is the first "." anywhere in the string, not only after the prefix, so a dot
			// earlier in the path makes start < end fail.
			int end = item_data.indexOf(".");
			if (item_data.contains(SMILEYPATH1)) {
				int start = item_data.indexOf(SMILEYPATH1)
						+ SMILEYPATH1.length();
				if (start != -1 && end != -1 && start < end) {
					content.append("&<img>");
					String str = item_data.substring(start, end);
					// Series-one ids are offset by 10000: "~/系列一/5.gif" reads "5" and yields
					// "&<img>10005<img>&".
					int id = RegexUtils.getInt(str) + 10000;
					content.append(id);
					content.append("<img>&");
				}
			} else if (item_data.contains(SMILEYPATH2)) {
				int start = item_data.indexOf(SMILEYPATH2)
						+ SMILEYPATH2.length();
				if (start != -1 && end != -1 && start < end) {
					content.append("&<img>");
					String str = item_data.substring(start, end);
					// Classic ids are used unchanged: "~/经典/12.gif" yields "&<img>12<img>&".
					int id = RegexUtils.getInt(str);
					content.append(id);
					content.append("<img>&");
				}
			} else if (item_data.contains(SMILEYPATH6)) {
				int start = item_data.indexOf(SMILEYPATH6)
						+ SMILEYPATH6.length();
				if (start != -1 && end != -1 && start < end) {
					content.append("&<img>");
					String str = item_data.substring(start, end);
					int id = RegexUtils.getInt(str);
					content.append(id);
					content.append("<img>&");
				}
			} else if (item_data.contains(SMILEYPATH3)) {
				int start = item_data.indexOf(SMILEYPATH3)
						+ SMILEYPATH3.length();
				if (start != -1 && end != -1 && start < end) {
					content.append("&<img>");
					String str = item_data.substring(start, end);
					// This set is offset by 1, so file 0 becomes id 1.
					int id = RegexUtils.getInt(str) + 1;
					content.append(id);
					content.append("<img>&");
				}
			} else if (item_data.contains(SMILEYPATH4)) {
				int start = item_data.indexOf(SMILEYPATH4)
						+ SMILEYPATH4.length();
				if (start != -1 && end != -1 && start < end) {
					content.append("&<img>");
					String str = item_data.substring(start, end);
					int id = RegexUtils.getInt(str) + 1;
					content.append(id);
					content.append("<img>&");
				}
			} else if (item_data.contains(SMILEYPATH5)) {
				int start = item_data.indexOf(SMILEYPATH5)
						+ SMILEYPATH5.length();
				if (start != -1 && end != -1 && start < end) {
					content.append("&<img>");
					String str = item_data.substring(start, end);
					// This set is offset by 301, so file 4 becomes id 305.
					int id = RegexUtils.getInt(str) + 301;
					content.append(id);
					content.append("<img>&");
				}
			} else {
				content.append(DEFAULT_SMILEY);
			}
		}
		return content.toString();
	}

	/**
	 * Receives the parsed messages, either on the caller's thread or on simbaThreadpool, depending
	 * on which path parserMsg took. It is never called with null.
	 */
	public interface ParseMsgResultListener {

		void parse(ArrayList<SimbaChatMessage> parseResult);

	}
}
