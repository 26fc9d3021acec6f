/*
 * Common base for sent messages replayed from roaming history. On top of RoamingMsgBaseView it
 * finds the send-failure icon, the send progress bar and the current user's avatar. Each bind
 * hides both send indicators and loads the current user's avatar, and tapping the avatar opens
 * that user's profile.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;

/**
 * "发送"类型消息View基层
 */
public abstract class RoamingToMsgBaseView extends RoamingMsgBaseView
{
	/**
	 * Private, so subclasses that need the avatar look it up again under their own field.
	 */
	private ImageView chatmessageImageFaceMe;
	
	public RoamingToMsgBaseView(Context context)
	{
		super(context);
	}

	// 发送失败标志
	protected ImageView mSendFailImg;
	// 发送状态栏
	protected ProgressBar mSendStatusProgressBar;

	@Override
	protected void initView(View rootView)
	{
		super.initView(rootView);

		mSendFailImg = (ImageView) rootView.findViewById(R.id.chatmessage_img_sendstate_failed); // 发送失败标志
		mSendStatusProgressBar = (ProgressBar) rootView.findViewById(R.id.chatmessage_progressbar_sendstatus); // 发送状态栏
		
		chatmessageImageFaceMe = (ImageView) rootView.findViewById(R.id.chatmessage_image_face_me); 
		chatmessageImageFaceMe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ActivityUtil.toUserInfoActivity(chatmessageImageFaceMe.getContext(), GlobalVarData.getInstance().getCurrentUserId());
			}
		});
		
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg)
	{
		super.initComponentValue(position, msg);
		// Both send indicators are hidden on every bind, so a recycled row never keeps a spinner
		// or failure mark from an earlier message.
		mSendFailImg.setVisibility(View.GONE);
		mSendStatusProgressBar.setVisibility(View.GONE);
		SimbaImageLoader.displayUnGrayImage(chatmessageImageFaceMe, GlobalVarData.getInstance().getCurrentUserId());

	}

	/**
	 * Does not call super, so RoamingMsgBaseView.initEvent does not run for these views;
	 * subclasses that call super.initEvent() get no listeners from here and attach their own.
	 */
	@Override
	protected void initEvent()
	{

	}

}
