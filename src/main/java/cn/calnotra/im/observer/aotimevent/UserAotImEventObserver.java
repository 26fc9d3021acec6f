/*
 * Receives events from the IM layer and routes each one by its EvCode to a handler that reads the
 * packet body, updates the local caches and database, and tells the rest of the app. Incoming chat
 * messages are split into offline, sync and real-time queues. Send results update the stored
 * record of the message. Server notices of type 4 and broadcast packets share one path,
 * parseNmsMsg, which picks a handler by busi_code. Most handlers pass their results on through
 * MsgQueue, ServerNofifyMsgSubject, AotImCallReceiverHandle broadcasts or EventBus posts. User
 * data is parsed on the shared thread pool, and the login control is told whether the parse
 * worked.
 */
package cn.calnotra.im.observer.aotimevent;

import android.os.Looper;

import cn.fxtone.activity.R;
import cn.calnotra.AotImEvent;
import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.activitys.event.RefreshMyDeviceEvent;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.InviteEnterSysMsg;
import cn.calnotra.bean.NmsMessageBean;
import cn.calnotra.bean.NotifyMsgContentBean;
import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.ServiceNotifyMsg;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.cache.MessageSendStatusCache;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.login.ImLoginControl;
import cn.calnotra.im.model.OfflineMsgQuene;
import cn.calnotra.im.model.SyncMsgQuene;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.nms.body.ClinetVersionUpdateMessage;
import cn.calnotra.im.nms.body.DefaultEnteridChangeNmsMessage;
import cn.calnotra.im.nms.body.DisbandOrganization;
import cn.calnotra.im.nms.body.EnterVersionChangeMessage;
import cn.calnotra.im.nms.body.InviteResultNmsMessage;
import cn.calnotra.im.nms.body.LeaveEnterNmsMessage;
import cn.calnotra.im.nms.body.NmsMsgBody;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.observer.servernotifymsg.ServerNofifyMsgSubject;
import cn.calnotra.im.parsexml.ChatMsgParserUtil;
import cn.calnotra.im.parsexml.ImXmlParseUtil;
import cn.calnotra.im.parsexml.ServiceNofityMsgParser;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.manager.OrganizationLoadManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.LogIntervalUtil;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * @ClassName: UserAotImEventObserver
 * @Description: 接收用户数据、用户状态、发送消息返回结果
 */
public class UserAotImEventObserver implements Observer<AotImEvent>
{
	/**
	 * Log tag for the SimbaLog calls in this class; it holds the fully qualified class name.
	 */
	public static final String TAG = UserAotImEventObserver.class.getName();

	/**
	 * Called once for each IM event, and a null event is ignored. An EvCode not listed in the
	 * switch is dropped without any effect. Any Exception or Error thrown by a handler is printed
	 * and not thrown back to the subject that called update, so one bad packet does not end
	 * delivery.
	 */
	@Override
	public void update(AotImEvent aotImEvent)
	{
		if (aotImEvent != null)
		{
			try
			{
				// Several codes share one handler: five status-list codes go to getUserStatus, two
				// receive codes to parseA2AChatMsg, four send-result codes to msgSendCheck and
				// four broadcast codes to receiveEntBroadcastMsg.
				switch (aotImEvent.EvCode)
				{
				case AotImCmdConstant.AOT_MSG_IM2UI_LGS_GET_USERDATA:
					parseUserData(aotImEvent);
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_BUDDY_ONLINE_LIST:
				case AotImCmdConstant.AOT_MSG_IM2UI_ENT_ONLINE_LIST:
				case AotImCmdConstant.AOT_MSG_IM2UI_BUDDY_STATUS_CHANGE_LIST:
				case AotImCmdConstant.AOT_MSG_IM2UI_ENT_STATUS_CHANGE_LIST:
				case AotImCmdConstant.AOT_MSG_IM2UI_NOTIFY_USER_STAUS_LIST_CHANGE:
					getUserStatus(aotImEvent);
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_A2A_MSG:
				case AotImCmdConstant.AOT_MSG_IM2UI_D2D_CHAT_RECV_MSG:
					parseA2AChatMsg(aotImEvent);
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_SEND_SINGLE_CHAT_MSG_RET:
				case AotImCmdConstant.AOT_MSG_IM2UI_SEND_TRIBE_CHAT_MSG_RET:
				case AotImCmdConstant.AOT_MSG_IM2UI_SEND_ENT_CHAT_MSG_RET:
				case AotImCmdConstant.AOT_MSG_IM2UI_D2D_CHAT_SEND_MSG_RET:
					msgSendCheck(aotImEvent);
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_GET_SRV_NOTIFY_MSG:
					receiveServiceNoticeMsg(aotImEvent);
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_EBM_USERDEF_MSG:
					parseEbmDefMsg(aotImEvent); //接收设置默认id结果
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_MY_DEVICE_ONLINE_LIST:
				case AotImCmdConstant.AOT_MSG_IM2UI_MY_DEVICE_STATUS_CHANGE_LIST:
					getMyDeviceUserStatus(aotImEvent); // 获取我的多设备
					break;
				case AotImCmdConstant.AOT_MSG_IM2UI_SYS_ENT_BROADCAST_MSG:
				case AotImCmdConstant.AOT_MSG_IM2UI_SYS_TRIBE_BROADCAST_MSG:
				case AotImCmdConstant.AOT_MSG_IM2UI_SYS_MULTICAST_MSG:
				case AotImCmdConstant.AOT_MSG_IM2UI_SYS_BROADCAST_MSG:
					receiveEntBroadcastMsg(aotImEvent); // 接收后台广播消息
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Error e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void parseEbmDefMsg(AotImEvent aotImEvent) {
		if (aotImEvent.Ret == 0) {
			int wParam = (int) aotImEvent.wParam;
		}
	}


	/**
	 * 消息发送结果处理
	 *
	 * @param aotImEvent
	 */
	public void msgSendCheck(AotImEvent aotImEvent)
	{
		if (aotImEvent != null)
		{
			// StrUserKey carries the id of the message that was sent. The stored record is found
			// by that id, and the id is compared again so that only an exact match is changed.
			String msgId = aotImEvent.StrUserKey;
			if (!TextUtil.isEmpty(msgId))
			{
				final SimbaChatMessage chatMessage = DaoFactory.getInstance().getChatRecordDao().searchByMsgid(msgId);
				if (chatMessage != null && msgId != null && msgId.equals(chatMessage.id))
				{
					// Ret 0 marks the message as sent (status 0), and any other Ret marks it as
					// failed (status 1). On success the time is taken from MsgDateTimeExact if
					// set, else from PktExhdTimeStamp, else the old time is kept; for example 0
					// and 5000 give mTime 5000.
					if (aotImEvent.Ret == 0)
					{
						chatMessage.mMsgSendStatus = 0;
						if (aotImEvent.MsgDateTimeExact != 0)
						{
							chatMessage.mTime = aotImEvent.MsgDateTimeExact;
						}
						else if (aotImEvent.PktExhdTimeStamp != 0)
						{
							chatMessage.mTime = aotImEvent.PktExhdTimeStamp;
						}

					}
					else
					{
						// 消息未发送成功;
						chatMessage.mMsgSendStatus = 1;
					}
					// The contact list is updated from the changed message before the record is
					// written, so both hold the same send status.
					ChatContactData.getInstance().updateContactMsgSendStatus(chatMessage.getContact(true));
					// insert writes back the updated status and time of the existing record, which
					// the screens then show (256). The send-status cache is filled afterwards, on
					// the thread pool.
					DaoFactory.getInstance().getChatRecordDao().insert(chatMessage);
					AotImCallReceiverHandle.sendBroadcast(256);
					// chatMessage is final so that the Runnable can capture it. The cache is
					// written after the record, on the pool, so it can lag behind the database for
					// a short time.
					SimbaApplication.simbaThreadpool.execute(new Runnable()
					{

						@Override
						public void run()
						{

							MessageSendStatusCache.getInstance().put(chatMessage.id, chatMessage.mMsgSendStatus); // 消息发送结果
						}
					});
				}
			}
		}
	}

	/**
	 * 处理获取我的设备结果
	 * @param aotImEvent
	 */
	public void getMyDeviceUserStatus(AotImEvent aotImEvent) {

		if (aotImEvent != null) {
			// Unlike getUserStatus this path does not check Ret. lParam is turned into the list of
			// status entries, and if that list is null nothing at all happens.
			AotImUserStatusInfo[] status_info_array = AotImCom.getInstance().
					getUserStatusInfoList(aotImEvent.lParam);
			if (status_info_array != null) {
				for (AotImUserStatusInfo statusinfo : status_info_array) {
					ImStatusCacheManager.getInstance().putMyDeviceStatus(statusinfo);
				}


				// Each status entry is cached first, then the device list is refreshed. After that
				// a broadcast carries the current user id as text, and a RefreshMyDeviceEvent is
				// posted.
				FriendGroupData.getInstance().refreshMyDrvice();
				AotImCallReceiverHandle.sendBroadcastByParam(48, GlobalVarData.getInstance().getCurrentUserId() + "");

				EventBus.getDefault().post(new RefreshMyDeviceEvent());
			}
		}
	}

	/**
	 * 企业版本更新
	 * @param nmsMessageBean
	 */
	private void enterVersionUpdate(NmsMessageBean nmsMessageBean) {

		// Returns at once unless the body is an EnterVersionChangeMessage, so a bean with a
		// missing or other body has no effect.
		if(nmsMessageBean == null || nmsMessageBean.nmsMsgBody == null || !(nmsMessageBean.nmsMsgBody instanceof EnterVersionChangeMessage))
			return;

		// A boolean resource picks the path. If true, the enterprise id and version are queued for
		// download: integer 19 is posted first, then the bean is queued, then the bean is posted.
		// If false, integer 17 is posted and only the flag EventConstant.onResume_NeedUpOrg is
		// set.
		if(SimbaApplication.mContext.getResources().getBoolean(R.bool.is_need_update_enters)) {
			EnterVersionChangeMessage enterMessageBean = ((EnterVersionChangeMessage) nmsMessageBean.nmsMsgBody);
			OrgVersionBean bean = new OrgVersionBean();

			bean.entid = enterMessageBean.enter_id;
			bean.version = enterMessageBean.ver;

            EventBus.getDefault().post(19);
			OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoad(bean);

			EventBusUtil.post(bean);
		}else{
			EventBus.getDefault().post(17);
			EventConstant.onResume_NeedUpOrg = true;
		}
	}

	/**
	 * 客户端新版本
	 */
	private void clientNewVersion() {
		AotImCallReceiverHandle.sendBroadcast(2561);
	}

	/**
	 * 共享空间文件上传提示
	 * @param recordsetNode
	 */
	private void shareSpaceFileNotice(Element recordsetNode) {
		// All values are read as attributes of the same ud_msg record that parseNmsMsg parsed.
		if(recordsetNode != null) {
			String clan_id = recordsetNode.getAttribute("clan_id");
			String sender = recordsetNode.getAttribute("sender");
			String clan_type = recordsetNode.getAttribute("clan_type");
			String file_name = recordsetNode.getAttribute("file_name");
			String file_num = recordsetNode.getAttribute("file_num");

			int simbaid = RegexUtils.getInt(sender);
			UserInfoBean userBean = UserCacheManager.getInstance().getUserInfoBySimbaid(simbaid);
			int groupType = RegexUtils.getInt(clan_type);
			int gid = RegexUtils.getInt(clan_id);
			// The notice is built only when the sender's number resolves to a cached user with a
			// nonzero userid, because the message is sent in that user's name.
			if(userBean != null && userBean.userid != 0) {
				String uploadSpaceFileNoticeMsg = String.format("%s往共享空间上传了%s个文件\"%s\"", userBean.getNickName(), file_num, file_name);

				SimbaChatMessage msg = null;
				// A clan_type of 0 gives a group message and any other value gives a department
				// message. For example clan_type "0" with clan_id "88" calls
				// generatorGroupMsg(userid, 88, text, 12). The text holds the nickname, file_num
				// and file_name in that order.
				if(groupType == 0) {
					msg =  SimbaMessageGenerator.generatorGroupMsg(userBean.userid, gid, uploadSpaceFileNoticeMsg, 12);
				}else
				{
					msg =  SimbaMessageGenerator.generatorDepartMsg(userBean.userid, gid, 0L, uploadSpaceFileNoticeMsg, 12);
				}

				if(msg != null)
				{
					MsgQueue.getInstance().notifyObservers(msg);
				}
			}
		}
	}

	/**
	 * 视频通知
	 * @param recordsetNode
	 */
	private void videoMeetingNotice(Element recordsetNode) {
		// Invitations sent by the current user are skipped, so only invitations from others become
		// chat messages.
		if(recordsetNode != null) {
			String videoSubject = recordsetNode.getAttribute("video_subject"); // 会议主题
			String sender = recordsetNode.getAttribute("sender");

			int simbaid = RegexUtils.getInt(sender);
			if (simbaid != GlobalVarData.getInstance().getCurrentSimbaId()) { // 不是自己
				long userid = UserCacheManager.getInstance().getUserIdBySimbaId(simbaid);
				String userName = UserCacheManager.getInstance().getNickName(userid);
				// If the cache has no nickname, the raw sender attribute is shown instead.
				if (TextUtil.isEmpty(userName))
					userName = "" + sender;
				// A nickname fallback alone is not enough: with no cached userid no message is
				// made, since generatorUserMsg needs a sender id.
				if (userid != 0) {
					String videoMsg = String.format("%s邀请您加入视频会议,会议主题:%s", userName, videoSubject);
					SimbaChatMessage simbaMsg = SimbaMessageGenerator.generatorUserMsg(userid, GlobalVarData.getInstance().getCurrentUserId(), videoMsg);

					if (simbaMsg != null) { // 找到用户
						// generatorUserMsg takes no type, so the type is set on the result before
						// it is given to the observers.
						simbaMsg.mMsgType = 12; // 设置视频会议
						MsgQueue.getInstance().notifyObservers(simbaMsg); // 通知观察者更新视频
					}
				}
			}
		}
	}

	/**
	 * 电话会
	 * @param recordsetNode
	 */
	private void phoneMeetingNotice(Element recordsetNode) {
		// Unlike the two handlers above, this one has no null guard; parseNmsMsg calls it only
		// with an element that is not null.
		String subject =  recordsetNode.getAttribute("subject"); // 会议主题
		String sender = recordsetNode.getAttribute("sender");
		String member = recordsetNode.getAttribute("member");
		String joinUrl = recordsetNode.getAttribute("join_url");
		String start_time = recordsetNode.getAttribute("start_time");

		int simbaid = RegexUtils.getInt(sender);
		if(simbaid != GlobalVarData.getInstance().getCurrentSimbaId()) { // 不是自己
			long userid = UserCacheManager.getInstance().getUserIdBySimbaId(simbaid);
			String userName = UserCacheManager.getInstance().getNickName(userid);
			if(TextUtil.isEmpty(userName))
			{
				userName = "" + sender;
			}
			if(userid != 0)
			{
				// The text holds the sender's name and the raw member attribute; the subject is
				// read but not part of the text.
				String videoMsg = String.format("%s邀请您加入电话会议,参会成员:%s", userName, member);
				SimbaChatMessage simbaMsg = SimbaMessageGenerator.generatorUserMsg(userid, GlobalVarData.getInstance().getCurrentUserId(), videoMsg);

				if (simbaMsg != null) // 找到用户
				{
					simbaMsg.mMsgType = 12; // 设置电话会议提示
					MsgQueue.getInstance().notifyObservers(simbaMsg); // 通知观察者
				}
			}
		}
	}

	/**
	 * 接收后台通用通知消息
	 *
	 * @param aotImEvent
	 */
	public void receiveServiceNoticeMsg(AotImEvent aotImEvent)
	{
		// Only Ret 0 is handled. The body is read as an "aot" record and split into a list of
		// ServiceNotifyMsg.
		if (aotImEvent.Ret == 0)
		{
			// 取得包内容
			String content = AotImCom.getInstance().getImPktRowBodyCopy(aotImEvent);
			SimbaLog.v(TAG, "content:" + content);

			// 调用解析器
			Node nRecordsetNode = ImXmlParseUtil.getRecordNode(content, "aot");
			if (nRecordsetNode != null && nRecordsetNode instanceof Element)
			{
				Element recordsetNode = (Element) nRecordsetNode;
				if (recordsetNode != null)
				{
					List<ServiceNotifyMsg> list = ServiceNofityMsgParser.parseServiceNofityMessage(recordsetNode);

					if(list != null)
					{
						for(ServiceNotifyMsg serviceNotifyMsg : list)
						{
							// A type 4 entry carries a ud_msg body in its content, so it takes the
							// same parseNmsMsg path as a broadcast packet and gets the event time.
							// Every other type is read as JSON and handed to
							// ServerNofifyMsgSubject.
							if(serviceNotifyMsg.type == 4)
							{
								parseNmsMsg(serviceNotifyMsg.content, aotImEvent.MsgDateTimeExact);

							}
							else
							{
								// 将整个内容纳入
								handleMsgForCommon(serviceNotifyMsg);


								// handleMsgForCommon sets time from InviteTime, and optLong gives
								// 0 when that key is missing. For example, a notice without
								// InviteTime ends with time set to the event's MsgDateTimeExact.
								if(serviceNotifyMsg.time == 0)
								{
									serviceNotifyMsg.time = aotImEvent.MsgDateTimeExact;
								}
								ServerNofifyMsgSubject.getInstance().notifyObservers(serviceNotifyMsg);
							}
						}
					}

				}
			}
		}
	}

    public void receiveEntBroadcastMsg(AotImEvent aotImEvent) {
        if (aotImEvent.Ret == 0) {
            String content = AotImCom.getInstance().getImPktRowBodyCopy(aotImEvent);
			// Every ampersand becomes "&amp;" before the XML parse in parseNmsMsg, so a bare "&"
			// in the body does not stop the record from being read. An empty body stays empty, so
			// the check below sees the same result.
			content = content.replaceAll("&","&amp;");
			// With no body there is nothing to parse, so the server notify messages are requested
			// instead, using a new sequence number from AotImEventCallbackManager.
			if(TextUtil.isEmpty(content)) // 没有内容
                AotImCom.getInstance().FeatureGetSrvNotifyMsg(AotImEventCallbackManager.getSequenceNumber());
            else{
                parseNmsMsg(content, aotImEvent.MsgDateTimeExact);
            }
        }
    }

	private void parseNmsMsg(String content, long msgDateTimeExact) {
		// A node that exists but is not an Element is only logged. The parsed bean's time is then
		// replaced with the event time before any handler sees it.
		Node nRecordsetNode = ImXmlParseUtil.getRecordNode(content, "ud_msg");
		if (nRecordsetNode != null)
		{
			if (nRecordsetNode instanceof Element)
			{
				Element recordsetNode = (Element) nRecordsetNode;
				if (recordsetNode != null)
				{
					NmsMessageBean nmsMessageBean = ImXmlParseUtil.parseEntBroadCast(recordsetNode);
					if (nmsMessageBean != null)
					{
						nmsMessageBean.time = msgDateTimeExact;
						// Codes 0, 5, 6 and 7 read raw attributes from the record element. Codes
						// 1, 4 and 8 to 11 use the parsed nmsMsgBody, and each of those handlers
						// checks its type. Any other busi_code is dropped.
						switch (nmsMessageBean.busi_code)
						{
						case 0: // 共享空间文件上传
							// Under code 0 only busi_type 3 is handled; any other busi_type does
							// nothing.
							switch (nmsMessageBean.busi_type)
							{
							case 3:
								shareSpaceFileNotice(recordsetNode);
								break;
							}
							break;
						case 1: // 企业版本更新
							enterVersionUpdate(nmsMessageBean);
							break;
						case 4:// 客户端版本更新
							compareVersion(nmsMessageBean.nmsMsgBody, nmsMessageBean.sid);
							break;
						case 5:// 发起视频会议邀请
							videoMeetingNotice(recordsetNode);
							break;
						case 6:// 发起电话会议邀请
							phoneMeetingNotice(recordsetNode);
							break;
						case 7:// 抄送
							pushMessageNotice(recordsetNode);
							break;
						case 8:// 加入企业
							receiveInviteenterResult(nmsMessageBean.nmsMsgBody, nmsMessageBean.time);
							break;
						case 9:// 邀请退出企业
							leaveEnterResult(nmsMessageBean.nmsMsgBody, nmsMessageBean.time);
							break;
						case 10: // 修改默认企业id
							defaultEnteridChangeResult(nmsMessageBean.nmsMsgBody);
							break;
						case 11: // 解散企业
							disbandOrganization(nmsMessageBean.nmsMsgBody, nmsMessageBean.time);
							break;
						}

					}
				}
			}
			else
			{
				SimbaLog.v(TAG, "node:" + nRecordsetNode.toString());
			}
		}
	}

	/**
	 * 解散企业
	 * @param nmsMsgBody
	 */
	public void disbandOrganization(NmsMsgBody nmsMsgBody, long msgDateTimeExact) {
		LogUtils.d(nmsMsgBody);
		// The name is filled from the company cache before the body is turned into JSON, so it is
		// stored inside the system message. If the cache has no name, nothing happens: no message
		// is stored and the enterprise is not left.
		if(nmsMsgBody != null && nmsMsgBody instanceof DisbandOrganization) { // 解散企业
			DisbandOrganization disbandOrganization = (DisbandOrganization) nmsMsgBody;
			disbandOrganization.enter_name = CompanyCacheManager.getInstance().getCompanyName(disbandOrganization.enter_id);
			if(!TextUtil.isEmpty(disbandOrganization.enter_name)) {
				SysMsgBean sysMsgBean = new SysMsgBean();
				sysMsgBean.msgContent = new Gson().toJson(disbandOrganization);
				sysMsgBean.time = msgDateTimeExact;
				// The system message (type 7) is stored first, then added to MsgQueue, broadcast
				// and prompted. Only after that is the enterprise left locally and a system
				// notification shown.
				sysMsgBean.type = 7;
				DaoFactory.getInstance().getSysMsgDao().insert(sysMsgBean);

				MsgQueue.getInstance().attach(sysMsgBean);
				AotImCallReceiverHandle.sendBroadcast(257);
				MsgPromptUtil.prompt(sysMsgBean);

				OrganizationEditManager.leaveEnter(disbandOrganization.enter_id); // 自己离开企业
				NotificationMsg.getInstance().notificationSysMsg(sysMsgBean);
			}
		}
	}

	/**
	 * 修改默认企业
	 * @param nmsMsgBody
	 */
	public void defaultEnteridChangeResult(NmsMsgBody nmsMsgBody) {
		if(nmsMsgBody != null && nmsMsgBody instanceof DefaultEnteridChangeNmsMessage) {
			DefaultEnteridChangeNmsMessage defaultEnteridChangeNmsMessage = (DefaultEnteridChangeNmsMessage) nmsMsgBody;

			// The default enterprise is stored under the current user's id, so each account on the
			// device keeps its own default. The refresh is posted after the new value is stored.
			SharePrefs.setDefaultOrgFlag(GlobalVarData.getInstance().getCurrentUserId(), defaultEnteridChangeNmsMessage.enterid);
			EventBusUtil.postOrgDefaultRefresh();
		}
	}

	/**
	 * 解散/邀请退出该企业
	 *
	 * @param nmsMsgBody
	 */
	private static void leaveEnterResult(NmsMsgBody nmsMsgBody, long msgDateTimeExact) {
		if(nmsMsgBody != null && nmsMsgBody instanceof LeaveEnterNmsMessage) {
			LeaveEnterNmsMessage leaveEnterNmsMessage = (LeaveEnterNmsMessage) nmsMsgBody;

			// The local membership is always removed, for whichever account the message names,
			// before deciding whether to show anything.
			OrganizationEditManager.leaveEnter(leaveEnterNmsMessage.enter_id, leaveEnterNmsMessage.acc_nbr);

			// A system message (type 6) is made only when the removed account is the current user
			// and the sender is someone else. For example, acc_nbr 1001 with sender_nbr "1001"
			// means the user left alone and gets no message, while sender_nbr "2002" stores one.
			if (leaveEnterNmsMessage.acc_nbr == GlobalVarData.getInstance().getCurrentSimbaId() && !leaveEnterNmsMessage.sender_nbr.equals(String.valueOf(leaveEnterNmsMessage.acc_nbr))) { // 生成消息(管理员邀请退出系统)
				SysMsgBean sysMsgBean = new SysMsgBean();
				sysMsgBean.msgContent = new Gson().toJson(leaveEnterNmsMessage);
				sysMsgBean.time = msgDateTimeExact;
				sysMsgBean.type = 6;
				DaoFactory.getInstance().getSysMsgDao().insert(sysMsgBean);

				MsgQueue.getInstance().attach(sysMsgBean);
				AotImCallReceiverHandle.sendBroadcast(257);

				MsgPromptUtil.prompt(sysMsgBean);

				NotificationMsg.getInstance().notificationSysMsg(sysMsgBean);
			}
		}
	}

	private void receiveInviteenterResult(NmsMsgBody nmsMsgBody, long msgDateTimeExact) {
		if(nmsMsgBody != null && nmsMsgBody instanceof InviteResultNmsMessage) {
			InviteResultNmsMessage inviteResultNmsMessage = (InviteResultNmsMessage) nmsMsgBody;

			// sender_inner_id is compared with the current user id (not the simba id). When they
			// match, the pending invitation record is updated; when the enterprise is not cached,
			// or is cached with enterId 0, it is queued for download by id.
			if(RegexUtils.getLong(inviteResultNmsMessage.sender_inner_id) == GlobalVarData.getInstance().getCurrentUserId()) {// sender_inner_id 是自己
				updateInviteenterResult(inviteResultNmsMessage.enter_id, inviteResultNmsMessage.opt_type);

				CompanyBean companyBean = CompanyCacheManager.getInstance().getCompany(inviteResultNmsMessage.enter_id);
				if (companyBean == null || companyBean.enterId == 0) {
					OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoad(inviteResultNmsMessage.enter_id);
				}
			}else{
				// For invitations sent by others, a type 5 system message is stored with the event
				// time and then queued, broadcast, prompted and notified, in the same order as the
				// other system messages.
				SysMsgBean sysMsgBean = new SysMsgBean();
				sysMsgBean.msgContent = new Gson().toJson(inviteResultNmsMessage);
				sysMsgBean.type = 5;
				sysMsgBean.time = msgDateTimeExact;
				DaoFactory.getInstance().getSysMsgDao().insert(sysMsgBean);
				MsgQueue.getInstance().attach(sysMsgBean);
				AotImCallReceiverHandle.sendBroadcast(257);
				MsgPromptUtil.prompt(sysMsgBean);
				NotificationMsg.getInstance().notificationSysMsg(sysMsgBean);
			}
		}
	}

	/**
	 * 处理消息中心里显示的状态
	 *
	 * @param enterid
	 * @param result
	 *
	 */
	private void updateInviteenterResult(long enterid, int result) {
		// This looks for a TYPE_INVITE_ENTER system message that invited the current user into this
		// enterprise and is still pending (result 0). An opt_type of 1 stores result 1 and any
		// other value stores 2. Only the first match is updated.
		List<SysMsgBean> list = DaoFactory.getInstance().getSysMsgDao().searchByType(SysMsgBean.TYPE_INVITE_ENTER);
		if (list != null) {
			for (SysMsgBean sysMsgBean : list) {
				// initNode runs before each getNode check; entries whose node is missing or not an
				// InviteEnterSysMsg are skipped.
				sysMsgBean.initNode();
				if(sysMsgBean.getNode() != null && sysMsgBean.getNode() instanceof InviteEnterSysMsg) {
					InviteEnterSysMsg inviteResultNmsMessage = (InviteEnterSysMsg) sysMsgBean.getNode();

					if (inviteResultNmsMessage.getFromEnterId () == enterid
							&& GlobalVarData.getInstance().getCurrentSimbaId() == RegexUtils.getLong(inviteResultNmsMessage.getInviteBuddy())
							&& sysMsgBean.result == 0) {
						if (result == 1) {
							sysMsgBean.result = 1;
						}else{
							sysMsgBean.result = 2;
						}
						// insert writes the changed result back into the existing record, and
						// break stops the loop after the first match.
						DaoFactory.getInstance().getSysMsgDao().insert(sysMsgBean);
						break;
					}
				}
				AotImCallReceiverHandle.sendBroadcast(257);
			}
		}
	}

	/**
	 * 通用类型的消息
	 * @param msg
	 */
	private boolean handleMsgForCommon(ServiceNotifyMsg msg)
	{
		// Null or empty content returns true and leaves msg unchanged. Only a JSONException
		// returns false. Missing keys fall back to the opt* defaults, such as 0 for optInt and
		// optLong.
		if (msg != null && !TextUtil.isEmpty(msg.content))
		{
			NotifyMsgContentBean contentBean = new NotifyMsgContentBean();
			try
			{
				JSONObject objRoot = new JSONObject(msg.content);
				contentBean.setCode(objRoot.optInt("code"));// 状态码
				contentBean.setData(objRoot.optJSONObject("data")); // 业务数据对象
				contentBean.setName(objRoot.optString("name")); // 用户名
				contentBean.setOptType(objRoot.optInt("opType")); // 操作类型（0:添加//1:删除//2:修改）
				contentBean.setTimeMs(objRoot.optString("InviteTime")); // 时间戳
				msg.contentBean = contentBean;
				// For example, content {"code":200,"opType":1,"InviteTime":"123"} gives code 200,
				// optType 1 and time 123, because optLong also reads a number written as a string.
				msg.time = objRoot.optLong("InviteTime");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}


	/**
	 * 接收到消息
	 * @param nmsMessageBody
	 * @param sid
	 */
	private void compareVersion(NmsMsgBody nmsMessageBody, String sid) {
		// The message is applied only when it names no sid or names this client's sid, so updates
		// meant for other builds are dropped.
		if (TextUtil.isEmpty(sid) || sid.equals(CustomVersionUtil.str_client_sid())) {
			if (nmsMessageBody != null && nmsMessageBody instanceof ClinetVersionUpdateMessage) {
				ClinetVersionUpdateMessage clinetVersionUpdateMessage = (ClinetVersionUpdateMessage) nmsMessageBody;
				String currentVersion = PackUtils.getVersionName(SimbaApplication.mContext);

				boolean compareResult = TextUtil.compareVersion(clinetVersionUpdateMessage.min_ver, currentVersion); // 比较本地版本和最小版本
				boolean compareNewVersionResult = TextUtil.compareVersion(clinetVersionUpdateMessage.new_ver, currentVersion); // 比较本地版本和最新版本
				// When the new_ver check is false, the text "version_" plus new_ver is stored
				// under client_new_version and a broadcast follows; for example new_ver "3.2"
				// stores "version_3.2". Otherwise the has-new-version flag is cleared.
				if (!compareNewVersionResult) {
					SharePrefs.set(SimbaApplication.mContext, "client_new_version", "version_"
							+ clinetVersionUpdateMessage.new_ver);
					clientNewVersion();
				} else {
					SharePrefs.setHasNewVersion(SimbaApplication.mContext, false);
				}

				// The force flag is reset on every matching message. It is then set again,
				// followed by logout and a FouceUpdateEvent post, only when the min_ver check is
				// false.
				GlobalVarData.getInstance().setFoceUpdate(false);

				if (!compareResult) {
					GlobalVarData.getInstance().setFoceUpdate(true);
					AotImCom.getInstance().logout();
					EventBus.getDefault().post(new EventConstant.FouceUpdateEvent());
				}
			}
		}
	}

	/**
	 * 抄送推送事件
	 * @param recordsetNode
	 */
	private void pushMessageNotice(Element recordsetNode) {
		// The bean is built from the whole record element and added with attach, the same call
		// used for system messages, not notifyObservers as used for chat messages.
		PushMessageBean pushMessageBean = new PushMessageBean(recordsetNode);
		MsgQueue.getInstance().attach(pushMessageBean);
	}

	/**
	 * 是否为ui线程
	 * @return
	 */
	public boolean isMainThread() {
		// True only when the calling thread is the thread of the main Looper.
		return Looper.getMainLooper().getThread() ==  Thread.currentThread();
	}

	/**
	 * 解析接收到的聊天消息
	 *
	 * @param aotImEvent
	 */
	public void parseA2AChatMsg(AotImEvent aotImEvent)
	{
		if(aotImEvent.Ret == 0)
		{
			// The parsed list is delivered through the listener, and this loop sorts each message
			// by its kind in list order.
			ChatMsgParserUtil.parserMsg(aotImEvent, new ChatMsgParserUtil.ParseMsgResultListener()
			{
				@Override
				public void parse(ArrayList<SimbaChatMessage> simbaMessageList)
				{

					if (simbaMessageList != null && simbaMessageList.size() > 0)
					{
						// index counts every message in the list, including real-time ones, and is
						// passed to the offline and sync queues. For example, [offline, real-time,
						// sync] adds the offline message at 0 and the sync message at 2.
						int index = 0;
						// 分离离线消息、同步消息和实时消息
						for (SimbaChatMessage msg : simbaMessageList)
						{
							// 离线消息
							if (msg.isOfflineMsg())
							{
								// 同一会话时使用离线消息同步key的时间戳排序
								if (UserSyncMsgAotImEventObserver.preOfflineMsgKey != null && msg.mSessionid == UserSyncMsgAotImEventObserver.preOfflineMsgKey.sessionid) {
									// When the message is in the same session as the last offline
									// sync key from UserSyncMsgAotImEventObserver, its order is
									// taken from that key's timestamp; the sync branch below does
									// the same with the sync key.
									msg.order = UserSyncMsgAotImEventObserver.preOfflineMsgKey.timeStamp;
								}

								OfflineMsgQuene.getInstance().addOfflineMsg(msg, index);
							}
							else if (msg.isSyncMsg())
							{
								if (UserSyncMsgAotImEventObserver.preSyncMsgKey != null && msg.mSessionid == UserSyncMsgAotImEventObserver.preSyncMsgKey.sessionid) {
									msg.order = UserSyncMsgAotImEventObserver.preSyncMsgKey.timeStamp;
								}
								handleSynChatMsg(msg, index);
							}
							else
							{	// 实时消息
								handleNormalChatMsg(msg);
							}
							index++;
						}
					}
				}
			});

		}
	}

	/**
	 * 正常聊天消息 (实时)
	 *
	 * @param msg
	 */
	private void handleNormalChatMsg(SimbaChatMessage msg) {
		// Every message goes to MsgQueue. A system notification is added only when the message is
		// not a sync message and was not sent by the current user, so the user's own messages from
		// other devices raise no alert.
		MsgQueue.getInstance().notifyObservers(msg);

		if (!msg.isSyncMsg()) {
			if (msg.mFromId != GlobalVarData.getInstance().getCurrentUserId()) {
				NotificationMsg.getInstance().notificationMsg(msg);
			}
		}
	}

	/**
	 * 同步消息
	 * @param msg
	 */
	public void handleSynChatMsg(SimbaChatMessage msg, int index)
	{
		// The index from the parsed list is passed on as is, so the queue can keep the message's
		// position in its batch.
		SyncMsgQuene.getInstance().add(msg, index);
	}

	/**
	 *  接收用户状态
	 * @param aotImEvent
	 */
	public void getUserStatus(AotImEvent aotImEvent)
	{
		if (aotImEvent.Ret == 0)
		{
			AotImUserStatusInfo[] status_info_array = AotImCom.getInstance()
					.getUserStatusInfoList(aotImEvent.lParam);
			// The whole status array goes to the cache at once. A Ret other than 0 leaves the
			// cached status unchanged.
			ImStatusCacheManager.getInstance().put(status_info_array);
		}
	}

	/**
	 * 接收到用户数据
	 * @param aotImEvent
	 */
	public void parseUserData(AotImEvent aotImEvent) {
		if (aotImEvent.Ret == 0) {
			LogIntervalUtil.printEndTag("GetUserData");

			// The body is read here, on the event thread, and only the resulting string is handed
			// to the pool. A Ret other than 0 skips parsing, records a failure tag and sends
			// broadcast 17.
			final String content = AotImCom.getInstance().getImPktRowBodyCopy(aotImEvent);
			SimbaApplication.simbaThreadpool.execute(new ParseUserDataRunnable(content));

		} else {
			LogIntervalUtil.printFailEndTag("GetUserData");
			AotImCallReceiverHandle.sendBroadcast(17);
		}
	}

	/**
	 * 解析用户数据任务
	 */
	public class ParseUserDataRunnable implements Runnable {
		/**
		 * The raw user-data body that this task parses.
		 */
		String content;

		public ParseUserDataRunnable(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			// isParseSuccee becomes true only after every step has finished. Because the work sits
			// in try/finally with no catch, an exception in any step makes the finally block
			// report failure (getUserDataFail, then broadcasts 17 and 3). The exception then
			// leaves run.
			boolean isParseSuccee = false;
			try {
				LogIntervalUtil.setStartTag("Parse_GetUserData");

				ImXmlParseUtil.parseUserData(content);
				ImLoginControl.getInstance().getUserDataSuccee();

				CallRecordCacheManager.getInstance().reSetStatus();
				AotImCallReceiverHandle.sendBroadcast(16);

				isParseSuccee = true;
			} finally {
				LogIntervalUtil.printEndTag("Parse_GetUserData");

				if (!isParseSuccee) {
					ImLoginControl.getInstance().getUserDataFail();
					AotImCallReceiverHandle.sendBroadcast(17);
					AotImCallReceiverHandle.sendBroadcast(3);
				}
			}
		}
	}
}
