/*
 * Row for a single friend in a list: inflates the friend item layout, and initComponentValue shows
 * the filtered name and signature and loads the avatar by user id. Tapping the avatar opens that
 * user's info screen.
 */
package cn.calnotra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

public class FriendView extends LinearLayout implements View.OnClickListener
{
	private static final String TAG = "FriendView";

	private RelativeLayout mFaceLayout;
	private LinearLayout mUserLayout;
	private TextView mUsernameText;
	private TextView mSignText;
    private ImageView mFaceImg;
    private TextView mMsgCountView;

    private Context mContext;
    private UserInfoBean mUser;
    
    public FriendView(Context context) {
        super(context);
        mContext = context;
        getView();
    }
    
    public void getView()
    {
    	LayoutInflater.from(mContext).inflate(R.layout.adapter_friendlist_friend_item, this,true);
    	mUserLayout = (LinearLayout)findViewById(R.id.user_item_layout);
    	mUsernameText = (TextView)findViewById(R.id.user_item_text_name);
    	mSignText = (TextView)findViewById(R.id.user_item_text_sign);
    	
    	mFaceLayout = (RelativeLayout)findViewById(R.id.user_img_layout);
    	mFaceImg = (ImageView)findViewById(R.id.user_item_img_face);
    	mMsgCountView = (TextView)findViewById(R.id.user_item_text_msgcount);
    	
    	// Only the avatar image reacts to clicks; the rest of the row gets no listener here.
    	mFaceImg.setOnClickListener(this);

    }
    
    /**
     * A null user is stored and leaves the earlier texts and avatar in place; clicks then do
     * nothing because onClick checks for a stored user.
     */
    public void initComponentValue(UserInfoBean user)
    {
    	mUser = user;
    	if (user != null) {
    		// The unit nickname and the signature are both passed through TextUtil.getFliteStr
    		// before display.
    		mUsernameText.setText(TextUtil.getFliteStr(user.getUnitNickName()));
    		mSignText.setText(TextUtil.getFliteStr(user.sign));
    	}else
    		return ;
    	// The avatar is looked up by user id, with the nickname also passed to the loader.
    	SimbaImageLoader.displayImage(mFaceImg, user.userid, user.getNickName());//头像

    }

	@Override
	public void onClick(View v) {
		if (mUser != null) {
			ActivityUtil.toUserInfoActivity(mContext, mUser.userid);
		}
	}
    
    
}
