/*
 * Shows a sent location message in the roaming chat list, with the address taken from the message
 * content and a tap opening a map overlay at the message's latitude and longitude. inflateView
 * supplies the layout, and initView finds the views and tags the root with this holder.
 * initComponentValue fills the views for each message, and initEvent wires the clicks.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.util.TextUtil;

public class RoamingToLocalMsgView extends RoamingToMsgBaseView
{
	protected FrameLayout mLocalLayout;
	protected TextView mAddressNameText;

	public RoamingToLocalMsgView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView(View rootView)
	{
		super.initView(rootView);
		
		mLocalLayout = (FrameLayout) rootView.findViewById(R.id.chatmessage_layout_to_local);
		mAddressNameText = (TextView) rootView.findViewById(R.id.chatmessage_text_to_addressName);

		// Stores this holder on the root view under the location-message key, so code that has
		// only the row view can get it back.
		rootView.setTag(R.id.to_msg_local, this);
	}

	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_to_local, null);
	}

	public void initComponentValue(int position, RoamingMessageBean msg)
	{
		super.initComponentValue(position, msg);

		displayMessageLocal(msg);
	}
	
	@Override
	protected void initEvent()
	{
		super.initEvent();
		
		mLocalLayout.setOnLongClickListener(mLongClickListener);
		mLocalLayout.setOnClickListener(localClickListener);
	}
	
	View.OnClickListener localClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// Reads the inherited msg field at click time, so the overlay shows whichever message
			// this row was last bound to.
			LocationOverlayActivity.startLocationOverlayActivity(mContext, msg.mLatitude, msg.mLongitude, msg.mContent, true);
		}
	};
	
	protected void displayMessageLocal(RoamingMessageBean msg)
	{
		mAddressNameText.setText(TextUtil.getFliteStr(msg.mContent));
	}
}
