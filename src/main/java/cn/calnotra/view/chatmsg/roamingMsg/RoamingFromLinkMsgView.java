/*
 * Shows a received link-share card from roaming history: a picture, title, text and an optional
 * source line. A tap on the card opens the link's page in a web view. initView looks up the card's
 * views, and initComponentValue passes the message to displayMySendText to fill them from
 * msg.linkMessageBody. initEvent attaches the click handler, which reads msg when the click
 * happens, and it needs chatmessageLayoutHe from initView.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

public class RoamingFromLinkMsgView extends RoamingFromMsgBaseView
{
    ImageView chatmessageImageFaceHe;

    TextView chatmessageTextMembername;

    LinearLayout chatmessageLayoutHe;

    TextView chatmessageTextTime;

    RelativeLayout chatmessageLayoutTime;

    TextView chatmessageTextTitle;

    TextView chatmessageTextContent;

    ImageView chatmessageImage;

    View line;

    TextView chatmessageTextFrom;

    ViewGroup chatmessageLayoutText;

    LinearLayout chatmessageLayoutFormText;

    public RoamingFromLinkMsgView(Context context)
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
        return mInflater.inflate(R.layout.list_say_item_from_linkmsg, null);
    }

    @Override
    protected void initView(View convertView)
    {
        super.initView(convertView);
        chatmessageTextTime = (TextView) convertView.findViewById(R.id.chatmessage_text_time);
        chatmessageLayoutTime = (RelativeLayout) convertView.findViewById(R.id.chatmessage_layout_time);
        chatmessageImageFaceHe = (ImageView) convertView.findViewById(R.id.chatmessage_image_face_he);
        chatmessageTextMembername = (TextView) convertView.findViewById(R.id.chatmessage_text_membername);
        chatmessageTextTitle = (TextView) convertView.findViewById(R.id.chatmessage_text_title);
        chatmessageTextContent = (TextView) convertView.findViewById(R.id.chatmessage_text_content);
        chatmessageImage = (ImageView) convertView.findViewById(R.id.chatmessage_image);
        line = convertView.findViewById(R.id.line);
        chatmessageTextFrom = (TextView) convertView.findViewById(R.id.chatmessage_text_from);
        chatmessageLayoutHe = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout_he);
        chatmessageLayoutText = (ViewGroup) convertView.findViewById(R.id.chatmessage_layout_text);
        // Stores this holder under R.id.from_msg_link so it can be recovered from the row view.
        convertView.setTag(R.id.from_msg_link, this);

    }

    public void displayMySendText(RoamingMessageBean msg)
    {
        // Nothing is filled when the message has no link body or the layout has no image view. In
        // that case the views keep whatever a previous bind left in them.
        if (msg.linkMessageBody != null && chatmessageImage != null)
        {
            // An empty picture URL falls back to the default share picture, so a reused row never
            // keeps an older card's image.
            if (!TextUtil.isEmpty(msg.linkMessageBody.getPicUrl()))
                SimbaImageLoader.displayImage(chatmessageImage, msg.linkMessageBody.getPicUrl(),
                                ImageConfig.shareOptions);
            else
                SimbaImageLoader.displayImage(chatmessageImage, R.drawable.share_pic_default,
                                ImageConfig.shareOptions);
            //显示标题和内容
            chatmessageTextTitle.setText(msg.linkMessageBody.getTitle());
            chatmessageTextContent.setText(msg.linkMessageBody.getText());
            // The source text and its divider line are shown or hidden together. Both stay visible
            // only when the link body names a source.
            if (!TextUtil.isEmpty(msg.linkMessageBody.getFrom()))
            {
                chatmessageTextFrom.setText(msg.linkMessageBody.getFrom());
                chatmessageTextFrom.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
            else
            {
                chatmessageTextFrom.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        chatmessageLayoutHe.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A tap does nothing when there is no link body or no message URL.
                if (msg.linkMessageBody != null && msg.linkMessageBody.getMessageUrl() != null)
                {
                    ActivityUtil.toWebViewActivity(mContext, msg.linkMessageBody.getMessageUrl());
                }
            }
        });
    }
}
