/*
 * Supplies the rows of an add menu: the constructor calls initData, which builds an ordered list
 * of AddMenuItem entries, each holding a label, an icon resource and a click listener that opens a
 * screen through ActivityUtil with the adapter's context. Four entries are always added, a boolean
 * resource can add a conference entry, and an integer resource can add a create-organisation
 * entry. getView binds only the icon and title, so the listener stored in each item is left for
 * whoever handles the row click.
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
import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.activitys.group.CreateGroupActivity;
import cn.calnotra.activitys.org.CreateOrgActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.AddMenuItem;
import cn.calnotra.util.ActivityUtil;

import java.util.ArrayList;

public class AddMenuAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<AddMenuItem> mListBean = new ArrayList<AddMenuItem>();

	public AddMenuAdapter(Context context) {
		mContext = context;
		initData();
	}

	@Override
	public int getCount() {
		return mListBean == null ? 0 : mListBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null, which getView checks before binding anything.
		return mListBean == null || position >= mListBean.size() ? null : mListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Inflates the row once and caches its two child views in a HolderView tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_addmenu, parent, false);

			holderView.titleText = (TextView) convertView.findViewById(R.id.text_title);
			holderView.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}
		AddMenuItem discover = (AddMenuItem) getItem(position);
		if (discover != null) {
			// Only the icon and title are bound here; the item's click listener is not attached to
			// the row.
			holderView.imageView.setImageResource(discover.mImgResid);
			holderView.titleText.setText(discover.mName);
		}
		return convertView;
	}

	class HolderView {
		TextView titleText;
		ImageView imageView;
	}

	/**
	 * Creates the list if it is null and clears it otherwise, so calling this again rebuilds the
	 * entries instead of appending duplicates.
	 */
	public void initData() {
		if (mListBean == null) {
			mListBean = new ArrayList<AddMenuItem>();
		} else {
			mListBean.clear();
		}

		mListBean.add(new AddMenuItem("添加好友", R.drawable.icon_menu_addfriend_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toAddFriendActivity(mContext,"");
			}
		}));
		
		mListBean.add(new AddMenuItem("创建群组", R.drawable.icon_menu_creategroup_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toActivity(mContext, CreateGroupActivity.class);
			}
		}));
		
		mListBean.add(new AddMenuItem("创建讨论组", R.drawable.icon_menu_creatediscussion_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toCreateDiscussion(mContext);
			}
		}));
		
		// This label comes from a string resource, while the other labels are fixed literals.
		mListBean.add(new AddMenuItem(mContext.getString(R.string.business_phone), R.drawable.icon_menu_voipcall, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toActivity(mContext, DialActivity.class);
			}
		}));
		
     	// Resource values are read through SimbaApplication.mContext, not the adapter's mContext,
     	// which the click listeners use to start activities.
     	if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_teleconference)) {
			
			mListBean.add(new AddMenuItem("电话会议", R.drawable.icon_menu_telephone_meeting, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.toConferenceAllActivity(mContext);
				}
			}));
			
		}
		
        int showMode=SimbaApplication.mContext.getResources().getInteger(R.integer.showLeaveOrCreate);
		
		
		// Only the value 0 adds the create-organisation entry; any other value of
		// showLeaveOrCreate leaves the list as built above.
		switch (showMode) {
		case 0:
			
			mListBean.add(new AddMenuItem("创建组织", R.drawable.icon_menu_create_org, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 ActivityUtil.toActivity(mContext, CreateOrgActivity.class);
				}
			}));
			
			break;
		}
	}
}
