package cn.calnotra.cache;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.db.DaoFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 头像信息缓存: each user's avatar record, filled from t_userimage on a miss.
 */
public class UserImageCacheManager {

	private static final UserImageCacheManager instance = new UserImageCacheManager();

	private final Map<Long, UserImageBean> images = new ConcurrentHashMap<Long, UserImageBean>();

	public static UserImageCacheManager getInstance() {
		return instance;
	}

	public void put(UserImageBean image) {
		if (image != null && image.userId != 0) {
			images.put(image.userId, image);
		}
	}

	/** null when the user has no stored avatar record */
	public UserImageBean getUserImage(long userid) {
		UserImageBean image = images.get(userid);
		if (image == null) {
			image = DaoFactory.getInstance().getUserImageDao().search(userid);
			if (image == null || image.userId == 0) {
				return null;
			}
			images.put(userid, image);
		}
		return image;
	}
}
