/*
 * Builds notice list rows from an adapter-owned list of NoticeBean entries, but looks each entry
 * up again in NoticeCacheManager by its noticeId and draws the cached copy. The constructor and
 * setList copy the given entries into the internal list, so later changes to the caller's list do
 * not affect it. Rows reuse recycled views through a Holder tag, so every branch sets or clears
 * each field it touches.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.NoticeBean;
import cn.calnotra.cache.NoticeCacheManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is the adapter's own list, never replaced, so the null checks in getCount and getItem
	 * never trigger.
	 */
	private List<NoticeBean> mList = new ArrayList<NoticeBean>();
	public NoticeAdapter(Context context, List<NoticeBean> list) {
		this.mContext = context;
		if (list != null) {
			mList.addAll(list);
		}
	}
	
	public void setList(List<NoticeBean> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		return (mList == null || mList.size() <= position) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	private final int blackColor = Color.rgb(0, 0, 0);
	private final int unReplyColor = Color.rgb(0, 121, 255);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_item, null);
			holder = new Holder();
			holder.titleText = (TextView) convertView.findViewById(R.id.notice_item_text_title);
			holder.sendUserNameText = (TextView) convertView.findViewById(R.id.notice_item_text_sendUserName);
			holder.replyStatusText = (TextView) convertView.findViewById(R.id.notice_item_text_replyStatus);
			holder.timeText = (TextView) convertView.findViewById(R.id.notice_item_text_time);
			holder.readStatusImg = (ImageView) convertView.findViewById(R.id.notice_item_img_readstatus);
			holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.notice_item_layout_content);
			holder.attachmentImg = (ImageView) convertView.findViewById(R.id.notice_item_img_attachment);
			holder.lineView = convertView.findViewById(R.id.notice_item_view_line);
			convertView.setTag(holder);
		} else {
			holder =  (Holder) convertView.getTag();
		}
		// The divider under the last row runs flush to the left edge, and every other divider is
		// inset 30dp. The cast assumes the line view sits in a LinearLayout.
		if (holder.lineView.getLayoutParams() != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
			if (position == mList.size() - 1) {
				params.leftMargin = 0;
				holder.lineView.setLayoutParams(params);
			} else {
				params.leftMargin = UIUtils.dp2px(mContext, 30);
				holder.lineView.setLayoutParams(params);
			}
		}
		// Only noticeId is taken from the list entry, and the shown fields come from the cached
		// copy. If the cache has no entry, the row's fields are cleared.
		NoticeBean notice = mList.get(position);
		if (notice != null) {
			notice = NoticeCacheManager.getInstance().getNoticeById(notice.noticeId);
		}
		if (notice != null) {
			holder.titleText.setText(TextUtil.getFliteStr(notice.title));
			// Shows "sender(accNbr)". For example, a sender "X" with accNbr 123 gives "X(123)".
			// Because of the string concatenation, a null accNbr prints as "null".
			holder.sendUserNameText.setText(String.format("%s(%s)", 
					TextUtil.getFliteStr(notice.sendUserName),""+notice.accNbr));
			holder.timeText.setText(TimeUtils.parseDate(TimeUtils.getDate(notice.publishTime),1));
			// The reply status is hidden only when isReply() is true, isCanReply() is false, and
			// the isReply field is not 1. Every other case shows it in the blue unReplyColor.
			if (notice.isReply() && !notice.isCanReply()) {
				if (notice.isReply == 1 && !notice.isCanReply()) {
					holder.replyStatusText.setVisibility(View.VISIBLE);
					holder.replyStatusText.setText(TextUtil.getFliteStr(notice.getReplyStatus()));
					holder.replyStatusText.setTextColor(unReplyColor);
				} else {
					holder.replyStatusText.setVisibility(View.INVISIBLE);
					holder.replyStatusText.setText("");
				}
			} else {
				holder.replyStatusText.setVisibility(View.VISIBLE);
				holder.replyStatusText.setText(TextUtil.getFliteStr(notice.getReplyStatus()));
				holder.replyStatusText.setTextColor(unReplyColor);
			}
			if (notice.isHasAttachment()) {
				holder.attachmentImg.setVisibility(View.VISIBLE);
			} else {
				holder.attachmentImg.setVisibility(View.INVISIBLE);
			}
			// Type 1 notices get a blue title and no unread dot. Other notices show the dot only
			// while unread. The sender colour is the same in all three branches.
			if (notice.noticeType == 1) {
				holder.readStatusImg.setVisibility(View.INVISIBLE);
				holder.titleText.setTextColor(Color.BLUE);
				holder.sendUserNameText.setTextColor(mContext.getResources().getColor(R.color.notice_unread));
			} else if (notice.isRead()) {
				holder.readStatusImg.setVisibility(View.INVISIBLE);
				holder.titleText.setTextColor(blackColor);
				holder.sendUserNameText.setTextColor(mContext.getResources().getColor(R.color.notice_unread));
			} else {
				holder.readStatusImg.setVisibility(View.VISIBLE);
				holder.titleText.setTextColor(blackColor);
				holder.sendUserNameText.setTextColor(mContext.getResources().getColor(R.color.notice_unread));
			}
		} else {
			// Clears everything a recycled view may still show from an earlier notice when the
			// cache has no entry for this id.
			holder.titleText.setText("");
			holder.sendUserNameText.setText("");
			holder.timeText.setText("");
			holder.replyStatusText.setVisibility(View.INVISIBLE);
			holder.replyStatusText.setText("");
			holder.attachmentImg.setVisibility(View.INVISIBLE);
			holder.readStatusImg.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the looked-up child views so that findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder {
		TextView titleText;
		TextView sendUserNameText;
		TextView replyStatusText;
		TextView timeText;
		ImageView readStatusImg;
		ViewGroup contentLayout;
		ImageView attachmentImg;
		View lineView;
	}
}
