/*
 * Shows the members of a group in the picker, each row ticked when the shared selection set holds
 * that user. The set belongs to the caller and is only read here, once per row, through
 * SelectMemberItem.obtainUserMember and contains.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.AdapterSelectSet;

import java.util.List;

/**
 * Rows of members in the member picker, ticked when picked.
 */
public class SelectGroupMemberAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupRelationBean> mList;

	private AdapterSelectSet<SelectMemberItem> mSelectSet;

	public SelectGroupMemberAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<GroupRelationBean> list) {
		mList = list;
	}

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		mSelectSet = selectSet;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_contact_member_item, parent, false);
			// The checkbox is shown and made non-clickable only at inflation, so touches go to the
			// row, and recycled rows keep both settings.
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setClickable(false);
		}
		long userid = mList.get(position).userid;
		// A user missing from the cache is named by the digits of its id.
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
		SimbaImageLoader.displayUnGrayImage((ImageView) convertView.findViewById(R.id.icon), userid);
		((TextView) convertView.findViewById(R.id.text_title)).setText(user == null ? String.valueOf(userid) : user.getUnitNickName());
		// Without a select set the tick is not touched, so the row shows whatever state the view
		// already had.
		if (mSelectSet != null) {
			AdapterSelectSet.setCheckBoxStatus((CheckBox) convertView.findViewById(R.id.checkbox),
					mSelectSet.contains(SelectMemberItem.obtainUserMember(userid)));
		}
		return convertView;
	}
}
