/*
 * Lays out a discussion's members in a grid and adds one extra cell at the end for adding members.
 * The count is always the list size plus one, so with no list the grid still shows the add cell.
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
 * The grid of a discussion's members; its last cell adds members.
 */
public class GroupMemberGridAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupRelationBean> mList;

	public GroupMemberGridAdapter(Context context) {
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
		return (mList == null ? 0 : mList.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		// For 3 members the count is 4: positions 0 to 2 return members and position 3, the add
		// cell, returns null.
		return position < getCount() - 1 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_group_member_grid_item, parent, false);
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.grid_item_img_face);
		TextView name = (TextView) convertView.findViewById(R.id.grid_item_text_name);
		// Both branches set the face and the name, so a cell recycled between the add cell and a
		// member shows no leftovers; a member's name comes from the cache, else from its filtered
		// username.
		if (position == getCount() - 1) {
			face.setImageResource(R.drawable.icon_header_add_bg);
			name.setText("添加");
		} else {
			GroupRelationBean member = mList.get(position);
			UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(member.userid);
			SimbaImageLoader.displayUnGrayImage(face, member.userid);
			name.setText(user == null ? TextUtil.getFliteStr(member.username) : user.getUnitNickName());
		}
		return convertView;
	}
}
