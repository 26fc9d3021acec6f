package cn.calnotra.cache;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 成员的单位电话: the office phone (else the mobile) each member has in the enterprises, from
 * t_unituserinfo, shown under the member's name.
 */
public class UserUnitPhoneCacheManager {

	private static final UserUnitPhoneCacheManager instance = new UserUnitPhoneCacheManager();

	private final Map<Long, String> phones = new ConcurrentHashMap<Long, String>();

	public static UserUnitPhoneCacheManager getInstance() {
		return instance;
	}

	/** Shows the member's phone on the view, or hides it when there is none. */
	public void setUserUnitPhone(long userid, TextView view) {
		String phone = phones.get(userid);
		if (phone == null) {
			phone = "";
			List<UserInfoBean> members = DaoFactory.getInstance().getUnitUserInfoDao().searchByUserId(userid);
			for (UserInfoBean member : members) {
				if (TextUtil.isEmpty(phone)) {
					phone = !TextUtil.isEmpty(member.officePhone) ? member.officePhone : TextUtil.getFliteStr(member.mobile);
				}
			}
			phones.put(userid, phone);
		}
		view.setText(phone);
		view.setVisibility(TextUtil.isEmpty(phone) ? View.GONE : View.VISIBLE);
	}

	/** Pauses loading the rows' images while a list flings. */
	public AbsListView.OnScrollListener getPauseOnScrollListener() {
		return new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
	}
}
