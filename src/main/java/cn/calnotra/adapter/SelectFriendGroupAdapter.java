/*
 * Feeds FriendGroupBean items to a list, one FriendGroupView per row. The internal list is created
 * on the first setFriendGroupList call. Before that call the count is 0, so getView is not
 * reached.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.view.FriendGroupView;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendGroupAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<FriendGroupBean> mList;
	/**
	 * Returns null before any list is set. An out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public FriendGroupBean get(int position){
		return (mList == null)?null:mList.get(position);
	}
	
	public SelectFriendGroupAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list don't
	 * show.
	 */
	public void setFriendGroupList(List<FriendGroupBean> friendGroupList){
		if(mList != null){
			mList.clear();
		}else{
			mList = new ArrayList<FriendGroupBean>();
		}
		if(friendGroupList != null){
			mList.addAll(friendGroupList);
		}
	}
	
	@Override
	public int getCount() {
		return (mList == null)?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList == null)?null:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FriendGroupBean friendgroup = mList.get(position);
		
		if(convertView == null){
			// A new view is built with false as its second argument. Recycled views are cast back
			// and refilled by initComponentValue.
			convertView = new FriendGroupView(mContext,false);
		}
		
		FriendGroupView friendGroupView = (FriendGroupView)convertView;
		
		friendGroupView.initComponentValue(friendgroup);
		
		return convertView;
	}

}
