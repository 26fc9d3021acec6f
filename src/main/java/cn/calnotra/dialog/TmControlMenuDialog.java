/*
 * Shows a control menu for one conference member as rows in a dialog, and passes each chosen
 * action to an OnMenuClickListener before closing. onCreate inflates the layout, wires the cancel
 * button, then initData decides how many rows to show from type and the member's chair and
 * in-conference flags. NumAdapter repeats the same branch test in getView to label each row and
 * attach its action. When type is 0 the rows describe a TmMemberBean, otherwise a
 * TmMemberStatusInfo, so the constructor used must match type. Conference-wide toggles read the
 * shared TmCurrentState singleton both when a row is drawn and again when it is clicked.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.TmCurrentState;
import cn.calnotra.activitys.teleconference.TmMemberBean;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class TmControlMenuDialog extends SupportDialog implements View.OnClickListener{

	private static final String TAG = TmControlMenuDialog.class.getSimpleName();

	private Context mContext;
	private Button cancelBtn;
	
	private ListView lv;
	
	TmMemberStatusInfo tmMemberStatusInfo ;
	TmMemberBean contactBean ;
	
	/**
	 * 0 selects the contactBean menu (a header row plus a remove row); any other value selects a
	 * menu built from tmMemberStatusInfo.
	 */
	int type ;
	
	OnMenuClickListener clickListener ;
	
	/**
	 * Pairs with type 0: tmMemberStatusInfo stays null here, so a non-zero type with this
	 * constructor would reach its getters in getView.
	 */
	public TmControlMenuDialog(Context context , TmMemberBean contactBean , int type, OnMenuClickListener clickListener)
	{
		super(context);
		
		this.contactBean = contactBean ;
		this.mContext = context ;
		this.type = type ;
		
		this.clickListener = clickListener ;
	}
	
	/**
	 * Pairs with a non-zero type: contactBean stays null. If tmMemberStatusInfo is null, initData
	 * adds no rows and the list stays empty.
	 */
	public TmControlMenuDialog(Context context , TmMemberStatusInfo tmMemberStatusInfo  , int type ,  OnMenuClickListener clickListener)
	{
		super(context);
		this.clickListener = clickListener ;
		this.tmMemberStatusInfo = tmMemberStatusInfo ;
		this.mContext = context ;
		
		this.type = type ;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_dialog_choose_number);
        
        // Order matters: initEvent uses cancelBtn and initData uses lv, and both are only set by
        // initComponent.
        initComponent();
        initEvent();
        initData();
    }
    
    private void initComponent() {
    	cancelBtn = (Button) findViewById(R.id.tm_dialogChooseNum_btn_cancel);
    	lv = (ListView) findViewById(R.id.tm_dialogChooseNum_lv_numbers);
    }
 
    
    /**
     * Each entry in lst_data equals its own position (0, 1, 2…). The meaning of a row comes from
     * its position and from the dialog's fields, which this inner class reads directly.
     */
    private class NumAdapter extends BaseAdapter {

    	List<Integer> lst_data = new ArrayList<Integer>();
    	
    	LayoutInflater inflater = null;
    	
    	Context context ;
    	
    	int color_gray ;
    	int color_blue ;
    	
    	public NumAdapter(List<Integer> lst_data , Context context)
    	{
    		if (lst_data != null)
			{
    			// The entries are added to the adapter's own list, so a null argument simply gives
    			// zero rows.
    			this.lst_data.addAll(lst_data);
			}
    		this.context = context ;
    		
    		inflater = LayoutInflater.from(context);
    		
    		// Both colors are resolved once here rather than on every getView call.
    		color_gray = context.getResources().getColor(R.color.tm_wordcolor_black_currentattendnumber);
    		color_blue = context.getResources().getColor(R.color.common_tv_blue);
    	}

		@Override
		public int getCount() {
			return lst_data.size();
		}

		@Override
		public Object getItem(int i) {
			return lst_data.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A new row is inflated on every call, so no listener or text color from an earlier
			// row carries over.
			convertView = inflater.inflate(R.layout.tm_item_choosenum, viewGroup , false);
    		View bg = convertView.findViewById(R.id.tm_itemchoosenum_ll_bg);
        	TextView num = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_num);
        	TextView icon = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_icon);
        	
        	icon.setVisibility(View.GONE);
        	
        	// Uses the same conditions as initData, so each branch only sees positions within the
        	// row count chosen there.
        	if (type == 0) {
        		//未开始的会议，且主控权限
        		setUI_tmUnstart_attender(convertView, num, position);
			}
        	else {
        		//主持人操作会议 ，会议已开始
        		if (tmMemberStatusInfo.isChair() && tmMemberStatusInfo.isInConference()) {
        			setUI_tmstart_ischair_isinconference(convertView, num, position);
    			}
        		else if (!tmMemberStatusInfo.isChair() && tmMemberStatusInfo.isInConference()) {
        			setUI_tmstart_notchair_isinconference(convertView, num, position);
				}
        		else if (!tmMemberStatusInfo.isChair() && !tmMemberStatusInfo.isInConference()) {
        			if (tmMemberStatusInfo.isCalling()) {
        				setUI_tmstart_notchairIsCalling(convertView, num, position);
    				}
        			else {
        				setUI_tmstart_notchairNotinconference(convertView, num, position);
    				}
    			}
        		else {
            		// Chair but not in conference: initData adds only position 0, so the single
            		// row shows name and phone and has no listener.
            		num.setText(tmMemberStatusInfo.getMemberName() + "(" + tmMemberStatusInfo.getMemberPhone() + ")");
				}
			}
			
        	// Picks a rounded background by place in the list. With 5 rows, position 0 gets the
        	// top shape, 4 the bottom shape and 1 to 3 the middle shape. With 1 row, the
        	// single-item shape is used.
        	if (lst_data.size() == 1)
        	{
        		bg.setBackgroundResource(R.drawable.x_itemone_bg);
        	}
        	else if (lst_data.size() == 2)
        	{
        		if (position == 0)
        		{
        			bg.setBackgroundResource(R.drawable.x_itemtop_bg);
        		}
        		else
        		{
        			bg.setBackgroundResource(R.drawable.x_itembottom_bg);
        		}
        	}
        	else
        	{
        		if (position == 0)
        		{
        			bg.setBackgroundResource(R.drawable.x_itemtop_bg);
        		}
        		else if (position == (lst_data.size() - 1))
        		{
        			bg.setBackgroundResource(R.drawable.x_itembottom_bg);
        		}
        		else 
        		{
        			bg.setBackgroundResource(R.drawable.x_itemmiddle_bg);
        		}
        	}
			
			return convertView;
		}

		
		private void setUI_tmUnstart_attender(View convertView , TextView num , int position)
		{
			if (position ==0) 
			{
				num.setText(contactBean.getName() + "(" + contactBean.getPhoneNum() + ")");
				// Clears any listener so the header row does nothing when tapped.
				convertView.setOnClickListener(null);
				num.setTextColor(color_gray);
				
			}
			if (position ==1) 
			{
				num.setTextColor(color_blue);
				num.setText("移除");
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hands the bean back so the caller can remove it, then closes the menu.
						clickListener.removeOneCheck(contactBean);
						dismiss();
					}
				});
			}
		}
		
		private void setUI_tmstart_ischair_isinconference(View convertView , TextView num , int position)
		{
			switch (position) {
			case 0: 
				// The label shows the recording state at the time the row is drawn.
				if (!TmCurrentState.getInstance().isRecording())
				{
					num.setText("会议录音");
				}
				else
				{
					num.setText("取消会议录音");
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// State is read again at click time, so the operator sent matches the
						// current state even if it changed after the row was drawn.
						if (!TmCurrentState.getInstance().isRecording())
						{	
							clickListener.tmControl("startRecord");
						}
						else 
						{
							clickListener.tmControl("pauseRecord");
						}
						dismiss();
					}
				});
				break;

			case 1:
				// Same pattern as recording: the label follows the conference mute flag, and the
				// click checks the flag again.
				if(!TmCurrentState.getInstance().isCurrentTmIsMute())
				{
					num.setText("全场禁止发言");
				}
				else
				{
					num.setText("取消全场禁止发言");
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!TmCurrentState.getInstance().isCurrentTmIsMute())
						{
							clickListener.tmControl("muteAll");
						}
						else
						{
							clickListener.tmControl("cancelMuteAll");
						}
						dismiss();
					}
				});
				break;
				
			case 2:
				num.setText("修改会议主题");
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clickListener.tmEditTheme();
						dismiss();
					}
				});
				break;
				
			case 3:
				// Here the test is not negated: an open ring shows the cancel label and sends
				// cancelConferenceRing.
				if(TmCurrentState.getInstance().isCurrentTmIsOpenRing())
				{
					num.setText("取消全局彩铃");
				}
				else
				{
					num.setText("打开全局彩铃");
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TmCurrentState.getInstance().isCurrentTmIsOpenRing())
						{
							clickListener.tmControl("cancelConferenceRing");
						}
						else
						{
							clickListener.tmControl("openConferenceRing");
						}
						dismiss();
					}
				});
				break;

			default:
				break;
			}
		}
		
		private void setUI_tmstart_notchairNotinconference(View convertView , TextView num , int position)
		{
			switch (position) {
			case 0: 
				num.setText(tmMemberStatusInfo.getMemberName() + "(" + tmMemberStatusInfo.getMemberPhone() + ")");
				num.setTextColor(color_gray);
				convertView.setOnClickListener(null);
				break;

			case 1:
				num.setText("呼叫");
				num.setTextColor(color_blue);
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The member id is turned into a String by appending "", because
						// tmMemberControl takes a String id.
						clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "invite");
						dismiss();
					}
				});
				break;

			default:
				break;
			}
		}
		
		private void setUI_tmstart_notchairIsCalling(View convertView , TextView num , int position)
		{
			switch (position) {
			case 0: 
				num.setText(tmMemberStatusInfo.getMemberName() + "(" + tmMemberStatusInfo.getMemberPhone() + ")");
				num.setTextColor(color_gray);
				convertView.setOnClickListener(null);
				break;

			case 1:
				num.setText("挂断");
				num.setTextColor(color_blue);
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "hangup");
						dismiss();
					}
				});
				break;

			default:
				break;
			}
		}
		
		private void setUI_tmstart_notchair_isinconference(View convertView , TextView num , int position)
		{
			switch (position) {
			case 0:
				num.setText(tmMemberStatusInfo.getMemberName() + "(" + tmMemberStatusInfo.getMemberPhone() + ")");
				num.setTextColor(color_gray);
				convertView.setOnClickListener(null);
				break;

			case 1:
				num.setTextColor(color_blue);
				
				// isCanListen true offers setSilence; false offers cancelSetSilence. The click
				// handler checks the flag again.
				if (tmMemberStatusInfo.isCanListen())
				{
					num.setText("静音");
				}
				else 
				{
					num.setText("取消静音");
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tmMemberStatusInfo.isCanListen()) 
						{
							clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "setSilence");
						}
						else
						{
							clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "cancelSetSilence");
						}
						dismiss();
					}
				});
				
				break;

			case 2:
				// Follows the member's own mute flag and sends mute or cancelMute when clicked.
				if(!tmMemberStatusInfo.isMute())
				{
					num.setText("禁止发言");
				} 
				else
				{
					num.setText("取消禁止发言");
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!tmMemberStatusInfo.isMute())
						{
							clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "mute");
						} 
						else
						{
							clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "cancelMute");
						}
						dismiss();
					}
				});
				break;
				
			case 3:
				num.setText("收听彩铃");
				num.setText("收听彩铃");
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "openMemberRing");
						dismiss();
					}
				});
				break;
			
			case 4:
				num.setText("挂断");
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickListener.tmMemberControl(tmMemberStatusInfo.getMemberId() + "", "hangup");
						dismiss();
					}
				});
				break;

			default:
				break;
			}
		}
    }


    /**
     * Row counts: type 0 gives 2; chair and in conference gives 4; in conference but not chair
     * gives 5; neither chair nor in conference gives 2; chair but not in conference gives 1. A
     * null tmMemberStatusInfo with a non-zero type gives 0.
     */
    private void initData() {
    	List<Integer> lst_data = new ArrayList<Integer>();
    	if (type == 0) {
    		lst_data.add(0);
    		lst_data.add(1);
    		
		}
    	else
    	{
    		if (tmMemberStatusInfo != null) {
    			if (tmMemberStatusInfo.isChair() && tmMemberStatusInfo.isInConference()) {
    				lst_data.add(0);
    	    		lst_data.add(1);
    	    		lst_data.add(2);
    	    		lst_data.add(3);
        		}
        		else if (!tmMemberStatusInfo.isChair() && tmMemberStatusInfo.isInConference()) {
        			lst_data.add(0);
    	    		lst_data.add(1);
    	    		lst_data.add(2);
    	    		lst_data.add(3);
    	    		lst_data.add(4);
        		}
        		else if (!tmMemberStatusInfo.isChair() && !tmMemberStatusInfo.isInConference()) {
        			lst_data.add(0);
    	    		lst_data.add(1);
        		}
        		else
        		{
        			lst_data.add(0);
        		}
    		}
    	}
    	
        // The adapter is created only after the count is fixed, because getCount and the
        // background shapes depend on the list size.
        lv.setAdapter(new NumAdapter(lst_data , mContext));
    }

    
    private void initEvent() {
    	cancelBtn.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		
		// Only the cancel button is registered with this listener; any other id falls through and
		// nothing happens.
		switch (view.getId()) {
		case R.id.tm_dialogChooseNum_btn_cancel:
		
			dismiss();
			break;
			
		}
		
	}
	
	
	/**
	 * tmControl receives conference-wide operators, tmMemberControl receives a member id with a
	 * per-member operator, removeOneCheck receives the bean shown in a type-0 menu, and
	 * tmEditTheme asks the caller to edit the theme.
	 */
	public interface OnMenuClickListener
	{
		void tmControl(String operator) ;
		
		void tmMemberControl(String memberid , String operator);
		
		void removeOneCheck(TmMemberBean selectedbean);
		
		void tmEditTheme();
	}
    
}
