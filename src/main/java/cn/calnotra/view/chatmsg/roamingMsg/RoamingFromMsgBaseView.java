/*
 * Binds the parts shared by every incoming roaming-message row: after the base binding it shows
 * the message time, the sender's avatar and the sender's name. initView looks up the avatar and
 * name views and tags the row with this object, and initEvent makes the avatar clickable. A click
 * maps the sender's account number to a user id through UserCacheManager and opens that user's
 * info screen.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

public abstract class RoamingFromMsgBaseView extends RoamingMsgBaseView{

	protected ImageView mSenderFaceImage;
	protected TextView mSenderNameText;
	
	public RoamingFromMsgBaseView(Context context){
		super(context);
	}
	@Override
	public void initComponentValue(int position, RoamingMessageBean msg){
		super.initComponentValue(position, msg);
		displayMsgTime(position,msg);
		displaySenderFaceImage(msg);
		displayMemberName(msg);		
	}
	
	@Override
	protected void initView(View convertView){
		super.initView(convertView);
		mSenderFaceImage=(ImageView)convertView.findViewById(R.id.chatmessage_image_face_he);
		mSenderNameText=(TextView)convertView.findViewById(R.id.chatmessage_text_membername);
		// The plain tag holds this holder; subclasses add their own keyed tags to the same row
		// view.
		convertView.setTag(this);
	}
	@Override
	protected void initEvent(){
		if(mSenderFaceImage != null)
			mSenderFaceImage.setOnClickListener(headClickListener);
	}
	
	View.OnClickListener headClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The id is looked up at click time from the currently bound msg, so a reused row
			// opens the profile for whichever message it shows now.
			long userId = UserCacheManager.getInstance().getUserIdBySimbaId(msg.mSendAccNbr);
			ActivityUtil.toUserInfoActivity(mContext, userId);
		}
	};
	
	/**显示消息发送者的名字*/
	public  void displayMemberName(RoamingMessageBean msg){		
		// The name is shown only when it is non-empty. Otherwise the text is cleared and the view
		// is hidden.
		if(msg!=null && !TextUtil.isEmpty(msg.mSendName)){
			mSenderNameText.setText(msg.mSendName);
			mSenderNameText.setVisibility(View.VISIBLE);
		}else{
			mSenderNameText.setText("");
			mSenderNameText.setVisibility(View.GONE);
		}
	}
	
	/**显示消息发送者的头像*/
	public void displaySenderFaceImage(RoamingMessageBean msg){
		if(mSenderFaceImage!=null){
			long userid = UserCacheManager.getInstance().getUserIdBySimbaId(msg.mSendAccNbr);
			// The resolved user id is stored on the avatar, keyed by the avatar's own view id.
			mSenderFaceImage.setTag(R.id.chatmessage_image_face_he,userid);
			SimbaImageLoader.displayUnGrayImage(mSenderFaceImage, userid, msg.mSendName);
		}
	}

}
