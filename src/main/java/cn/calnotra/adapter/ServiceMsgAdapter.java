/*
 * Backs a list view of service push messages, picking one of four message views for each row from
 * that bean's message type. All rows come from one list: add appends to it and addList puts new
 * items at the front, and getCount, getItemViewType and getView read it by position. Neither add
 * nor addList tells the view that the data changed, so callers must call notifyDataSetChanged
 * afterwards. setAllMsgReadStatus marks every held message read and refreshes the view itself.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.bean.ServicePushMsgBean;
import cn.calnotra.view.servicemsg.ViewMsgMore;
import cn.calnotra.view.servicemsg.ViewMsgOne;
import cn.calnotra.view.servicemsg.ViewMsgOneTxt;
import cn.calnotra.view.servicemsg.ViewMsgTime;

import java.util.ArrayList;
import java.util.List;

public class ServiceMsgAdapter extends BaseAdapter
{
	/**
	 * The constructor creates this list empty, and add or addList recreate it if it is null, so it
	 * is normally non-null; getCount still reports 0 for null.
	 */
	private List<ServicePushMsgBean> list;
	protected Context mContext;
	public ServiceMsgAdapter(Context context)
	{
		mContext = context;
		list = new ArrayList<ServicePushMsgBean>();
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView requires every value from getItemViewType to lie between 0 and this count minus
		// one, so the bean's message type constants must stay in that range.
		return ServicePushMsgBean.TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		ServicePushMsgBean bean = list.get(position);
		return bean.getCurrentMSGTYPE();
	}
	
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift whenever addList inserts rows at the front.
		return position;
	}

	public void add(ServicePushMsgBean msg)
	{
		if (list == null)
		{
			list = new ArrayList<ServicePushMsgBean>();
		}
		list.add(msg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ServicePushMsgBean bean = list.get(position);
		int type = getItemViewType(position);
		// ListView only hands back a convertView that was built for the same view type, so each
		// branch can cast it to its own view class and rebind it with initData instead of creating
		// a new view.
		switch (type) {
		case ServicePushMsgBean.MSGTYPE_ONE_img:
			if(convertView == null){
				ViewMsgOne view = new ViewMsgOne(mContext);
				view.initData(bean);
				convertView = view;
				
			} else {
				ViewMsgOne view = (ViewMsgOne) convertView;
				view.initData(bean);
			}
			break;

		case ServicePushMsgBean.MSGTYPE_ONE_txt:
			if(convertView == null){
				ViewMsgOneTxt view = new ViewMsgOneTxt(mContext);
				view.initData(bean);
				convertView = view;
				
			} else {
				ViewMsgOneTxt view = (ViewMsgOneTxt) convertView;
				view.initData(bean);
			}
			break;
			
		case ServicePushMsgBean.MSGTYPE_MORE:
			if(convertView == null){
				ViewMsgMore view = new ViewMsgMore(mContext);
				view.initData(bean);
				convertView = view;
				
			} else {
				ViewMsgMore view = (ViewMsgMore) convertView;
				view.initData(bean);
			}
			break;	
			
		case ServicePushMsgBean.MSGTYPE_time:
			if(convertView == null){
				ViewMsgTime tv = new ViewMsgTime(mContext);
				tv.initData(bean);
				convertView = tv;
			} else {
				ViewMsgTime view = (ViewMsgTime) convertView;
				view.initData(bean);
			}
			break;		
		}
		return convertView;
	}

	public void addList(List<ServicePushMsgBean> receiveList)
	{
		if (list == null)
		{
			list = new ArrayList<ServicePushMsgBean>();
		}
		if (receiveList != null)
		{
			// The new items go in at index 0 and keep their own order, so adding [A, B] to [C]
			// gives [A, B, C].
			list.addAll(0, receiveList);
		}
	}

	public void setAllMsgReadStatus()
	{
		if (list != null)
		{
			for (ServicePushMsgBean msg : list)
			{
				msg.setMsgReadStatus();
			}
			notifyDataSetChanged();
		}
	}
}
