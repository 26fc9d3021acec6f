/*
 * Adapts a list of department nodes to three row kinds: item type 1 becomes a sub-department row,
 * type 2 becomes a member row, and anything else, including a null item, becomes an empty spacer
 * row. getView picks the kind through getItemViewType and fills recycled rows through a
 * HolderView. It then sets the subtitle, avatar, check box and divider through helpers that read
 * mShowContactType and isCheckModule. In check mode, member rows share a selection set with the
 * caller: showCheckBox reads it to draw each box, and the holder's click listener adds or removes
 * members and posts add or remove events on EventBus. Outside check mode, a member click opens a
 * chat.
 */
package cn.calnotra.activitys.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.bean.NextDepartEvent;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserUnitPhoneCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NewDepartAdapter extends BaseAdapter{
	/**
	 * Selection shared with the caller. While it is null, boxes are not drawn from it and the row
	 * click listener ignores every click.
	 */
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	private List<NewDepartSubNodeItem> mList = null;
	private Context mContext;
	private int minHeight = 0;
	private int maxHeight = 0;
	
	/**
	 * Member rows receive click listeners only if this is true when they are inflated. Recycled
	 * rows keep whatever they got at that time.
	 */
	protected boolean isCheckModule = false;
	/**
	 * Chooses the subtitle and selection-key style. 1 or 2 hide the subtitle, 3 shows the unit
	 * phone and keys selections with the mobile, and other values show the user's signature.
	 */
	private int mShowContactType = 2;
	
	public NewDepartAdapter(Context context)
	{
		this.mContext = context;
		minHeight = UIUtils.dp2px(context, 48);
		maxHeight = UIUtils.dp2px(context, 52);
	}
	
	public void setAdpaterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet)
	{
		this.mSelectSet = selectSet;
	}
	
	public void setShowContactType(int showContactType)
	{
		this.mShowContactType = showContactType;
	}
	
	/**
 	 * module to judge whether is check module
 	 * @param flag
	 */
	public void setIsCheckModule(boolean flag)
	{
		this.isCheckModule = flag;
	}
	
	public void setList(List<NewDepartSubNodeItem> list)
	{
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, though getItem and getItemViewType still expect setList to
		// have supplied one.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Null entries map to type 0 and are drawn as spacers.
		NewDepartSubNodeItem item = mList.get(position);
		if(item != null)
		{
			switch (item.type)
			{
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			default:
				type = 0;
				break;
			}
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover the three values getItemViewType returns, 0 through 2, so that recycled views
		// are only reused for rows of the same kind.
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		HolderView holderView = null;
		int currentItemType = getItemViewType(position);
		NewDepartSubNodeItem item = mList.get(position);
		switch (currentItemType) {
			// Spacer rows are inflated fresh on every call, ignoring convertView, and skip all the
			// binding below.
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_contact_empty_item, parent,false);
				return convertView;
	
			case 1:
				if(convertView == null)
				{ 
					convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_contact_subtitle_item, parent,false);
					holderView = new HolderView();
					holderView.mCenterLayout = (ViewGroup)convertView.findViewById(R.id.layout_center);
					holderView.mSubTitleText = (TextView)convertView.findViewById(R.id.text_subtitle);
					holderView.mTitleText = (TextView)convertView.findViewById(R.id.text_title);
					holderView.line = convertView.findViewById(R.id.line);
					holderView.mArrowImg = (ImageView) convertView.findViewById(R.id.icon_arrow);
					holderView.mBtn = (Button) convertView.findViewById(R.id.btn_right);
					// Department rows get no click listener here, and their check box stays
					// hidden; showCheckBox also hides it for any non-member type.
					holderView.mBtn.setEnabled(false);
					holderView.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
					holderView.checkBox.setVisibility(View.GONE);
					
					holderView.mIcon = (ImageView)convertView.findViewById(R.id.icon);
					
					convertView.setTag(holderView);
				}else {
					holderView = (HolderView)convertView.getTag();
				}
				holderView.mArrowImg.setImageResource(R.drawable.userinfo_arrow_right);
				break;
			case 2:
				if(convertView == null)
				{
					convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_contact_member_item, parent,false);
					holderView = new HolderView();
					holderView.mSubTitleText = (TextView)convertView.findViewById(R.id.text_subtitle);
					holderView.mTitleText = (TextView)convertView.findViewById(R.id.text_title);
					holderView.line = convertView.findViewById(R.id.line);
					holderView.mArrowImg = (ImageView) convertView.findViewById(R.id.icon_arrow);
					holderView.mBtn = (Button) convertView.findViewById(R.id.btn_right);
					holderView.mLoginTypeImg = (ImageView) convertView.findViewById(R.id.img_logintype);
					holderView.mBtn.setEnabled(false);
					holderView.mCenterLayout = (ViewGroup)convertView.findViewById(R.id.layout_center);
					holderView.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
					
					//check box module
					if (isCheckModule) 
					{
						// One listener object, tied to this holder, handles clicks on both the
						// whole row and the box, so both toggle the same member.
						convertView.setOnClickListener(holderView.mOnClickListener); 
						holderView.checkBox.setOnClickListener(holderView.mOnClickListener);
					}
					
					holderView.mIcon = (ImageView)convertView.findViewById(R.id.icon);
					
					convertView.setTag(holderView);
				}else {
					holderView = (HolderView)convertView.getTag();
				}
				// Member rows hand the arrow image slot and the user id to the login-mode image
				// loader instead of setting an arrow.
				SimbaImageLoader.displayLoginModeImageSingle(holderView.mArrowImg, item.userid);
				break;
			default:
				
				break;
		}
		
		// Types 1 and 2 always have a non-null item here, because getItemViewType maps a null item
		// to 0.
		if(item != null)
		{
			holderView.item = item;
			
			holderView.mTitleText.setText(item.getNodeTitle());
			
			showSubTitleText(holderView.mSubTitleText,item);
			
			//display face
			displayFace(holderView, item);
			
			//check box
			showCheckBox(holderView, item);
			
			displayBottomLine(holderView,position);
		}
		return convertView;
	}
	
	private void showSubTitleText(TextView mSubTitleText,NewDepartSubNodeItem item)
	{
		
		switch (mShowContactType)
		{
			case 1:
			case 2:
				mSubTitleText.setVisibility(View.GONE);
				mSubTitleText.setTag(null);
			break;
			case 3:
				if(item.type == 2)
				{
					// Mode 3 hands the view to the unit-phone cache to fill for this user id;
					// non-member rows are hidden.
					UserUnitPhoneCacheManager.getInstance().setUserUnitPhone(item.userid, mSubTitleText);
				}else {
					mSubTitleText.setVisibility(View.GONE);
				}
			break;
	
			default:
				// In the default mode a member shows its cached signature when one exists.
				// Non-member rows are left as they are.
				if(item.type == 2)
				{
					UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(item.userid); 
					if(userInfoBean == null || TextUtil.isEmpty(userInfoBean.sign))
					{
						mSubTitleText.setVisibility(View.GONE);
					}else {
						mSubTitleText.setText(userInfoBean.sign);
						mSubTitleText.setVisibility(View.VISIBLE);
					}
				}
			break;
		}
	}
	
	private void showCheckBox(HolderView holderView,NewDepartSubNodeItem item)
	{
		if(holderView.checkBox!=null)
		{
			if(isCheckModule)
			{
				switch (item.type)
				{
					case 2: //user
						holderView.checkBox.setVisibility(View.VISIBLE);
						// A zero user id or a missing selection set leaves the box visible but not
						// set from any selection.
						if(mSelectSet != null && item.userid != 0)
						{
							SelectMemberItem selectItem;
							// Mode 3 builds the key with the cached mobile and nickname when a
							// mobile exists; otherwise only the user id is used.
							if(mShowContactType == 3)
							{
								 UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(item.userid);
								 if(user == null || TextUtil.isEmpty(user.mobile))
								 {
									 selectItem = SelectMemberItem.obtainUserMember(item.userid); 
								 }else {
									 selectItem = SelectMemberItem.obtainUserMember(Long.valueOf(item.userid), user.mobile, user.getNickName()); 
								 }
							}else {
								selectItem = SelectMemberItem.obtainUserMember(item.userid);
							}
							// contains returns an int status rather than a boolean, and
							// setCheckBoxStatus turns that status into the box state.
							int selectedStatus = mSelectSet.contains(selectItem);
							AdapterSelectSet.setCheckBoxStatus(holderView.checkBox, selectedStatus);
						}
						break;
						
					 default:
						 holderView.checkBox.setVisibility(View.GONE);
						 
						 break;
				}
			}else {
				holderView.checkBox.setVisibility(View.GONE);
			}
		}
	}
	
	private void displayFace(HolderView holderView,NewDepartSubNodeItem item)
	{
		switch (item.type)
		{
			case 2:
			
				SimbaImageLoader.displayUnGrayImage(holderView.mIcon, item.userid, item.getNodeTitle());
				holderView.mLoginTypeImg.setVisibility(View.INVISIBLE);
				break;
			
			default:
				break;
			}
	}
	
	private void displayBottomLine(HolderView holderView,int position)
	{
			if(holderView != null && holderView.line != null && holderView.mCenterLayout != null)
			{
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holderView.line.getLayoutParams();
				// The divider runs from the parent's left edge under the last row and above a
				// spacer; elsewhere it starts at the centre layout's left edge. For example, with
				// [member, member, spacer], row 0 gets the inset divider and row 1 the full-width
				// one.
				if(position == getCount()-1) //last item
				{
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Passing 0 removes the opposite rule that a recycled row may still carry.
					lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
				}else {
					int nextItemViewType = getItemViewType(position+1);
					if(nextItemViewType == 0)  //empty item
					{
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
					}else  
					{
						lp.addRule(RelativeLayout.ALIGN_LEFT, holderView.mCenterLayout.getId());
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					}
				}
				holderView.line.setLayoutParams(lp);
			}
	}
	
	class HolderView
	{
		TextView mTitleText;
		TextView mSubTitleText;
		View line;
		ImageView mArrowImg;
		Button mBtn;
		
		ViewGroup mCenterLayout;
		ImageView mLoginTypeImg;
		ImageView mIcon;
		
		//item data
		NewDepartSubNodeItem item=null;
		
		CheckBox checkBox;
			
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				// With no selection set, the click is ignored for every row type, including
				// opening a chat.
				if(item != null && mSelectSet != null){
					switch(item.type)
					{
						case 1:
							// A department row posts its id and title so that subscribers can open
							// the next level.
							EventBus.getDefault().post(new NextDepartEvent(item.departid,item.getNodeTitle()));
						break;
						case 2:
							if (isCheckModule) //select module
							{
								if(item != null && mSelectSet != null)
								{
									SelectMemberItem selectMemberItem;
									if(mShowContactType == 3)
									{
										 UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(item.userid);
										 // Mode 3 picks the fullest key the cache allows: the user
										 // id alone, the user id with simbaid, or the user id with
										 // the mobile and the item name.
										 if(user == null)
										 {
											 selectMemberItem = SelectMemberItem.createUserMember(item.userid);
										 }else if(TextUtil.isEmpty(user.mobile))
										 {
											 selectMemberItem = SelectMemberItem.createUserMember(item.userid, user.simbaid); 
										 }else {
											 selectMemberItem = SelectMemberItem.createUserMember(item.userid, user.mobile, item.name);
										 }
									}else {
										selectMemberItem = SelectMemberItem.createUserMember(item.userid);
									}
									
									int status = mSelectSet.contains(selectMemberItem);
									
									// Status 0 adds the member and ticks the box only if add
									// succeeds, and status 1 removes the member; any other status
									// changes nothing.
									switch (status)
									{
										case 0: 
											boolean succee = mSelectSet.add(selectMemberItem);
											if(succee)
											{
												checkBox.setChecked(true);
												checkBox.setEnabled(true);
												// Posted only after a successful add, so subscribers
												// see one event per real change.
												EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT); 
											}
											break;
										case 1: 
											mSelectSet.remove(selectMemberItem);
											checkBox.setChecked(false);
											checkBox.setEnabled(true);
											EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.REMOVE_EVENT);
											
											break;
									}
								}
							}else {
								// Outside check mode, a member click opens a chat with that user.
								OpenChatActivityUtil.openChatActivityByUser(item.userid,mContext);
							}
							
							break;
						}
					}
				} 
		};
	}
}
