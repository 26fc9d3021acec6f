package cn.calnotra.activitys;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

/**
 * A user's profile (extra "userid"): face, name, sign and number, from the caches.
 */
public class UserInfoActivity extends SimbaHeaderActivity {

	public static final String USERID = "userid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initComponent();
		initEvent();
		long userid = getIntent().getLongExtra(USERID, 0);
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
		SimbaImageLoader.displayUnGrayImage((ImageView) findViewById(R.id.user_item_img_face), userid);
		if (user != null) {
			setTitle(user.getUnitNickName());
			((TextView) findViewById(R.id.user_item_text_name)).setText(user.getUnitNickName());
			((TextView) findViewById(R.id.user_item_text_sign)).setText(TextUtil.getFliteStr(user.sign));
			((TextView) findViewById(R.id.userinfo_text_number)).setText(String.valueOf(user.simbaid));
		}
	}
}
