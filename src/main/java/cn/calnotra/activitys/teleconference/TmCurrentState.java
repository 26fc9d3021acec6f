/*
 * Holds the state of the conference being controlled as one lazily created shared instance: mute,
 * ring and recording flags, the control key, the IDs, the conference state code and the member
 * list shown on screen. startRrefreshTmMemberStatus starts two ThreadControl loops. One sends
 * message 2 to the handler every 300 ms as a clock tick. The other polls the member-status service
 * every 2300 ms with the current key and writes each response back through the setters here,
 * sending 0, 1, 3 or 4 to the handler. Change notices go to the handler as message 5 when a
 * handler is set, and are queued in a list when none is. The key must be set before the threads
 * start, because the request captures it once; stopRefreshHandle ends both loops and clearAll
 * resets most fields.
 */
package cn.calnotra.activitys.teleconference;

import android.os.Handler;
import android.os.Message;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus.CmStatusControl;
import cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus.CmStatusModel;
import cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus.CmStatusParse;
import cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus.CmStatusRequestData;
import cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus.CmStatusResponseData;
import cn.calnotra.activitys.teleconference.base.ThreadControl;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.TmContactRecordBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TmCurrentState {
	/**
	 * Created by the first getInstance call; the poll callbacks reach the state through it.
	 */
	private static TmCurrentState tmCurrentState = null;

	/**
	 * The last member list from the service with one add-member entry appended; null until the
	 * first non-empty list arrives.
	 */
	private List<TmMemberStatusInfo> currentMemberStatusInfos;

	private boolean currentTmIsMute;
	private boolean currentTmIsOpenRing;
	/**
	 * 会议录音状态,在刷新状态回调中设置
	 */
	private boolean currentTmIsRecording;
	/**
	 * 会议开始的系统时间
	 */
	private long currentTmCreatedSystime;
	/**
	 * 会议控制关键字
	 */
	private String currentTmKey;
	/**
	 * 会议状态 创建中 已创建
	 */
	private int currentConferenceState;
	/**
	 * 录音的状态状态,刷新会议成员时获取的状态,不用当前会议值
	 */
	private int currentRecordStatus;

	/**
	 * 会议ID
	 */
	private int currentTmId;

	/**
	 * 当前会议参与的接入号码
	 */
	private String currentTmAttendNumber;
	/**
	 * 当前会议控制ID,需手动设置
	 */
	private int currentTmIdForControl;
	
	/**
	 * Counts "creating" responses since the last reset; it is not reset by a "created" response.
	 */
	private int count_creatingTimes=0;
	/**
	 * The limit is compared with max_count < count, so the 11th creating response makes the
	 * refresh thread send message 3 and stop polling.
	 */
	private final int max_count = 10;
	/**
	 * Volatile because both refresh loops read these flags from their own threads while other
	 * threads change them.
	 */
	private volatile boolean isVisiable = true;
	private volatile boolean isTming = false;
	private ThreadControl threadCountTimes = null;
	private ThreadControl threadRefreshStatus = null;

	private Handler handler = null;
	
	/**
	 * Guards replacement of the member list; it is public so readers of
	 * getCurrentMemberStatusInfos can hold the same lock.
	 */
	public final Object lock = new Object();

	/**
	 * Copy-on-write, so a reader iterating the queued notices is not disturbed by adds from other
	 * threads.
	 */
	private List<String> list_tmInfoChangeText =new CopyOnWriteArrayList<String>();
	private boolean isTmInfoNeedRefresh = false;

	public static TmCurrentState getInstance() {
		if (tmCurrentState == null) {
			tmCurrentState = new TmCurrentState();
		}
		return tmCurrentState;
	}

	public TmCurrentState() {
		this.currentTmIsMute = false;
		this.currentTmIsOpenRing = false;
		this.currentTmIsRecording = false;
		this.currentTmCreatedSystime = 0;
		this.setCurrentTmKey("");
		this.currentConferenceState = 0;
		this.currentRecordStatus = 0;
		this.currentTmId = 0;
		this.currentTmAttendNumber = "";
		this.currentTmIdForControl = 0;
	}

	public List<String> getList_tmInfoChangeText() {
		return list_tmInfoChangeText;
	}
	/**
	 * 添加一条会议信息变化提示,有handler时发给handler,否则存入list
	 */
	public void addTmInfoChangeText(String noticeText) {
		// Empty or null text is dropped and does not raise the refresh flag.
		if(!TextUtil.isEmpty(noticeText)){
			if (handler != null) {
				Message msg = handler.obtainMessage();
				// Message 5 carries a notice string; clearAll sends the same code with a null obj
				// to signal clearing.
				msg.what = 5;
				msg.obj = noticeText;
				handler.sendMessage(msg);
			} 
			else {
				list_tmInfoChangeText.add(noticeText);
			}
			this.setTmInfoNeedRefresh(true);
		}
	}
	public void setTmInfoNeedRefresh(boolean isTmInfoNeedRefresh) {
		this.isTmInfoNeedRefresh = isTmInfoNeedRefresh;
	}
	
	public void setCurrentTmIsRecording(boolean boo) {
		// A notice is added only on a real change: false to true adds text 4, true to false adds
		// text 5.
		if(this.currentTmIsRecording!=boo){
			if(boo){
				this.addTmInfoChangeText(TmDataTool.getTmInfoChangeNoticeText(4));
			}
			else{
				this.addTmInfoChangeText(TmDataTool.getTmInfoChangeNoticeText(5));
			}
		}
		this.currentTmIsRecording = boo;
	}

	/**
	 * 当前控制对象的会议是否处在正在创建
	 * 
	 * @return
	 */
	public boolean isCreating() {
		// State codes come from the server's conferenceState: 2 means creating, 3 means created.
		return currentConferenceState == 2;
	}

	/**
	 * 当前控制对象的会议处一会议状态
	 * @return
	 */
	public boolean isCreated() {
		return currentConferenceState == 3;
	}



	public int getCurrentTmId() {
		return currentTmId;
	}

	public void setCurrentTmId(int currentTmId) {
		this.currentTmId = currentTmId;
	}

	public String getCurrentTmKey() {
		return currentTmKey;
	}

	public void setCurrentTmKey(String currentTmKey) {
		this.currentTmKey = currentTmKey;
	}

	/**
	 * 获取当前显示在会议界面的人员列表
	 * 
	 * @return
	 */
	public List<TmMemberStatusInfo> getCurrentMemberStatusInfos() {
		return currentMemberStatusInfos; 
	}
	/**
	 * 替换当前成员列表,并在末尾追加一个用于添加成员的空项
	 */
	private void replaceCurrentMemberStatusInfos(List<TmMemberStatusInfo> currentMemberStatusInfos) {
		// The caller's list is stored as is and gets the add-member entry appended, so that list
		// grows by one.
		this.currentMemberStatusInfos = currentMemberStatusInfos;
		TmMemberStatusInfo info = new TmMemberStatusInfo();
		info.setSelfIsForAddMember();
		this.currentMemberStatusInfos.add(info);
	}

	/**
	 * 刷新动作是否有变化
	 * 
	 * @param new_info
	 * @return 有变化
	 */
	public boolean setCurrentMemberStatusInfos(List<TmMemberStatusInfo> new_info) {
		boolean flag = false;
		synchronized (lock) {
			// A null or empty new list leaves the current list untouched and returns false.
			if (new_info != null && new_info.size() >= 1) {
				// The comparison subtracts one for the add-member entry. Example: the current list
				// holds 3 members plus that entry (size 4). A new list of 3 members replaces it
				// and returns false; a new list of 4 returns true. Status changes without a change
				// in count return false.
				if (currentMemberStatusInfos == null
					||	currentMemberStatusInfos.size() < 1
				 || (currentMemberStatusInfos.size()-1 != new_info.size())) {	
					replaceCurrentMemberStatusInfos(new_info);
					flag = true;	
				} 
				else{
					replaceCurrentMemberStatusInfos(new_info);
				}
			} 
		}
		return flag;
	}

	public boolean isCurrentTmIsMute() {
		return currentTmIsMute;
	}
	public int getCurrentTmIdForControl() {
		return currentTmIdForControl;
	}

	/**
	 * 开关当前会议是否设置静音
	 * 
	 * @param currentTmIsMute
	 */
	public void setCurrentTmIsMute(boolean currentTmIsMute) {
		this.currentTmIsMute = currentTmIsMute;
		// Unlike the recording flag, a notice is added on every call, even when the value does not
		// change.
		if (this.currentTmIsMute) {
			this.addTmInfoChangeText(TmDataTool
					.getTmInfoChangeNoticeText(0));
		} else {
			this.addTmInfoChangeText(TmDataTool
					.getTmInfoChangeNoticeText(1));
		}
	}

	/**
	 * 设置当前会议控制ID
	 * 
	 * @param currentTmControlId
	 */
	public void setCurrentTmIdForControl(int currentTmControlId) {
		this.currentTmIdForControl = currentTmControlId;
	}

	/**
	 * 当前会议接入的号码
	 * 
	 * @return
	 */
	public String getCurrentTmAttendNumber() {
		// A null or empty number falls back to the user's bound mobile, and then to
		// TmConfig.getCurrentSimba(). The chosen value is cached in the field.
		if (TextUtil.isEmpty(currentTmAttendNumber)) {		
			UserInfoBean userInfobean = GlobalVarData.getInstance().getCurrentUser();
			if(!TextUtil.isEmpty(userInfobean.bindMobile)){
				currentTmAttendNumber = userInfobean.bindMobile;
			}
			else{
				currentTmAttendNumber = TmConfig.getCurrentSimba();
			}

		}
		return currentTmAttendNumber;
	}

	/**
	 * 设置当前会议接入的号码 记住上次用的号
	 * 
	 * @param currentTmAttendNumber
	 */
	public void setCurrentTmAttendNumber(String currentTmAttendNumber) {
		this.currentTmAttendNumber = currentTmAttendNumber;
		// Also persisted under the current Simba ID converted to a string.
		SharePrefs.setTmAttendNumber(GlobalVarData.getInstance()
				.getCurrentSimbaId()
				+ "", currentTmAttendNumber);
	}
	public long getCurrentTmCreatedSystime() {
		return currentTmCreatedSystime;
	}

	public void setCurrentTmCreatedSystime(long currentTmCreatedSystime,
			String from_str) {
		this.currentTmCreatedSystime = currentTmCreatedSystime;
	}

	/**
	 * 获取当前会议已进行时间 String
	 */
	public String getCurrentTmCountTimeStr() {
		// Both state checks must pass. When the conference is created but no start time is known
		// yet, a dialing text is returned. Otherwise the elapsed time is formatted in seconds, so
		// a start 125000 ms ago passes 125.
		if (!this.isCreating() && this.isCreated()) {
			if (getCurrentTmCreatedSystime() <= 0) {
				return "系统拨号中";
			}
			return "会议已进行"
					+ CommonUtil.formatCallingTimeStr(Long
							.valueOf((System.currentTimeMillis() - this.currentTmCreatedSystime) / 1000));
		}
		return "会议创建中";
	}

	/**
	 * 保存会议ID和会议开始时间到本地
	 */
	public void saveTmconfigIdCreatedTime(String tmConfigId, Long createdTime) {

		// Only the first start time stored for an ID counts. Once the preference is non-zero,
		// later calls change neither the preference nor the in-memory start time.
		if (getTmconfigIdCreatedTimeForSharePre(tmConfigId) == 0) {
			// A start time in the future is clamped to the current time.
			if (createdTime > System.currentTimeMillis()) {
				SharePrefs.setLong(SimbaApplication.mContext, "tm_tmConfigId"
						+ tmConfigId, System.currentTimeMillis());
				setCurrentTmCreatedSystime(System.currentTimeMillis(),
						"save");
			} else {
				SharePrefs.setLong(SimbaApplication.mContext, "tm_tmConfigId"
						+ tmConfigId, createdTime);
				setCurrentTmCreatedSystime(createdTime, "save");
			}
		}
	}

	/**
	 * 从SharePre查询会议ID对应的会议开始时间
	 * 
	 * @return
	 */
	public long getTmconfigIdCreatedTimeForSharePre(String tmConfigId) {
		// The key is "tm_tmConfigId" plus the ID, and 0 means nothing is stored.
		return SharePrefs.getLong(SimbaApplication.mContext, "tm_tmConfigId"
				+ tmConfigId, 0);
	}

	/**
	 * Maps the flag onto the record status codes, with true as 2 (recording) and false as 0.
	 */
	public void setIsRecordIng(boolean boo) {
		if (boo) {
			this.currentRecordStatus = 2;
		} else {
			this.currentRecordStatus = 0;
		}
	}

	/**
	 * The server's record status: 0 none, 1 supported, 2 recording.
	 */
	public boolean isRecording() {
		return currentRecordStatus == 2;
	}

	public void setCurrentConferenceState(int currentConferenceState) {
		this.currentConferenceState = currentConferenceState;
	}

	public void setCurrentRecordStatus(int currentRecordStatus) {
		this.currentRecordStatus = currentRecordStatus;

	}

	public boolean isCurrentTmIsOpenRing() {
		return currentTmIsOpenRing;
	}

	public void setCurrentTmIsOpenRing(boolean currentTmIsOpenRing) {
		this.currentTmIsOpenRing = currentTmIsOpenRing;
		if (this.currentTmIsOpenRing) {
			// Like mute, this adds notice 2 or 3 on every call.
			this.addTmInfoChangeText(TmDataTool
					.getTmInfoChangeNoticeText(2));
		} else {
			this.addTmInfoChangeText(TmDataTool
					.getTmInfoChangeNoticeText(3));
		}
	}

	/**
	 * 保存被常用联系人
	 */
	public void saveMemberToDb() {
		long time = System.currentTimeMillis();
		// Skips index 0 of the start list and records the rest with one shared timestamp; the
		// start list needs at least one entry for subList(1, size) to succeed.
		List<TmMemberBean> list = TmCache.getLst_beanForStartTm().subList(1, TmCache.getLst_beanForStartTm().size());
		List<TmContactRecordBean> list_bean = new ArrayList<TmContactRecordBean>();
		for (int i = 0; i < list.size(); i++) {
			TmMemberBean cb = list.get(i);
			TmContactRecordBean bean = new TmContactRecordBean();
			bean.phoneNumber = cb.getPhoneNum();
			bean.name = cb.getName();
			bean.sysTime = time;
			list_bean.add(bean);
		}
		DaoFactory.getInstance().getmTmContactRecordDao().insertList(list_bean);
	}
	
	/**
	 * 重置当前会议数据
	 */
	public void clearAll(){
		// The start time, the attend number and the recording flag are kept.
		this.currentTmIsMute = false;
		this.currentTmIsOpenRing = false;
		this.currentConferenceState = 0;
		this.currentRecordStatus = 0;
		this.setCurrentTmKey("");
		this.currentTmIdForControl = 0;
		this.currentTmId = 0;
		this.count_creatingTimes = 0;
		this.isVisiable = true;
		// With isTming false, the clock loop exits after its next sleep, while the poll loop idles
		// until setOver.
		this.isTming = false;
		// With a handler, clearing the queued notices is left to the handler through message 5
		// with a null obj; the list is cleared here only when no handler is set.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 5;
			msg.obj = null;
			handler.sendMessage(msg);
		} 
		else {
			list_tmInfoChangeText.clear();
		}
		this.isTmInfoNeedRefresh = false;
		// Cleared in place, so a list obtained earlier through the getter is emptied as well.
		if(this.currentMemberStatusInfos!=null){
			this.currentMemberStatusInfos.clear();
		}
	}
	/**
	 * setOver only sets a flag; each loop sees it after its current sleep, so it stops within 300
	 * or 2300 ms. The fields are nulled so the next start creates new threads.
	 */
	public void stopRefreshHandle() {
		isTming = false;
		if (threadCountTimes != null) {
			threadCountTimes.setOver(true);
			threadCountTimes = null;
		}
		if (threadRefreshStatus != null) {
			threadRefreshStatus.setOver(true);
			threadRefreshStatus = null;
		}
	}
	
	/**
	 * 启动计时线程和会议成员状态刷新线程
	 */
	public void startRrefreshTmMemberStatus() {
		// isTming is set before the loops start so that their first check does not end them.
		isTming = true;
		// The clock keeps ticking even while hidden: when not visible it sleeps first and then
		// sends message 2. It ends as soon as isTming is false or setOver is called.
		threadCountTimes = new ThreadControl() {
			public void run() {
				while (!isOver()) {
					if (isVisiable && isTming) {
						if (isTming && !isOver()) {
							if (handler != null) {
							 handler.sendEmptyMessage(2);
							}
							try {
								sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (isTming && !isOver()) {
								continue;
							}
						}
					} else {
						try {
							sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (isTming && !isOver()) {
							if (handler != null) {
							 handler.sendEmptyMessage(2);
							} 
							continue;
						}
					}
					break;
				}
			}
		};
		threadCountTimes.start();
		threadRefreshStatus = new ThreadControl() {
			public void run() {
				// The request data is built once with the key read at this moment, so a key set
				// later is not used by this thread.
				final CmStatusControl cmstatusControl = new CmStatusControl();
				final CmStatusParse parser = new CmStatusParse();
				final CmStatusRequestData requestData = new CmStatusRequestData(
						TmCurrentState.getInstance().getCurrentTmKey());

				OnSuccessListener<CmStatusModel> success = new OnSuccessListener<CmStatusModel>() {
					public void onSuccess(CmStatusModel v, Response response) {
						if (parser.isSuccess() && v != null) {
							final CmStatusResponseData bean = v
									.getResponseData();
							// State and record status are stored before the recording notice and
							// the branches, so isRecording and the state checks reflect this
							// response.
							TmCurrentState.getInstance()
									.setCurrentConferenceState(
											bean.conferenceState);
							TmCurrentState.getInstance()
							.setCurrentRecordStatus(
									bean.recordStatus);
							setCurrentTmIsRecording(TmCurrentState.getInstance().isRecording());
							if(bean!=null){
								FileUtils.writeTmLogToFile(true, bean.toString());
							}
							// A finished conference takes priority: polling stops first, then
							// message 1 is sent.
							if (bean.boolConferenceIsOver()) {
								stopRefreshHandle();
								if (handler != null) {
									handler.sendEmptyMessage(1);
								}
							} else if (bean.boolIsCreated()) {
								TmCurrentState.getInstance()
										.setCurrentMemberStatusInfos(
												bean.conferenceMember);
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
								// The start time is saved under currentTmId and kept only the
								// first time for that ID.
								if (bean.getTmStartTimeForCount() > 0) {
									TmCurrentState
											.getInstance()
											.saveTmconfigIdCreatedTime(
													TmCurrentState.getInstance()
															.getCurrentTmId()
															+ "",
													bean.getTmStartTimeForCount());
								}

							} else if (bean.boolIsCreating()) {
								// Example: after 10 creating responses the list is still updated
								// with message 0; the 11th sends message 3 and stops polling.
								count_creatingTimes++;
								if (max_count < count_creatingTimes) {
									if (handler != null) {
										handler.sendEmptyMessage(3);
									}
									count_creatingTimes = 0;
									stopRefreshHandle();
								} else {
									TmCurrentState.getInstance()
											.setCurrentMemberStatusInfos(
													bean.conferenceMember);
									if (handler != null) {
										handler.sendEmptyMessage(0);
									}
								}
							}
						} else {
							// A response the parser rejects is only logged with the control ID;
							// polling goes on.
							FileUtils.writeTmLogToFile(true,
									"刷新状态失败For"
											+ TmCurrentState.getInstance()
													.getCurrentTmIdForControl());
						}
					}
				};
				OnErrorListener error = new OnErrorListener() {
					public void onError(Ajax ajax, Response response) {
						// Message 4 is sent only when the network is unavailable; other errors are
						// ignored until the next poll.
						if (!NetWorkUtils.isAvailable(SimbaApplication.mContext)) {
							if (handler != null) {
								handler.sendEmptyMessage(4);
							}
						}
					}
				};
				// When visible and timing, it requests and waits 2300 ms. If either flag is off,
				// it idles in 300 ms sleeps instead of exiting. It ends on setOver, or when
				// isTming turns false during the 2300 ms wait.
				while (!isOver()) {
					if (isVisiable && isTming) {
						if (isTming && !isOver()) {
							cmstatusControl.getDataSynWithoutActProxy(
									requestData, parser, success, error);
							try {
								sleep(2300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (isTming && !isOver()) {
								continue;
							}
						}
					} else {
						// 界面不可见时等待,不请求
						try {
							sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					break;
				}
			}
		};
		threadRefreshStatus.start();
	}

	/**
	 * Hiding pauses only the service polls; the clock ticks continue.
	 */
	public void setVisiable(boolean isVisiable) {
		this.isVisiable = isVisiable;
	}

	/**
	 * With a null handler the handler messages are dropped and notices are queued in the list.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isTming() {
		return isTming;
	}

	/**
	 * Lets callers restart the count of creating responses toward max_count.
	 */
	public void setCount_creatingTimes(int count_creatingTimes) {
		this.count_creatingTimes = count_creatingTimes;
	}

}
