/*
 * Turns each UnitUserInfoDao operation into an RxJava 1 Observable by capturing the arguments in a
 * Callable that calls one DAO method, then passing it to wrap or wrapR from RxBase. Writes emit
 * the object or list they were given, the DAO's Boolean, or null. Lookups emit whatever the DAO
 * finds. The dao field, taken from the DaoFactory singleton when the instance is built, is the
 * only state the methods share.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.UnitUserInfoDao;
import cn.calnotra.db.dao.rxdao.UnitUserInfoRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class UnitUserInfoRxDaoImpl extends RxBase implements UnitUserInfoRxDao{

	UnitUserInfoDao dao = DaoFactory.getInstance().getUnitUserInfoDao();
	
	@Override
	public Observable<List<UserInfoBean>> insertOrReplaceUser(final List<UserInfoBean> list) {
		// Emits the same list instance after the DAO call. Whether each row is inserted or
		// replaced is left to the DAO.
		return wrap(new Callable<List<UserInfoBean>>() {
			
			@Override
			public List<UserInfoBean> call() throws Exception {
				dao.insertOrReplaceUser(list);
				return list;
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchByUserId(final long userid) {
		return wrapR(new Callable<List<UserInfoBean>>() {
			
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchByUserId(userid);
			}
		});
	}

	@Override
	public Observable<UserInfoBean> searchByUserIdAndEnterId(final long userid, final long enterId) {
		// userid and enterId are both long, so a call with the two swapped still compiles. Call
		// sites must keep userid first.
		return wrapR(new Callable<UserInfoBean>() {
			@Override
			public UserInfoBean call() throws Exception {
				return dao.searchByUserIdAndEnterId(userid, enterId);
			}
		});
	}

	@Override
	public Observable<Boolean> deleteOneEnterAllUser(final long enterId) {
		// Emits the DAO's Boolean directly, so a false result reaches subscribers as a value, not
		// as an error.
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOneEnterAllUser(enterId);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchByUserSimba(final long simbaid) {
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchByUserSimba(simbaid);
			}
		});
	}

	@Override
	public Observable<UserInfoBean> searchByUserSimbaidAndEnterid(final long simbaid, final long enterId) {
		// As with the userid lookup above, both ids are long and the order here is simbaid, then
		// enterId.
		return wrapR(new Callable<UserInfoBean>() {
			@Override
			public UserInfoBean call() throws Exception {
				return dao.searchByUserSimbaidAndEnterid(simbaid, enterId);
			}
		});
	}

	@Override
	public Observable<UserInfoBean> update(final UserInfoBean user) {
		return wrap(new Callable<UserInfoBean>() {

			@Override
			public UserInfoBean call() throws Exception {
				// Afterwards the same user reference that came in is emitted, not an object read
				// back from storage.
				dao.update(user);
				return user;
			}
		});
	}

	@Override
	public Observable<UserInfoBean> insert(final UserInfoBean user) {
		return wrap(new Callable<UserInfoBean>() {
			@Override
			public UserInfoBean call() throws Exception {
				dao.insert(user);
				return user;
			}
		});
	}

	@Override
	public Observable<Boolean> deleteOne(final long userid) {
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOne(userid);
			}
		});
	}

	@Override
	public Observable<Boolean> deleteOne(final long userid, final long enterid) {
		// Two-argument overload that passes userid and enterid together, while the one-argument
		// form above passes only userid.
		return wrap(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dao.deleteOne(userid, enterid);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchAll() {
		return wrapR(new Callable<List<UserInfoBean>>() {

			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchAll();
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchUserByKey(final String filter) {
		// The filter string reaches the DAO as given. Handling of null or empty keys is left to
		// the DAO.
		return wrap(new Callable<List<UserInfoBean>>() {

			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKey(filter);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchUserByKeyFilteUserid(final String key, final long userid) {
		return wrap(new Callable<List<UserInfoBean>>() {

			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKeyFilteUserid(key, userid);
			}
		});
	}

	@Override
	public Observable<UserInfoBean> searchUserByKeyAndUserid(final String key, final long userid) {
		return wrap(new Callable<UserInfoBean>() {
			
			@Override
			public UserInfoBean call() throws Exception {
				return dao.searchUserByKeyAndUserid(key, userid);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchUserByKeyAndEnterId(final String key, final long enterId, final int offset, final int limit) {
		// offset and limit pass through unchanged. The count method below takes the same key and
		// enterId without them, so the two can be paired for paging.
		return wrapR(new Callable<List<UserInfoBean>>() {
			
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKeyAndEnterId(key, enterId, offset, limit);
			}
		});
	}

	@Override
	public Observable<Integer> searchUserCountByKeyAndEnterId(final String key, final long enterId) {
		return wrapR(new Callable<Integer>() {
			
			@Override
			public Integer call() throws Exception {
				return dao.searchUserCountByKeyAndEnterId(key, enterId);
			}
		});
	}

	@Override
	public Observable<Void> delete() {
		// Takes no arguments, so the DAO alone decides what is cleared. call() returns null as the
		// emitted value.
		return wrap(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dao.delete();
				return null;
			}
		});
	}

	@Override
	public Observable<Integer> getUserTotal() {
		return wrap(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.getUserTotal();
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchByPhoneNum(final String num) {
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				// The phone number string goes to the DAO unchanged, and the matching rules live
				// there.
				return dao.searchByPhoneNum(num);
			}
		});
	}
}
