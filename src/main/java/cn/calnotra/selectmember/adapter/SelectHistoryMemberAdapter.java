/*
 * Lists past conferences as rows that expand on tap into a nested list of their participants, each
 * of whom can be toggled in a shared selection set. getView binds a conference. When its isExpand
 * flag is set, getView builds a fresh SubAdapter from a copy of the member list. SubAdapter turns
 * members into Contact beans and binds their rows. The listener in SubItemHolder adds or removes a
 * contact in mSelectSet, posts a toggle event and refreshes the outer adapter, so checkbox states
 * are rebound. Until setAdapterSelectSet is called, checkboxes keep whatever state they have and
 * taps on participants do nothing.
 */
package cn.calnotra.selectmember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.TmCommonCache;
import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberInfo;
import cn.calnotra.activitys.teleconference.base.BaseListAdapter;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.Contact;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectHistoryMemberAdapter extends BaseListAdapter {

	/**
	 * Rows of the outer list, one per conference, in display order.
	 */
	List<TmConferenceInfo> lst_conferenceInfo = new ArrayList<TmConferenceInfo>();
	
	/**
	 * Shared selection state; while null, sub-rows leave their checkbox untouched and taps on them
	 * are ignored.
	 */
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	
	public SelectHistoryMemberAdapter(Context context) {
		super(context);
	}

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet){
		this.mSelectSet = selectSet;
	}
	
	@Override
	public int getCount() {
		return lst_conferenceInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return lst_conferenceInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TmConferenceInfo info = lst_conferenceInfo.get(position);
		ItemHolder holder;
		// A new view caches its child lookups in the holder, so a recycled row only rebinds
		// values.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.tm_item_history_meeting2, null);
			holder = new ItemHolder();
			holder.tv_members = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_tv_members);
			holder.tv_linesub = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_lineSub);
			holder.tv_createTime = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_tv_date);
			holder.tv_accessnumber = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_tv_accessNumber);
			holder.tv_memberCount = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_tv_memberCount);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_tv_username);
			holder.tv_duration = (TextView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_tv_duration);
			holder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_iv_arrow);
			holder.lv = (ListView) convertView
					.findViewById(R.id.tm_itemHistoryMeeting2_lv);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.tv_createTime.setText(info.getCreateFormatDataTime());
		// The copy keeps the removal below from altering the list held by the conference itself.
		List<TmMemberInfo> list_members = new ArrayList<TmMemberInfo>(info.getTmMemberInfos());
		// Removes at most one member, the first whose role is 1, and stops there. This happens
		// before the names, the count and the sub-list are built from this copy.
		for(int i = 0;i<list_members.size();i++){
			TmMemberInfo memb = list_members.get(i);
			if(memb.getMemberRole()==1){
				list_members.remove(i);
				break;
			}
		}
		// getParterStr ends each name with a dot, so members A and B show as "参会人:A.B.".
		holder.tv_members.setText("参会人:" + getParterStr(list_members));
		// Counted after the removal: four members, one of them with role 1, give "(3人)".
		holder.tv_memberCount.setText("(" + list_members.size() + "人)");
		holder.tv_accessnumber.setText(info.getScheduserMobile());
		holder.tv_username.setText("(" + info.getUserName() + ")");
		holder.tv_duration.setText(info.getFormatDuration());
		// Expanded rows get a new SubAdapter on every bind, so their checkboxes are recomputed
		// from mSelectSet whenever this adapter refreshes.
		if(info.isExpand){
			holder.iv_arrow.setImageResource(R.drawable.tm_i_btn_arrowdown);
			holder.lv.setAdapter(new SubAdapter(list_members));
			holder.lv.setVisibility(View.VISIBLE);
			holder.tv_linesub.setVisibility(View.VISIBLE);
		}else{
			holder.iv_arrow.setImageResource(R.drawable.tm_i_btn_arrowleft);
			holder.lv.setVisibility(View.GONE);
			holder.tv_linesub.setVisibility(View.GONE);
		}
		// Set on each bind rather than once, because a recycled view must toggle the conference
		// now bound to it; flipping isExpand and refreshing makes getView redraw the arrow and
		// sub-list.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				info.isExpand = !info.isExpand;
				notifyDataSetChanged();				
			}
		});
		return convertView;
	}

	public class ItemHolder {
		TextView tv_createTime, tv_members, tv_accessnumber, tv_username,
				tv_duration,tv_linesub;
		ImageView iv_arrow;
		ListView lv;
		TextView tv_memberCount;
	}

	/** * 更新数据源 */
	public void setListConferenceInfo(
			List<TmConferenceInfo> lst_conferenceInfo) {
		// The passed list is kept by reference, so a later addListConferenceInfo appends into that
		// same list object.
		this.lst_conferenceInfo = lst_conferenceInfo;
		notifyDataSetChanged();
	}

	/** * 更新数据源 */
	public void addListConferenceInfo(
			List<TmConferenceInfo> lst_conferenceInfo) {
		this.lst_conferenceInfo.addAll(lst_conferenceInfo);
		notifyDataSetChanged();
	}

	/**
	 * Returns "" for an empty list; every name, the last included, is followed by ".".
	 */
	private String getParterStr(List<TmMemberInfo> lst) {
		String str = "";
		for (int i = 0; i < lst.size(); i++) {
			str += lst.get(i).getMemberName() + ".";
		}
		return str;
	}
	
	/**
	 * Holder for a participant row; its single listener serves both the row and the checkbox and
	 * acts on whichever bean was bound last.
	 */
	public class SubItemHolder {
		TextView name;
		TextView tv_headtag;
		ImageView iv_head;
		CheckBox mCheckBox;
		View bottomLine;
		TextView number;
		Contact bean;

		View.OnClickListener mOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelectSet != null && bean != null){
					SelectMemberItem mSelectMemberItem = SelectMemberItem.createContact(bean);
					
					// contains yields a status code: 0 leads to add and 1 to remove; any other
					// value changes nothing but still triggers the refresh below.
					int selectedStatus = mSelectSet.contains(mSelectMemberItem);
					
					switch (selectedStatus){
					case 0:
						boolean succee = mSelectSet.add(mSelectMemberItem);
						if(succee){
							// Events are posted only when the set reports a change, so subscribers
							// such as the department fragment refresh only then.
							EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
						}
						break;
					case 1:
						boolean succee1 = mSelectSet.remove(mSelectMemberItem);
						if(succee1){
							EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.REMOVE_EVENT);
						}
						break;
					}
				
					
					// This resolves to the outer adapter's notifyDataSetChanged, since
					// SubItemHolder is an inner class of SelectHistoryMemberAdapter; rebinding
					// rebuilds expanded sub-lists and their checkboxes.
					notifyDataSetChanged();			
				}
			}
		};
	}
	
	public class SubAdapter extends BaseAdapter {

		List<TmMemberInfo> lst_members = new ArrayList<TmMemberInfo>();
		/** 数据源 */
		private List<Contact> list = new ArrayList<Contact>();

		/**
		 * Each member becomes a Contact holding only name and phone; a null list gives an empty
		 * adapter, and binding reads only list.
		 */
		public SubAdapter(List<TmMemberInfo> lst_members) {
			this.lst_members = lst_members;
			if (lst_members != null) {
				for (TmMemberInfo info : lst_members) {
					Contact bean = new Contact();
					bean.setName(info.getMemberName());
					bean.setPhoneNum(info.getMobile());
					list.add(bean);
				}
			}
		};

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubItemHolder holder;
			Contact bean = list.get(position);

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.adapter_select_history_member, parent, false);
				holder = new SubItemHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.selectcontact_text_name);
				holder.iv_head = (ImageView) convertView
						.findViewById(R.id.itemLocalcontacts_iv_headimg);
				holder.tv_headtag = (TextView) convertView
						.findViewById(R.id.itemLocalcontacts_tv_headtag);
				holder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.itemLocalcontacts_tv_left);
				holder.number = (TextView) convertView
						.findViewById(R.id.selectcontact_text_title);
				holder.bottomLine = convertView
						.findViewById(R.id.view_bottomline);
				// Attached once per inflated view; the listener reaches the current contact
				// through holder.bean, which is set on every bind below.
				holder.mCheckBox.setOnClickListener(holder.mOnClick);
				convertView.setOnClickListener(holder.mOnClick);

				convertView.setTag(holder);
			} else {
				holder = (SubItemHolder) convertView.getTag();
			}

			showCheckBox(holder, bean);

			holder.bean = bean;
			holder.name.setText(bean.getName());
			holder.number.setText(bean.getPhoneNum());

			// A number accepted by isSimbaNumber is parsed as a long and mapped to a user id,
			// which is stored on the bean and picks the avatar; otherwise the image tag is cleared
			// and an avatar is drawn from the name.
			if (TmCommonCache.isSimbaNumber(bean.getPhoneNum())) {
				bean.setSimbaNumber(true);
				long simbaid = Long.valueOf(bean.getPhoneNum());
				long userid = UserCacheManager.getInstance().getUserIdBySimbaId(
						simbaid);
				bean.setUserid(userid);
				SimbaImageLoader.displayUnGrayImage(holder.iv_head, userid);
			} else {
				holder.iv_head.setTag(null);
				SimbaImageLoader.displayTextDrawable(holder.iv_head,
						bean.getName(), ImageConfig.headerOptions);
			}

			holder.tv_headtag.setVisibility(View.INVISIBLE);

			// The divider is hidden only under the last row, e.g. position 2 of 3 contacts.
			if (position == getCount() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
		
		/**
		 * Without a selection set or contact, the checkbox keeps its prior state; otherwise the
		 * status from contains sets it.
		 */
		private void showCheckBox(SubItemHolder holder, Contact bean) {
			if(mSelectSet != null && bean != null){
				int selectedStatus = mSelectSet.contains(SelectMemberItem.obtainContact(bean));
				AdapterSelectSet.setCheckBoxStatus(holder.mCheckBox, selectedStatus);
			}
		}
	}
}
