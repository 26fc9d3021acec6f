/*
 * Represents one roaming message built from an OfflineMessageInfo. It holds the sender, the times,
 * the message type and type-specific fields such as file, video, location and link data. Display
 * text comes from getKnownMsgContent, which shows an upgrade notice instead of the content for
 * types that isKnownMsgType does not recognise. getDuration works out the audio length only when
 * first asked and saves it in SharePrefs keyed by mContent; setDuration writes to the same key.
 */
package cn.calnotra.bean;

import android.text.Spannable;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.messagebody.LinkMessageBody;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.util.MediaPlayerUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TimeUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 漫游消息实体类
 */
public class RoamingMessageBean {
	
	protected String TAG = "RoamingMessageBean";
	
	/** 是否是自己发送的漫游消息 */
	public boolean isSelfSend = false;
	
	/** 消息内容 */
	public String mContent = "";
	
	/** 文件下载路径 */
	public String fileDownUrl;
	
	public String filename;
	/** 发送人imid：即登录账号 */
	public long mSendAccNbr;
	
	public long filesize;
	
	/**
	 * 视频文件大小
	 */
	public long videoFileSize;
	
	/** 发送人名字 */
	public String mSendName = "";
	
	/** 发送日期 */
	public String mSendTime = "";

	/** 消息时间 */
	public long mPreTime, mTime;
	

	/**消息的日期时间表示*/
	public Date date;
	
	/** 当前消息需要获取内容时的 页码编号 */
	public int currentPage = 0;
	
	/** 当前消息需要获取内容时的 用户id */
	public long userId = -1;
	public String time = ""; 
	public int index = -1;
	
	/**
	 * -1 means the duration has not been looked up yet; getDuration replaces it with a value in
	 * seconds.
	 */
	private long mDuration = -1;
	
	public boolean loadFail;
	
	
	public long videoDuration;
	
	public double mLatitude;
	public double mLongitude;
	
	public String videoImgUrl;
	public long messageId;
	public static final int LOCAL_TYPE = 2;
	public static final int IMAGE_TYPE = 1;
	public static final int TEXT_TYPE = 0;
	public static final int AUDIO_TYPE = 3;
	public static final int VIDEO_TYPE = 4;
	public static final int OFFLINE_FILE_TYPE = 5;
	public static final int UNKNOWN_TYPE = 999;
	/** 消息类型 */
	public int msgType;
	
	public String getKnownMsgContent() {
		String content = "";
		if(isKnownMsgType()) {
			content = mContent;
		} else { 
			if(isSelfSend) {
				content = "您发送了一条未知类型消息，请升级客户端";
			} else {
				String name = "";
				// The cached user's nickname is used only when its simbaid matches; otherwise the
				// numeric sender id is shown as the name.
				UserInfoBean bean = UserCacheManager.getInstance().getUserInfoBySimbaid(mSendAccNbr);
				if(bean != null && bean.simbaid == mSendAccNbr) {
					name = bean.getNickName();
				} else {
					name = mSendAccNbr + "";
				}
				content = String.format("\"%s\"发送了一条未知类型消息，请升级客户端", name);
			}
		}
		return content;
	}
	public RoamingMessageBean(){
		
	}
	
	/**
	 * p is the page the message came from. mSendName stays "" when the sender is not cached.
	 */
	public RoamingMessageBean(OfflineMessageInfo offlineMessageInfo,int p){
		if(offlineMessageInfo != null)
		{	
			mSendAccNbr = RegexUtils.getLong(offlineMessageInfo.getSendAccNbr());
			mSendTime = TimeUtils.getMsgTime(offlineMessageInfo.getSendTime());
			// mTime keeps the raw send time that getDate uses, while mSendTime holds its formatted
			// text.
			mTime = offlineMessageInfo.getSendTime();
			// Messages sent by the currently logged-in id are marked as sent by this user.
			if(mSendAccNbr == GlobalVarData.getInstance().getCurrentSimbaId()){
				isSelfSend = true;
			}
			currentPage = p;
			UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoBySimbaid(mSendAccNbr);
			if(userInfoBean != null){
				mSendName = userInfoBean.getNickName();
			}
			messageId = offlineMessageInfo.getMsgId();
		}
	}
	public Date getDate() {
		// The Date is built once from mTime and cached, so a later change to mTime is not
		// reflected.
		if (date == null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mTime);
			date = calendar.getTime();
		}
		return date;
	}
	public int getDuration(){
		if(mDuration != -1){
			return (int) mDuration;
		}else{
			// A value already stored under mContent means the audio does not have to be measured
			// again.
			mDuration = SharePrefs.getDuration(SimbaApplication.mContext, mContent);
			if(mDuration == -1){
				try {
					mDuration = MediaPlayerUtils.getAudioDuration(mContent);
					// 毫秒转为秒，四舍五入
					mDuration = (int)((mDuration+500)/1000.00);
					SharePrefs.setDuration(SimbaApplication.mContext, mContent, mDuration);
				} catch (IOException e) {
					e.printStackTrace();
					// A file that cannot be read gets 0 seconds, and the finally block stores that
					// value so the file is not measured again.
					mDuration = 0;
				} catch (Exception e) {
				}finally{
					SharePrefs.setDuration(SimbaApplication.mContext, mContent, mDuration);
				}
			}
			return (int) mDuration;
		}
	}
	public void setDuration(long duration)
	{
		mDuration = duration;
		// The value is saved under mContent, so mContent must already be set before this is
		// called.
		SharePrefs.setDuration(SimbaApplication.mContext, mContent, mDuration);
	}
	/**
	 * 判断是否是已知消息类型
	 */
	public boolean isKnownMsgType() {
		boolean is = true;
		// Types 0 through 6 are known, including the link type declared below; any other value,
		// such as UNKNOWN_TYPE 999, is not.
		switch (msgType) {
		case TEXT_TYPE:
			is = true;
			break;
		case IMAGE_TYPE:
			is = true;
			break;

		case LOCAL_TYPE:
			is = true;
			break;
			
		case AUDIO_TYPE:
			is = true;
			break;
			
		case VIDEO_TYPE:
			is = true;
			break;
			
		case OFFLINE_FILE_TYPE:
			is = true;
			break;
			
		case LINK_MESSAGE_TYPE:
			is = true;
			break;
		default:
			is = false;
			break;
		}
		return is;
	}
	
	public Spannable showSpan;
	
	public LinkMessageBody linkMessageBody;
	
	public static final int LINK_MESSAGE_TYPE = 6;
	

}
