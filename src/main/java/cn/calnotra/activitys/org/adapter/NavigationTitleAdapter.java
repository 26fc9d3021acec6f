/*
 * Shows the breadcrumb steps as centred text views, one per item, and puts " >" after every step
 * but the last so the current department reads last. The list is set by reference through setList
 * and read on each call, and setList does not refresh the view by itself.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calnotra.activitys.org.bean.NavigationTitleItem;

import java.util.List;

/**
 * The department breadcrumb: one title a step, the current one last.
 */
public class NavigationTitleAdapter extends BaseAdapter {

	private Context mContext;

	private List<NavigationTitleItem> mList;

	public NavigationTitleAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<NavigationTitleItem> list) {
		mList = list;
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
		TextView text = convertView == null ? new TextView(mContext) : (TextView) convertView;
		text.setGravity(Gravity.CENTER);
		// With the steps Company, Sales and East the rows read "Company >", "Sales >" and "East";
		// a single step shows no arrow.
		text.setText(position == getCount() - 1 ? mList.get(position).title : mList.get(position).title + " >");
		return text;
	}
}
