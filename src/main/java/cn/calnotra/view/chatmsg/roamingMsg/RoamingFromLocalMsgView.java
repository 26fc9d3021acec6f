/*
 * Shows a received location message from roaming history as its address text, and opens
 * LocationOverlayActivity at the message's coordinates when the bubble is tapped. initEvent
 * attaches both listeners to mLocalLayout, so it relies on initView having found that layout
 * first.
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

public class RoamingFromLocalMsgView extends RoamingFromMsgBaseView
{
    //位置
    protected FrameLayout mLocalLayout;
    //地址名称
    protected TextView mFromAddressNameText;

    public RoamingFromLocalMsgView(Context context)
    {
        super(context);
    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_from_local, null);
    }

    @Override
    public void initComponentValue(int position, RoamingMessageBean msg)
    {
        super.initComponentValue(position, msg);
        displayMessageLocal(msg);
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        //绑定长按事件
        mLocalLayout.setOnLongClickListener(mLongClickListener);
        //绑定点击事件
        mLocalLayout.setOnClickListener(localClickListener);
    }

    @Override
    protected void initView(View convertView)
    {
        super.initView(convertView);
        mFromAddressNameText = (TextView) convertView.findViewById(R.id.chatmessage_text_form_addressName);
        mLocalLayout = (FrameLayout) convertView.findViewById(R.id.chatmessage_layout_form_local);
        // Stores this holder under R.id.from_msg_local so it can be found from the row view.
        convertView.setTag(R.id.from_msg_local, this);
    }

    protected void displayMessageLocal(RoamingMessageBean msg)
    {
        // The content string is passed through TextUtil.getFliteStr before being shown as the
        // address name.
        mFromAddressNameText.setText(TextUtil.getFliteStr(msg.mContent));
    }

    View.OnClickListener localClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The latitude, longitude and content are read from msg when the click happens, and
            // the final true is passed through as-is.
            LocationOverlayActivity.startLocationOverlayActivity(mContext, msg.mLatitude, msg.mLongitude, msg
                            .mContent, true);

        }
    };

}
