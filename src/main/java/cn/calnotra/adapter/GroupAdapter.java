/*
 * Fills a friend-list row for each group with its icon, its filtered name and the number of its
 * messages held in MsgQueue. When a BounceCircle is set, each count view is attached to it with
 * the group's conversation key, so the bubble can be dragged. The sign line of the row layout is
 * hidden.
 */
package cn.calnotra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.bouncecircle.BounceCircle;

import java.util.List;

/**
 * Rows of groups: icon, name and the count of unread messages, whose bubble can be dragged off.
 */
public class GroupAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupBean> mList;

	private BounceCircle mCircle;

	public GroupAdapter(Context context, int mode) {
		mContext = context;
	}

	public void setCircle(BounceCircle circle, Activity activity) {
		mCircle = circle;
	}

	public void setList(List<GroupBean> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * null for a position outside the list.
	 */
	@Override
	public Object getItem(int position) {
		return position < 0 || position >= getCount() ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_friendlist_friend_item, parent, false);
			// Hidden only when the row is inflated; recycled rows come from this adapter, so they
			// are already hidden.
			convertView.findViewById(R.id.user_item_text_sign).setVisibility(View.GONE);
		}
		GroupBean group = mList.get(position);
		SimbaImageLoader.displayGroupIcon((ImageView) convertView.findViewById(R.id.user_item_img_face), group);
		((TextView) convertView.findViewById(R.id.user_item_text_name)).setText(TextUtil.getFliteStr(group.groupName));
		TextView count = (TextView) convertView.findViewById(R.id.user_item_text_msgcount);
		int unread = MsgQueue.getInstance().getGroupMsgs(group.gid).size();
		// The count is hidden at zero but its text is still set, so a recycled view never shows a
		// stale number once it becomes visible.
		count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		count.setText(String.valueOf(unread));
		if (mCircle != null) {
			// The key is session id gid, ccuserid 0 and type 3, the same triple that
			// ChatContactBean equality compares.
			mCircle.attach(count, new ChatContactBean(group.gid, 0, 3));
		}
		return convertView;
	}
}
