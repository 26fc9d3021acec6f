/*
 * Fills one friend-list row per discussion member from the list given to setList. The face is
 * loaded by user id, and the name and sign come from the user cache when the member is found
 * there. getList returns the same list object the adapter reads, and setList does not refresh the
 * view by itself.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

import java.util.List;

/**
 * Rows of a discussion's members: face, name and sign.
 */
public class DiscussionMemberListAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupRelationBean> mList;

	public DiscussionMemberListAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<GroupRelationBean> list) {
		mList = list;
	}

	public List<GroupRelationBean> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_friendlist_friend_item, parent, false);
		}
		GroupRelationBean member = mList.get(position);
		// A cached user gives the unit nickname and the sign; without one the name falls back to
		// the member's own username, filtered, and the sign is emptied, so a recycled row never
		// keeps a previous member's text.
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(member.userid);
		SimbaImageLoader.displayUnGrayImage((ImageView) convertView.findViewById(R.id.user_item_img_face), member.userid);
		((TextView) convertView.findViewById(R.id.user_item_text_name)).setText(user == null ? TextUtil.getFliteStr(member.username) : user.getUnitNickName());
		((TextView) convertView.findViewById(R.id.user_item_text_sign)).setText(user == null ? "" : TextUtil.getFliteStr(user.sign));
		return convertView;
	}
}
