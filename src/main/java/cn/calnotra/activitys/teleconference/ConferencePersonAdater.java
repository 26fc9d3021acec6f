/*
 * Binds conference participants to a grid or list of cells, each with an avatar, an overlay tag
 * and a bottom label. One of three lists feeds the adapter, chosen by beanType: picked contacts,
 * live member status, or stored member info. getCount, getItem and getView all branch on that same
 * field, so the list filled by the matching setter must be the one in use. getView recycles cells
 * through a ViewHolder and hands each row to a display method for its type. Those methods share
 * displayOnlyHead for the avatar and initials, and getUserIdBySimbaId for id lookup.
 */
package cn.calnotra.activitys.teleconference;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberInfo;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.utils.TextDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class ConferencePersonAdater extends BaseAdapter{

	private LayoutInflater inflater;
	
	/**
	 * Any value other than 0 or 1 falls through to the TmMemberInfo list in getCount, getItem and
	 * getView.
	 */
	private int beanType = 0; //0表示contact ，1表示TmMemberStatusInfo，2表示TmMemberInfo
	List<TmMemberInfo> list_TmMemberInfo = new ArrayList<TmMemberInfo>();
	List<TmMemberStatusInfo> list_TmMemberStatusInfo = new ArrayList<>();
	List<TmMemberBean> list_contact = new ArrayList<>();
	
	/**
	 * Both placeholders are replaced in the constructor by resource colours: white for members in
	 * the conference, gray otherwise.
	 */
	private int color_meeting = 0;
	private int color_unmeeting = 1;
	
	public List<TmMemberStatusInfo> getList_TmMemberStatusInfo() {
		return list_TmMemberStatusInfo;
	}
	Activity context;
	
	public ConferencePersonAdater(Activity context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		color_meeting = context.getResources().getColor(R.color.white);
		color_unmeeting = context.getResources().getColor(R.color.tm_wordcolor_gray_mainadapter_unstart);
	}
	
	public void setBeanType(int beanType) {
		if(this.beanType!=beanType){
			mCount = 0;
		}
		this.beanType = beanType;
		
	}
	
	public int getBeanType() {
		return beanType;
	}
	/**
	 * Copies the elements instead of keeping the caller's list, so later changes to the argument
	 * do not reach the adapter. A null argument leaves the list empty.
	 */
	public void setDataTmMemberInfo(List<TmMemberInfo> list) {
		list_TmMemberInfo.clear();
		if (list != null)
			list_TmMemberInfo.addAll(list);
	}
	
	public void setData(List<TmMemberStatusInfo> list) {
		list_TmMemberStatusInfo.clear();
		if(list!=null&&list.size()>1)
			list_TmMemberStatusInfo.addAll(list);
	}
	
	/**
	 * Adds one blank TmMemberBean after the copied items, but only when the input is non-empty.
	 * For example, three contacts give a count of 4 in type 0, while an empty or null input gives
	 * 0. displayBeanContact draws the add-person cell for an entry whose phone number is empty.
	 */
	public void setDataContactBean(List<TmMemberBean> list) {
		list_contact.clear();
		if(list!=null&&list.size()>0){
			list_contact.addAll(list);
			TmMemberBean tmBean = new TmMemberBean();
			list_contact.add(tmBean);
		}
	}
	@Override
	public int getCount() {
		return beanType==0?list_contact.size():beanType==1?list_TmMemberStatusInfo.size():list_TmMemberInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list selected by beanType, so a position beyond that list's size throws from
		// List.get.
		Object obj = beanType==0?list_contact.get(position):beanType==1?list_TmMemberStatusInfo.get(position):list_TmMemberInfo.get(position);
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A recycled cell already carries the holder set as its tag when it was inflated, so the
		// findViewById calls run only once per cell.
		if (convertView != null) {
			viewHolder = (ViewHolder)convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_conferencepersons, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.itemConferencePersons_iv_head);
			viewHolder.tv_bottom = (TextView) convertView.findViewById(R.id.itemConferencePersons_tv_bottom);
			viewHolder.tv_headtag = (TextView)convertView.findViewById(R.id.itemConferencePersons_tv_headtag);
			
			
			convertView.setTag(viewHolder);
		}
		
		// Every branch rewrites the label text, colour and icon, because a recycled cell still
		// shows the previous row's values.
		if(beanType==0){
			displayBeanContact(viewHolder,position,convertView);
		}else if(beanType==1){
			displayBeanTmMemberStatusInfo(viewHolder, position);
		}else {
			displayBeanTmMemberInfo(viewHolder, position);
		}
		return convertView;
	}
	
	
	
	public class ViewHolder{
		ImageView iv_head;
		TextView tv_bottom;
		TextView tv_headtag;
	}
	
	
	/**
	 * Entries flagged local_isForAddMember become the add-person cell: a fixed icon, a hidden tag
	 * and a fixed label. Other entries get their avatar from the five-argument displayHeadImg. The
	 * chair's label is replaced by the text from TmConfig.getSelfDisplayTagForTmhead.
	 */
	private void displayBeanTmMemberInfo(ViewHolder viewHolder,int position){
		TmMemberInfo notifyMembers = list_TmMemberInfo.get(position);
		if(notifyMembers.local_isForAddMember){
			viewHolder.iv_head.setTag("");
			viewHolder.iv_head.setImageResource(R.drawable.tm_i_icon_addperson);
			viewHolder.tv_headtag.setText("");
			viewHolder.tv_headtag.setVisibility(View.INVISIBLE);
			viewHolder.tv_bottom.setText(R.string.tm_btntag_addTmPerson);
			viewHolder.tv_bottom.setTextColor(color_unmeeting);
			UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, 0, 0);
			
		}else {
			displayHeadImg(viewHolder.iv_head, viewHolder.tv_headtag,notifyMembers.getMemberName(),notifyMembers.getMobile(),notifyMembers.isChair());    

			viewHolder.tv_bottom.setText(notifyMembers.getMemberName());
			if(notifyMembers.isChair()){
				viewHolder.tv_bottom.setText(TmConfig.getSelfDisplayTagForTmhead());
			}
			viewHolder.tv_bottom.setTextColor(color_unmeeting);
			UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, 0, 0);
		}

	}
	
	private void displayBeanContact(ViewHolder viewHolder,int position,View converView){
		TmMemberBean contactBean = list_contact.get(position);
		// The gray colour is set before branching, so both the add-person cell and contact cells
		// use it.
		viewHolder.tv_bottom.setTextColor(color_unmeeting);

			if(TextUtil.isEmpty(contactBean.getPhoneNum())){  //如果手机号码为空，表示添加人员一栏
				viewHolder.iv_head.setTag("");
				viewHolder.iv_head.setImageResource(R.drawable.tm_i_icon_addperson);
				viewHolder.tv_bottom.setText(R.string.tm_btntag_addTmPerson);
				UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, 0, 0);
				viewHolder.tv_headtag.setText("");
		}else{
			if(contactBean.isSimbaNumber()){
				// A user id of 0 means it has not been resolved yet. The phone number is parsed
				// with Integer.valueOf, so it must be a decimal int here. The resolved id is
				// stored back in the bean, so later binds of the same row skip the cache lookup.
				if(contactBean.getUserId()==0L){
					contactBean.setUserId(UserCacheManager.getInstance().getUserIdBySimbaId(Integer.valueOf(contactBean.getPhoneNum())));
				}
				// When displayUnGrayImageToTm reports true the tag is cleared. Otherwise it shows
				// the cropped name, as initials drawn over the avatar.
				if(SimbaImageLoader.displayUnGrayImageToTm(viewHolder.iv_head, contactBean.getUserId()))
					viewHolder.tv_headtag.setText("");
				else{
					viewHolder.tv_headtag.setText(TextDrawableUtil.crop(contactBean.getName()));
				}
			}else{	
				SimbaImageLoader.displayTextDrawable(viewHolder.iv_head,"", contactBean.getName());
				viewHolder.tv_headtag.setText(TextDrawableUtil.crop(contactBean.getName()));
			}
			viewHolder.tv_bottom.setText(contactBean.getName());
			UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, 0, 0);
		}
	}
	
	/**
	 * The label is chosen in priority order: chair tag, then the add-person text, then the member
	 * name. The text colour depends only on whether the member is in the conference. In the
	 * conference it is white with the in-conference icon; otherwise it is gray with no icon.
	 */
	private void displayBeanTmMemberStatusInfo(ViewHolder viewHolder,int position){
		TmMemberStatusInfo notifyMembers = list_TmMemberStatusInfo.get(position);
		displayHeadImg(viewHolder.iv_head, viewHolder.tv_headtag,notifyMembers);
		
		if(notifyMembers.isChair()){  //会议室主
			viewHolder.tv_bottom.setText(TmConfig.getSelfDisplayTagForTmhead());
		}else if(notifyMembers.local_isForAddNewMember){  //邀请新增一栏
			viewHolder.tv_bottom.setText(R.string.tm_btntag_addTmPerson);
		}else{   //正常人员列表 
			viewHolder.tv_bottom.setText(notifyMembers.getMemberName());
		}
		
		//判断通话
		if(notifyMembers.isInConference()){
			viewHolder.tv_bottom.setTextColor(color_meeting);
			UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, R.drawable.tm_i_icon_inconference, 0);
		}else{
			if(!notifyMembers.local_isForAddNewMember){
				viewHolder.tv_bottom.setTextColor(color_unmeeting);
				UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, 0, 0);
			}else{
				viewHolder.tv_bottom.setTextColor(color_unmeeting);
				UIUtils.setTvDirectionImg(context, viewHolder.tv_bottom, 0, 0);
			}
		}
	
	}

	/*******
	 * 显示头像及其状态标签
	 * @param iv_head
	 * @param tv_headtag
	 * @param tmMemberStatusInfo
	 */
	private	void displayHeadImg(ImageView iv_head, TextView tv_headtag, TmMemberStatusInfo tmMemberStatusInfo){
		
			// The add-member row hides the tag and shows only the add icon. Every other row goes
			// through displayOnlyHead, which always makes the tag visible, so the branches below
			// only change its text and background.
			if(tmMemberStatusInfo.local_isForAddNewMember){
				tv_headtag.setVisibility(View.INVISIBLE);
				iv_head.setImageResource(R.drawable.tm_i_icon_addperson);
			}else{
				//正在通话中
				if (tmMemberStatusInfo.isInConference()) {
					
					displayOnlyHead(iv_head, tv_headtag, tmMemberStatusInfo.getMemberPhone(), tmMemberStatusInfo.getMemberName());
					// Mute and listen state combine into one badge. Muted and unable to listen
					// gives the ban badge, muted alone gives the mute badge, and only unable to
					// listen gives the silence badge. A background of 0 removes any badge left
					// from a recycled cell.
					if (tmMemberStatusInfo.isMute()
							&& !tmMemberStatusInfo.isCanListen()) {
						tv_headtag.setText("");
						tv_headtag.setBackgroundResource(R.drawable.tm_i_head_control_ban);
					}else if (tmMemberStatusInfo.isMute()) {
						tv_headtag.setText("");
						 tv_headtag.setBackgroundResource(R.drawable.tm_i_head_control_mute); 
					}else if (!tmMemberStatusInfo.isCanListen()) {
						tv_headtag.setText("");
						 tv_headtag.setBackgroundResource(R.drawable.tm_i_head_control_silence);
					}else{
						tv_headtag.setBackgroundResource(0);
					}

				}else if (tmMemberStatusInfo.isCalling()) {
					displayOnlyHead(iv_head, tv_headtag, tmMemberStatusInfo.getMemberPhone(), tmMemberStatusInfo.getMemberName());

					tv_headtag.setVisibility(View.VISIBLE);
					tv_headtag.setBackgroundResource(R.drawable.tm_i_head_control_calling);
					tv_headtag.setText(tmMemberStatusInfo.getHeadTagStr());

				}else{
					// When displayOnlyHead returns false (no initials shown), the head tag string
					// always replaces the tag text, even if it is null. When initials were shown,
					// they are kept unless the head tag string is non-null. For example, initials
					// "AB" with a null head tag string stay "AB".
					boolean displayed =  displayOnlyHead(iv_head, tv_headtag, tmMemberStatusInfo.getMemberPhone(), tmMemberStatusInfo.getMemberName());
					if (!displayed || tmMemberStatusInfo.getHeadTagStr() != null) {
						tv_headtag.setText(tmMemberStatusInfo.getHeadTagStr());
					}
					
					tv_headtag.setBackgroundResource(R.drawable.tm_i_head_control_calling);
				}
				
				// For the chair with a phone longer than 8 characters, the avatar is replaced by
				// the image for the current user's id from TmConfig.getCurrentSimba. The tag stays
				// visible only while a call is ringing.
				if(tmMemberStatusInfo.isChair()&&tmMemberStatusInfo.getMemberPhone().length()>8){
					SimbaImageLoader.displayUnGrayImage(iv_head,getUserIdBySimbaId(TmConfig.getCurrentSimba())); 
						//如果是正在通话中，显示通话icon。否则隐藏tv_headtag
						if(!tmMemberStatusInfo.isCalling())
							tv_headtag.setVisibility(View.INVISIBLE);
				}
			}
	}
	
	/**
	 * The chair always shows the current user's image with the tag hidden, so name and phone are
	 * used only for other members.
	 */
	private void displayHeadImg(ImageView iv_head, TextView tv_headtag,String name,String phone,boolean isChair) {

		if (isChair) {
			 
			SimbaImageLoader.displayUnGrayImage(iv_head,getUserIdBySimbaId(TmConfig.getCurrentSimba())); 
			tv_headtag.setVisibility(View.INVISIBLE);
		}else{
			displayOnlyHead(iv_head, tv_headtag, phone, name);
		}
	}
	
	// 返回true表示标签显示的是名字缩写
	private boolean displayOnlyHead(ImageView iv_head, TextView tv_headtag,String number,String name){
		boolean textShown = false;
		
		if(UserCacheManager.getInstance().isSimbaNumber(number)){
			if(SimbaImageLoader.displayUnGrayImageToTm(iv_head, getUserIdBySimbaId(number)))
			{
				tv_headtag.setVisibility(View.VISIBLE);
				tv_headtag.setText("");
			}else{
				tv_headtag.setVisibility(View.VISIBLE);
				tv_headtag.setText(TextDrawableUtil.crop(UserCacheManager.getInstance().getUserNameBySimbaId(number))); 
				textShown = true;
			}
		}else{	
			SimbaImageLoader.displayTextDrawable(iv_head, "" , name);
			tv_headtag.setVisibility(View.VISIBLE);
			tv_headtag.setText(TextDrawableUtil.crop(name)); 
			textShown = true;
		}
		return textShown;
	}
	/**
	 * Turns the id string into an int with RegexUtils.getInt before the cache lookup, because the
	 * cache is keyed by int.
	 */
	private long getUserIdBySimbaId(String simbaid) {
		int sim = RegexUtils.getInt(simbaid);
		long userId = UserCacheManager.getInstance().getUserIdBySimbaId(
				sim);
		return userId;
	}
	
	
	int mCount=0;
	
	View convertView0= null;
}
