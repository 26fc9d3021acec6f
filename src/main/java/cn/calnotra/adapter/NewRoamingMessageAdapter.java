/*
 * Shows a list of RoamingMessageBean entries, choosing a row class per message from its msgType
 * and whether the user sent it. getItemViewType maps each message to a FROM or TO constant, and
 * getView switches on that constant to build or rebind the matching row object. Callers fill the
 * shared mList through addHeadList and addFootList, then call calculatePreTime, which sets each
 * message's mPreTime and notifies the list. getIndex and getIndexByMessageid locate entries, and
 * clearData empties the list. Only calculatePreTime calls notifyDataSetChanged.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromAudioTalkMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromImageMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromLinkMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromLocalMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromOfflineFileMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromTextMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromVideoMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingPromptMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToAudioTalkMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToImageMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToLinkMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToLocalMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToOfflineFileMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToTextMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToVideoMsgView;

import java.util.ArrayList;
import java.util.List;

public class NewRoamingMessageAdapter extends BaseAdapter {
	
	private static final String TAG = "MessageAdapter";
	
	/**
	 * Values skip 5 and 6, and each value must stay below getViewTypeCount because the list uses
	 * it as a recycling slot.
	 */
	static final int FROM_TEXT_MSG_VIEW_TYPE = 1; // 文字
	static final int TO_TEXT_MSG_VIEW_TYPE = 2; // 文字
	static final int FROM_IMAGE_MSG_VIEW_TYPE = 3; // 图片
	static final int TO_IMAGE_MSG_VIEW_TYPE = 4; // 图片
	static final int FROM_LOCAL_MSG_VIEW_TYPE = 7; // 位置
	static final int TO_LOCAL_MSG_VIEW_TYPE = 8; // 位置
	static final int FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE = 9; // 离线文件
	static final int TO_OFFLINEFILE_TEXT_MSG_VIEW_TYPE = 10; // 离线文件
	static final int FROM_AUDIOTALK_MSG_VIEW_TYPE = 11; // 语音对讲
	static final int TO_AUDIOTALK_MSG_VIEW_TYPE = 12; // 语音对讲
	static final int PROMPT_MSG_VIEW_TYPE = 13; // 群操作和Orgupdate提示消息
	static final int GUID_SYSMSG_VIEW_TYPE = 14; // 新手引导系统消息
	static final int FROM_VIDEO_MSG_VIEW_TYPE = 15; // 视频
	static final int TO_VIDEO_MSG_VIEW_TYPE = 16; // 视频
	static final int FROM_LINK_MSG_VIEW_TYPE = 17; //链接消息
	static final int TO_LINK_MSG_VIEW_TYPE = 18; //链接消息

	private Context mContext;

	/**
	 * Created empty in the constructor and never reassigned here, so the null checks below only
	 * guard a state the shown code does not reach.
	 */
	private List<RoamingMessageBean> mList;

	public NewRoamingMessageAdapter(Context context) {

		mContext = context;
		mList = new ArrayList<RoamingMessageBean>();
	}

	/**
	 * Hands out the live list rather than a copy, so changes a caller makes through it show up in
	 * the adapter.
	 */
	public List<RoamingMessageBean> getList() {
		return mList;
	}

	/**
	 * BaseAdapter needs every view type to lie in 0 to count minus 1; the largest constant is 18
	 * and an empty position gives 0, so 20 covers them all with spare slots.
	 */
	public int getViewTypeCount() {
		return 20;
	}

	
	/**
	 * A null argument gives 0, the same as a match at the head. Otherwise indexOf gives -1 when
	 * the bean is absent.
	 */
	public int getIndex(RoamingMessageBean rm) {
		int index = 0;
		if (rm == null) {
			return index;
		}
		index = mList.indexOf(rm);
		return index;
	}
	@Override
	public int getItemViewType(int position) {
		// Positions with no item fall through with type 0.
		int type = 0;
		Object obj = getItem(position);
		if (obj != null) {
			RoamingMessageBean msg = (RoamingMessageBean) obj;
			// Each message kind has a sent (TO) and received (FROM) constant chosen by isSelfSend.
			// For example, an IMAGE_TYPE message the user sent maps to 4.
			switch (msg.msgType) {
			case RoamingMessageBean.TEXT_TYPE:
				type = msg.isSelfSend ? TO_TEXT_MSG_VIEW_TYPE : FROM_TEXT_MSG_VIEW_TYPE;
				break;
			case RoamingMessageBean.IMAGE_TYPE:
				type = msg.isSelfSend ? TO_IMAGE_MSG_VIEW_TYPE : FROM_IMAGE_MSG_VIEW_TYPE;
				break;
			case RoamingMessageBean.LOCAL_TYPE:
				type = msg.isSelfSend ? TO_LOCAL_MSG_VIEW_TYPE : FROM_LOCAL_MSG_VIEW_TYPE;
				break;
			case RoamingMessageBean.AUDIO_TYPE:
				type = msg.isSelfSend ? TO_AUDIOTALK_MSG_VIEW_TYPE : FROM_AUDIOTALK_MSG_VIEW_TYPE;
				break;
			case RoamingMessageBean.VIDEO_TYPE:
				type = msg.isSelfSend ? TO_VIDEO_MSG_VIEW_TYPE : FROM_VIDEO_MSG_VIEW_TYPE;
				break;
			case RoamingMessageBean.OFFLINE_FILE_TYPE:
				type = msg.isSelfSend ? TO_OFFLINEFILE_TEXT_MSG_VIEW_TYPE : FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE;
				break;
			case RoamingMessageBean.LINK_MESSAGE_TYPE:
				type = msg.isSelfSend ? TO_LINK_MSG_VIEW_TYPE : FROM_LINK_MSG_VIEW_TYPE;
				break;
			// Any msgType not listed above, sent or received, is shown as a prompt row.
			default:
				type = PROMPT_MSG_VIEW_TYPE;
				break;
			}

			return type;
		}

		return type;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public RoamingMessageBean getItem(int position) {
		// Out-of-range positions at either end give null instead of throwing.
		return mList == null || position >= mList.size() || position < 0 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so prepending with addHeadList changes the id of every existing
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 渲染不同消息类型的View
		int viewType = getItemViewType(position);
		// If the position has no item, the incoming convertView is returned untouched.
		Object obj = getItem(position);
		if (obj != null) {
			RoamingMessageBean msg = (RoamingMessageBean) obj;
			switch (viewType) {
			case FROM_TEXT_MSG_VIEW_TYPE:// 显示文本消息(接收方)
				// The row object is kept as a tag on its view under a per-kind id. A new one is
				// built when the view is missing or that tag is absent or of another class;
				// otherwise the existing one only rebinds position and message through
				// initComponentValue. Every other case except TO_IMAGE_MSG_VIEW_TYPE follows this
				// pattern.
				if (convertView == null || convertView.getTag(R.id.from_msg_text) == null || !(convertView.getTag(R.id.from_msg_text) instanceof RoamingFromTextMsgView)) {
					RoamingFromTextMsgView mFromTextMsgView = new RoamingFromTextMsgView(mContext);
					convertView = mFromTextMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromTextMsgView mFromTextMsgView = (RoamingFromTextMsgView) convertView.getTag(R.id.from_msg_text);
					mFromTextMsgView.initComponentValue(position, msg);
				}
				break;

			case TO_TEXT_MSG_VIEW_TYPE:// 显示文本消息(发送方)
				if (convertView == null || convertView.getTag(R.id.to_msg_text) == null || !(convertView.getTag(R.id.to_msg_text) instanceof RoamingToTextMsgView)) {
					RoamingToTextMsgView mYouToTextMsgView = new RoamingToTextMsgView(mContext);
					convertView = mYouToTextMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingToTextMsgView mYouToTextMsgView = (RoamingToTextMsgView) convertView.getTag(R.id.to_msg_text);
					mYouToTextMsgView.initComponentValue(position, msg);
				}
				break;

			case FROM_IMAGE_MSG_VIEW_TYPE:// 显示图片消息(接收方)
				if (convertView == null || convertView.getTag(R.id.from_msg_image) == null || !(convertView.getTag(R.id.from_msg_image) instanceof RoamingFromImageMsgView)) {
					RoamingFromImageMsgView mFromImageMsgView = new RoamingFromImageMsgView(mContext);
					convertView = mFromImageMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromImageMsgView mFromImageMsgView = (RoamingFromImageMsgView) convertView.getTag(R.id.from_msg_image);
					mFromImageMsgView.initComponentValue(position, msg);
				}
				break;

			case TO_IMAGE_MSG_VIEW_TYPE:// 显示图片消息(发送方)
				// Unlike the other cases, a new row object is built on every call, with
				// convertView passed to its getView and no tag check.
				RoamingToImageMsgView mYouToImageMsgView = new RoamingToImageMsgView(mContext);
				convertView = mYouToImageMsgView.getView(position, convertView, parent, msg);
				break;

			case FROM_LOCAL_MSG_VIEW_TYPE:// 显示地理位置消息(接收方)
				if (convertView == null || convertView.getTag(R.id.from_msg_local) == null || !(convertView.getTag(R.id.from_msg_local) instanceof RoamingFromLocalMsgView)) {
					RoamingFromLocalMsgView mFromLocalMsgView = new RoamingFromLocalMsgView(mContext);
					convertView = mFromLocalMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromLocalMsgView mFromLocalMsgView = (RoamingFromLocalMsgView) convertView.getTag(R.id.from_msg_local);
					mFromLocalMsgView.initComponentValue(position, msg);
				}
				break;

			case TO_LOCAL_MSG_VIEW_TYPE:// 显示位置消息(发送方)
				if (convertView == null || convertView.getTag(R.id.to_msg_local) == null || !(convertView.getTag(R.id.to_msg_local) instanceof RoamingToLocalMsgView)) {
					RoamingToLocalMsgView mYouToLocalMsgView = new RoamingToLocalMsgView(mContext);
					convertView = mYouToLocalMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingToLocalMsgView mYouToLocalMsgView = (RoamingToLocalMsgView) convertView.getTag(R.id.to_msg_local);
					mYouToLocalMsgView.initComponentValue(position, msg);
				}
				break;

			case FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE:// 显示离线文件消息(接收方)
				if (convertView == null || convertView.getTag(R.id.from_msg_offlinefile) == null || !(convertView.getTag(R.id.from_msg_offlinefile) instanceof RoamingFromOfflineFileMsgView)) {
					RoamingFromOfflineFileMsgView mFromOfflineFileMsgView = new RoamingFromOfflineFileMsgView(mContext);
					convertView = mFromOfflineFileMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromOfflineFileMsgView mFromOfflineFileMsgView = (RoamingFromOfflineFileMsgView) convertView.getTag(R.id.from_msg_offlinefile);
					mFromOfflineFileMsgView.initComponentValue(position, msg);
				}
				break;

			case TO_OFFLINEFILE_TEXT_MSG_VIEW_TYPE:// 显示离线文件消息(发送方)
				if (convertView == null || convertView.getTag(R.id.to_msg_offlinefile) == null || !(convertView.getTag(R.id.to_msg_offlinefile) instanceof RoamingToOfflineFileMsgView)) {
					RoamingToOfflineFileMsgView mToOfflineFileMsgView = new RoamingToOfflineFileMsgView(mContext);
					convertView = mToOfflineFileMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingToOfflineFileMsgView mToOfflineFileMsgView = (RoamingToOfflineFileMsgView) convertView.getTag(R.id.to_msg_offlinefile);
					mToOfflineFileMsgView.initComponentValue(position, msg);
				}
				break;

			case FROM_AUDIOTALK_MSG_VIEW_TYPE:// 显示语音对讲消息(接收方)
				if (convertView == null || convertView.getTag(R.id.from_msg_audiotalk) == null || !(convertView.getTag(R.id.from_msg_audiotalk) instanceof RoamingFromAudioTalkMsgView)) {
					RoamingFromAudioTalkMsgView mFromAudioTalkMsgView = new RoamingFromAudioTalkMsgView(mContext);
					convertView = mFromAudioTalkMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromAudioTalkMsgView mFromAudioTalkMsgView = (RoamingFromAudioTalkMsgView) convertView.getTag(R.id.from_msg_audiotalk);
					mFromAudioTalkMsgView.initComponentValue(position, msg);
				}
				break;

			case TO_AUDIOTALK_MSG_VIEW_TYPE:// 显示语音对讲消息(发送方)
				if (convertView == null || convertView.getTag(R.id.to_msg_audiotalk) == null || !(convertView.getTag(R.id.to_msg_audiotalk) instanceof RoamingToAudioTalkMsgView)) {
					RoamingToAudioTalkMsgView mToAudioTalkMsgView = new RoamingToAudioTalkMsgView(mContext);
					convertView = mToAudioTalkMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingToAudioTalkMsgView mToAudioTalkMsgView = (RoamingToAudioTalkMsgView) convertView.getTag(R.id.to_msg_audiotalk);
					mToAudioTalkMsgView.initComponentValue(position, msg);
				}
				break;

			case FROM_VIDEO_MSG_VIEW_TYPE:// 显示视频消息(接收方)
				if (convertView == null || convertView.getTag(R.id.from_msg_video) == null || !(convertView.getTag(R.id.from_msg_video) instanceof RoamingFromVideoMsgView)) {
					RoamingFromVideoMsgView mFromVideoMsgView = new RoamingFromVideoMsgView(mContext);
					convertView = mFromVideoMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromVideoMsgView mFromVideoMsgView = (RoamingFromVideoMsgView) convertView.getTag(R.id.from_msg_video);
					mFromVideoMsgView.initComponentValue(position, msg);
				}
				break;

			case TO_VIDEO_MSG_VIEW_TYPE:// 显示视频消息(发送方)
				if (convertView == null || convertView.getTag(R.id.to_msg_video) == null || !(convertView.getTag(R.id.to_msg_video) instanceof RoamingToVideoMsgView)) {
					RoamingToVideoMsgView mToVideoMsgView = new RoamingToVideoMsgView(mContext);
					convertView = mToVideoMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingToVideoMsgView mToVideoMsgView = (RoamingToVideoMsgView) convertView.getTag(R.id.to_msg_video);
					mToVideoMsgView.initComponentValue(position, msg);
				}
				break;
				
			case FROM_LINK_MSG_VIEW_TYPE:// 显示链接消息
				if (convertView == null || convertView.getTag(R.id.from_msg_link) == null || !(convertView.getTag(R.id.from_msg_link) instanceof RoamingFromLinkMsgView)) {
					RoamingFromLinkMsgView roamingFromLinkMsgView = new RoamingFromLinkMsgView(mContext);
					convertView = roamingFromLinkMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingFromLinkMsgView roamingFromLinkMsgView = (RoamingFromLinkMsgView) convertView.getTag(R.id.from_msg_link);
					roamingFromLinkMsgView.initComponentValue(position, msg);
				}
				break;
			case TO_LINK_MSG_VIEW_TYPE:// 显示链接
				if (convertView == null || convertView.getTag(R.id.to_msg_link) == null || !(convertView.getTag(R.id.to_msg_link) instanceof RoamingToLinkMsgView)) {
					RoamingToLinkMsgView roamingToLinkMsgView = new RoamingToLinkMsgView(mContext);
					convertView = roamingToLinkMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingToLinkMsgView roamingFromLinkMsgView = (RoamingToLinkMsgView) convertView.getTag(R.id.to_msg_link);
					roamingFromLinkMsgView.initComponentValue(position, msg);
				}
				break;
			default:
				// Covers PROMPT_MSG_VIEW_TYPE and any other value, using the from_msg_prompt tag
				// for reuse.
				if (convertView == null || convertView.getTag(R.id.from_msg_prompt) == null || !(convertView.getTag(R.id.from_msg_prompt) instanceof RoamingPromptMsgView)) {
					RoamingPromptMsgView mPromptMsgView = new RoamingPromptMsgView(mContext);
					convertView = mPromptMsgView.getView(position, convertView, parent, msg);
				} else {
					// 复用convertview
					RoamingPromptMsgView mPromptMsgView = (RoamingPromptMsgView) convertView.getTag(R.id.from_msg_prompt);
					mPromptMsgView.initComponentValue(position, msg);
				}
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * 计算时间
	 */
	public void calculatePreTime() {
		// Groups messages into two-minute windows that start at an anchor message. The first
		// message's mPreTime is its own time. A later message within 120000 ms of the current
		// anchor gets the anchor's time. Otherwise it gets 0 and becomes the new anchor. For
		// example, times 1000000, 1060000, 1130000 and 1300000 give mPreTime values 1000000,
		// 1000000, 0 and 0, because 1130000 is 130000 ms past its anchor and 1300000 is 170000 ms
		// past 1130000.
		if (mList != null) {
			RoamingMessageBean preMsg = null;
			for (RoamingMessageBean  chatmsg : mList) {
				if (preMsg == null) {
					preMsg = chatmsg;
					preMsg.mPreTime = chatmsg.mTime;
				} else {
					// Measured from the anchor, not from the message just before. A message
					// earlier than its anchor gives a negative difference and so counts as inside
					// the window.
					if ((chatmsg.mTime - preMsg.mTime) < 2 * 60 * 1000) {
						chatmsg.mPreTime = preMsg.mTime;
					} else {
						//如果时间差大于2分钟，重新显示时间,并设置该条消息为新的preMsg
						chatmsg.mPreTime = 0;
						preMsg = chatmsg;
					}
				}
			}
			// Redraws the rows with the new mPreTime values. This is the only method here that
			// notifies the list, so callers of the list-changing methods rely on it or notify on
			// their own.
			notifyDataSetChanged();
		}
	}

	/**
	 * 往头部添加list
	 * 
	 * @param headList
	 */
	public void addHeadList(ArrayList<RoamingMessageBean> headList) {
		// Keeps headList's order ahead of the existing entries and shifts their positions by its
		// size. For example, prepending 10 items to 20 moves the old first item to position 10.
		// The list view is not notified.
		mList.addAll(0, headList);
	}

	/**
	 * 往尾部添加list
	 * 
	 * @param footList
	 */
	public void addFootList(ArrayList<RoamingMessageBean> footList) {
		// Appends in headList's order at the end without notifying the list view.
		mList.addAll(footList);
	}

	/**
	 * 通过消息id获取消息索引，找不到时返回0
	 * 
	 * @param messageId
	 */
	public int getIndexByMessageid(long messageId) {
		// Returns 0 both when nothing matches and when the match is the first entry. Only entries
		// with msgType TEXT_TYPE can match. The index still counts every entry, so it is a position in the
		// full list.
		int i = 0;
		if (mList == null) {
			return i;
		} else {
			i = 0;
			for (RoamingMessageBean roamingMessageBean : mList) {
				//MessageType为0的，才是消息 
				if (roamingMessageBean.messageId == messageId&&roamingMessageBean.msgType==RoamingMessageBean.TEXT_TYPE) {
					return i;
				}
				i++;
			}
		}
		return 0;
	}

	
	public void clearData() {
		
		// Empties the shared list without notifying the list view, so the rows stay stale until
		// the next notify.
		mList.clear();
	}
}
