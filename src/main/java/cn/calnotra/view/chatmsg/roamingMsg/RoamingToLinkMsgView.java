/*
 * Renders the user's own shared-link message as a card with picture, title, text and an optional
 * source line. Tapping the card opens the link's message URL in a web view. inflateView both
 * creates the layout and caches every card view in fields. Later binds and the click handler use
 * those fields and the current msg.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

public class RoamingToLinkMsgView extends RoamingToMsgBaseView {
	ImageView chatmessageImageFaceHe;
	TextView chatmessageTextTime;
	RelativeLayout chatmessageLayoutTime;
	ImageView chatmessageImage;
	TextView chatmessageTextMembername;
	TextView chatmessageTextTitle;
	TextView chatmessageTextFrom;
	TextView chatmessageTextContent;
	ViewGroup chatmessageLayoutText;
	ViewGroup chatmessageLayoutMe;
	View line;
	
	public RoamingToLinkMsgView(Context context)
	{
		super(context);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg)
	{
		super.initComponentValue(position, msg);
		this.displayMySendText(msg);
	}
	
	@Override
	protected View inflateView()
	{
		// The card views are looked up only when this renderer inflates a new layout. initView
		// adds nothing beyond the base lookup and the tag.
		View view = mInflater.inflate(R.layout.list_say_item_to_linkmsg, null);
		chatmessageTextTime = (TextView)view.findViewById(R.id.chatmessage_text_time);
		chatmessageLayoutTime = (RelativeLayout)view.findViewById(R.id.chatmessage_layout_time);
		chatmessageImageFaceHe = (ImageView)view.findViewById(R.id.chatmessage_image_face_he);
		chatmessageTextMembername = (TextView)view.findViewById(R.id.chatmessage_text_membername);
		chatmessageTextTitle = (TextView)view.findViewById(R.id.chatmessage_text_title);
		chatmessageTextContent = (TextView)view.findViewById(R.id.chatmessage_text_content);
		chatmessageImage = (ImageView)view.findViewById(R.id.chatmessage_image);
		line = view.findViewById(R.id.line);
		chatmessageTextFrom = (TextView)view.findViewById(R.id.chatmessage_text_from);
		chatmessageTextTitle = (TextView)view.findViewById(R.id.chatmessage_text_title);
		chatmessageLayoutText = (ViewGroup)view.findViewById(R.id.chatmessage_layout_text);
		chatmessageLayoutMe = (ViewGroup)view.findViewById(R.id.chatmessage_layout_me);
		return view;
	}

	@Override
	protected void initView(View convertView)
	{
		super.initView(convertView);
		convertView.setTag(R.id.to_msg_link, this);
	}

	public void displayMySendText(RoamingMessageBean msg){

		// Nothing is filled in when the message has no link body or the picture view was not
		// found.
		if(msg.linkMessageBody != null && chatmessageImage!= null){
			
			if(!TextUtil.isEmpty(msg.linkMessageBody.getPicUrl())){
				
				// An empty picture URL falls back to the bundled default share image.
				SimbaImageLoader.displayImage(chatmessageImage, msg.linkMessageBody.getPicUrl(), ImageConfig.shareOptions);
			}else {
				
				SimbaImageLoader.displayImage(chatmessageImage, R.drawable.share_pic_default, ImageConfig.shareOptions);
			}
			
			chatmessageTextTitle.setText(msg.linkMessageBody.getTitle());
			chatmessageTextContent.setText(msg.linkMessageBody.getText());
			// The source text and its divider line are shown or hidden together, depending on
			// whether a source is present.
			if(!TextUtil.isEmpty(msg.linkMessageBody.getFrom())){ 
				
				chatmessageTextFrom.setText(msg.linkMessageBody.getFrom());
				chatmessageTextFrom.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}else {
				
				chatmessageTextFrom.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void initEvent()
	{
		super.initEvent();
		chatmessageLayoutMe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The web view opens only when the link body and its message URL are both
				// non-null. Otherwise the tap does nothing.
				if(msg.linkMessageBody != null && msg.linkMessageBody.getMessageUrl() != null){
					
					ActivityUtil.toWebViewActivity(mContext, msg.linkMessageBody.getMessageUrl());
				}
			}
		});
		
	}
	
}
