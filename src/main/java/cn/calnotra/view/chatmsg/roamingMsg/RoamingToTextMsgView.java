/*
 * Shows a text message the current user sent, read from roaming history. The content is rendered
 * through ChatContentTextUtil into the text view, and a long press on either the text or its
 * bubble goes to the inherited long-click listener.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

/**
 * 自己发送文字消息
 * 
 */
public class RoamingToTextMsgView extends RoamingToMsgBaseView
{
	protected LinearLayout mContentLayout;
	protected TextView mContentText;
	private ImageView chatmessageImageFaceMe;

	public RoamingToTextMsgView(Context context)
	{
		super(context);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg)
	{
		super.initComponentValue(position, msg);
		displayMySendText(msg);
	}

	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_to_text, null);
	}

	@Override
	protected void initView(View rootView)
	{
		super.initView(rootView);

		mContentText = (TextView) rootView.findViewById(R.id.chatmessage_text_toContenttext);
		mContentLayout = (LinearLayout) rootView.findViewById(R.id.chatmessage_layout_to_text);
		chatmessageImageFaceMe = (ImageView) rootView.findViewById(R.id.chatmessage_image_face_me); 

		// Stores this holder on the root view under the text-message key, so it can be retrieved
		// from the row later.
		rootView.setTag(R.id.to_msg_text, this);
	}

	/**
	 * 显示发送的文字
	 * 
	 * @param msg
	 */
	public void displayMySendText(RoamingMessageBean msg)
	{
		if (mContentText != null && msg != null)
		{
			if (msg.mContent != null)
			{
				ChatContentTextUtil.setChatContentSpan(msg.mContent, null, mContentText, false);
			} else
			{
				// A null content clears the view, so a recycled row does not keep the previous
				// message's text.
				mContentText.setText("");
			}
		}
	}
	
	
	@Override
	protected void initEvent()
	{
		super.initEvent();
		
		// Both listeners are set so that a long press on the text or on the bubble around it has
		// the same effect.
		if(mContentText != null){
			mContentText.setOnLongClickListener(mLongClickListener);
			mContentLayout.setOnLongClickListener(mLongClickListener) ;
		}
	}
}
