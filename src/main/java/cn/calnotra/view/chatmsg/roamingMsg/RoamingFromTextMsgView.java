/*
 * Shows an incoming plain-text roaming message. After the shared sender binding, it renders
 * msg.mContent into the content text through ChatContentTextUtil, and a long press on either the
 * bubble layout or the text itself triggers the base long-click listener.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

public class RoamingFromTextMsgView extends RoamingFromMsgBaseView
{
	protected TextView mContentText;
	protected LinearLayout mContentLayout;
	
	public RoamingFromTextMsgView(Context context)
	{
		super(context);
	}
	
	/**
	 * textview长按监听器
	 */
	@Override
	protected void initEvent()
	{
		super.initEvent();
		// Both views get the listener so a long press anywhere on the bubble works; each one is
		// skipped if the layout does not contain it.
		if(mContentLayout != null)
			mContentLayout.setOnLongClickListener(mLongClickListener);
		
		if(mContentText != null)
			mContentText.setOnLongClickListener(mLongClickListener);
	}
	
	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_from_text, null);
	}
	
	@Override
	protected void initView(View convertView)
	{
		super.initView(convertView);
		mContentText = (TextView)convertView.findViewById(R.id.chatmessage_text_fromsendcontent);
		mContentLayout = (LinearLayout)convertView.findViewById(R.id.chatmessage_layout_form_text);
		convertView.setTag(R.id.from_msg_text, this);
	}
	
	@Override
	public void initComponentValue(int position, RoamingMessageBean msg){
		super.initComponentValue(position, msg);
		displayMySendText(msg);
	
	}
	public void displayMySendText(RoamingMessageBean msg){
		if(mContentText!=null){
			// Null content clears the text, so a reused row does not keep the previous message's
			// words.
			if(msg.mContent!=null){
				ChatContentTextUtil.setChatContentSpan(msg.mContent, null, mContentText,false);
			}else{
				mContentText.setText("");
			}
		}
		
	}
	

	
}
