/*
 * Shows each discussion in the member picker as a row of the member item layout, with the group
 * icon and filtered name; the row's checkbox is left as the layout defines it. The list is read by
 * reference on each call, and setList does not refresh the view.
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
import cn.calnotra.bean.GroupBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

import java.util.List;

/**
 * Rows of the member picker's discussions: icon and name.
 */
public class SelectGroupAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupBean> mList;

	public SelectGroupAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<GroupBean> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws when no list is set or the position is out of range, unlike getCount, which
		// treats a missing list as empty.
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
		}
		GroupBean group = mList.get(position);
		SimbaImageLoader.displayGroupIcon((ImageView) convertView.findViewById(R.id.icon), group);
		((TextView) convertView.findViewById(R.id.text_title)).setText(TextUtil.getFliteStr(group.groupName));
		return convertView;
	}
}
