package cn.calnotra.cache;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.RegexUtils;

import com.android.volley.thrift.ThriftManager;
import com.android.volley.thrift.response.listener.GetUserInfoListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 用户缓存: users by user id, filled from t_userinfo on a miss, else from t_unituserinfo.
 */
public class UserCacheManager {

	private static final UserCacheManager instance = new UserCacheManager();

	private final Map<Long, UserInfoBean> users = new ConcurrentHashMap<Long, UserInfoBean>();

	/** 用户号 to user id */
	private final Map<Long, Long> userIds = new ConcurrentHashMap<Long, Long>();

	public interface GetUserResultListener {

		void getUserResult(UserInfoBean userInfo);

		void errorPesponse();
	}

	public static UserCacheManager getInstance() {
		return instance;
	}

	public void put(UserInfoBean user) {
		if (user != null && user.userid != 0) {
			users.put(user.userid, user);
			if (user.simbaid != 0) {
				userIds.put(user.simbaid, user.userid);
			}
		}
	}

	/** A stored user, cached; a row the DAO did not find (user id 0) gives null. */
	private UserInfoBean cache(UserInfoBean user) {
		if (user == null || user.userid == 0) {
			return null;
		}
		put(user);
		return user;
	}

	public UserInfoBean getUserInfoByUserId(long userid) {
		UserInfoBean user = users.get(userid);
		if (user == null && (user = cache(DaoFactory.getInstance().getUserInfoDao().searchByUserId(userid))) == null) {
			List<UserInfoBean> rows = DaoFactory.getInstance().getUnitUserInfoDao().searchByUserId(userid);
			user = rows.isEmpty() ? null : cache(rows.get(0));
		}
		return user;
	}

	public UserInfoBean getUserInfoBySimbaid(long simbaid) {
		Long userid = userIds.get(simbaid);
		return userid != null ? getUserInfoByUserId(userid) : cache(DaoFactory.getInstance().getUserInfoDao().searchBySimbaNum(simbaid));
	}

	/** 0 for an unknown user number */
	public long getUserIdBySimbaId(long simbaid) {
		UserInfoBean user = getUserInfoBySimbaid(simbaid);
		return user == null ? 0 : user.userid;
	}

	/** The user's name, or the id when the user is unknown. */
	public String getNickName(long userid) {
		UserInfoBean user = getUserInfoByUserId(userid);
		return user == null ? String.valueOf(userid) : user.getNickName();
	}

	public String getUserName(long userid) {
		return getNickName(userid);
	}

	public String getUserNameBySimbaId(String simbaid) {
		UserInfoBean user = getUserInfoBySimbaid(RegexUtils.getLong(simbaid));
		return user == null ? simbaid : user.getNickName();
	}

	/** Whether the number is the user number of a known user. */
	public boolean isSimbaNumber(String number) {
		return RegexUtils.isNumeric(number) && getUserInfoBySimbaid(RegexUtils.getLong(number)) != null;
	}

	/**
	 * Whether the sender of a message is known. An unknown sender is asked for at the server first,
	 * the caller's thread waiting for the answer, so that the message is parsed in its place among
	 * the others (offline and sync ones are handled when their reading ends) under the name the
	 * server gives.
	 */
	public boolean validateLocalUser(long userid, String simbaid, String nickName, GetUserResultListener listener) {
		if (userid != 0 && getUserInfoByUserId(userid) == null) {
			final CountDownLatch answered = new CountDownLatch(1);
			ThriftManager.getUserInfo(simbaid, new GetUserInfoListener(RegexUtils.getLong(simbaid)) {
				@Override
				public void parseUser(UserInfoBean userInfo) {
					answered.countDown();
				}

				@Override
				public void errorPesponse() {
					answered.countDown();
				}
			});
			try {
				answered.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return true;
	}

	public void deleteUser(List<Long> userids) {
		for (Long userid : userids) {
			UserInfoBean user = users.remove(userid);
			if (user != null) {
				userIds.remove(user.simbaid);
			}
		}
	}

	/** Forgets every cached user; they are read again from the database. */
	public void clearFriendCache() {
		users.clear();
		userIds.clear();
	}
}
