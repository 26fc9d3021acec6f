/*
 * The same cursor pool for UserInfoBean, except that resetObjects calls resetValue on every pooled
 * bean before rewinding, so reused instances start from reset values.
 */
package cn.calnotra.pool;

import cn.calnotra.bean.UserInfoBean;

import java.util.LinkedList;
import java.util.List;

public class UserInfoBeanPool {

	private List<UserInfoBean> list = new LinkedList<UserInfoBean>();;
	private int currentIndex = 0;

	private int step = 500;

	public UserInfoBean getObject() {
		UserInfoBean object = null;

		createObjects();

		if (currentIndex < list.size()) {
			object = list.get(currentIndex);
			currentIndex++;

		}

		if (object == null)
			object = new UserInfoBean();
		return object;
	}

	private void createObjects() {
		if (currentIndex >= list.size()) {
			// The bound is inclusive, so each batch adds step + 1 beans: 501 with step at 500.
			for (int i = 0; i <= step; i++)
				list.add(new UserInfoBean());
		}
	}

	public void resetObjects() {
		for(UserInfoBean userInfoBean:list)
			userInfoBean.resetValue();
		currentIndex = 0;
	}

	public void clear() {
		currentIndex = 0;
		list.clear();
	}
}
