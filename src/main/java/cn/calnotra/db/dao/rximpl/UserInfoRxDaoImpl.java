/*
 * Exposes user-record storage as RxJava Observables by putting each call on a synchronous
 * UserInfoDao inside a Callable and handing it to one of two helpers inherited from RxBase. The
 * insert, update and deleteBy methods use wrap. The lookups, searches and counts use wrapR. The
 * DAO work sits inside call(), so how RxBase runs that Callable decides when and on which thread
 * storage is touched. Write methods whose DAO call yields nothing emit the object or list they
 * were given, so callers can chain on their own input. Every method works through the single dao
 * field.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.dao.UserInfoDao;
import cn.calnotra.db.dao.impl.UserInfoDaoImpl;
import cn.calnotra.db.dao.rxdao.UserInfoRxDao;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

public class UserInfoRxDaoImpl extends RxBase implements UserInfoRxDao{

	/**
	 * Built directly with new instead of through DaoFactory, which the sibling Rx DAOs use, so
	 * each instance of this class holds its own UserInfoDaoImpl.
	 */
	UserInfoDao dao = new UserInfoDaoImpl();
	
	@Override
	public Observable<List<UserInfoBean>> insertOrReplaceUsers(final List<UserInfoBean> list) {
		// Emits the caller's own list reference after the DAO call completes, not a list re-read
		// from storage.
		return wrap(new Callable<List<UserInfoBean>>(){
			@Override
			public List<UserInfoBean> call() throws Exception {
				dao.insertOrReplaceUsers(list);
				return list;
			}			
		});
	}

	@Override
	@Deprecated
	public Observable<Void> deleteUnitUser() {
		return null;
	}

	@Override
	@Deprecated
	public Observable<Boolean> deleteUnitUser(long enterid) {
		return null;
	}

	@Override
	public Observable<UserInfoBean> searchByUserId(final long userid) {
		// Whatever the DAO returns for this id, including null for a missing user, becomes the
		// value the Callable yields to wrapR.
		return wrapR(new Callable<UserInfoBean>() {
			@Override
			public UserInfoBean call() throws Exception {
				return dao.searchByUserId( userid);
			}
		});
	}

	@Override
	public Observable<UserInfoBean> searchByKeyAndUserId(final String key,final long userid) {
		// Both the key and the user id go to the DAO unchanged, and matching is entirely the DAO's
		// affair.
		return wrapR(new Callable<UserInfoBean>() {
			@Override
			public UserInfoBean call() throws Exception {
				return dao.searchByKeyAndUserId(key, userid);
			}
		});
	}

	@Override
	public Observable<UserInfoBean> searchBySimbaNum(final long simbaNum) {
		return wrapR(new Callable<UserInfoBean>() {
			@Override
			public UserInfoBean call() throws Exception {
				return dao.searchBySimbaNum(simbaNum);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> randomSearch(final int limit) {
		// The limit is forwarded as given, with no bounds check here, so zero or negative values
		// reach the DAO as-is.
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.randomSearch(limit);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchUserByKey(final String key) {
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKey(key);
			}
		});
	}

	/**
	 * This overload and the two around it differ only in how many paging arguments they pass
	 * through to the matching DAO overload.
	 */
	@Override
	public Observable<List<UserInfoBean>> searchUserByKey(final String key,final int limit) {
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKey(key,limit);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchUserByKey(final String key,final int offset, final int limit) {
		// Offset and limit are forwarded in that order to the three-argument DAO search.
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKey(key, offset,limit);
			}
		});
	}

	@Override
	public Observable<Integer> searchUserCountByKey(final String key) {
		// Yields the DAO's Integer count rather than a list, so callers can size paged results
		// from searchUserByKey without loading rows.
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.searchUserCountByKey(key);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchUserByKeyFilteUserid(final String key,final long userid) {
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchUserByKeyFilteUserid(key,userid);
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> searchAllByASC_alphalet() {
		return wrapR(new Callable<List<UserInfoBean>>() {
			@Override
			public List<UserInfoBean> call() throws Exception {
				return dao.searchAllByASC_alphalet();
			}
		});
	}

	@Override
	public Observable<UserInfoBean> update(final UserInfoBean user) {
		// Emits the same bean passed in once dao.update has returned, so subscribers see the
		// caller's object, not a fresh read.
		return wrap(new Callable<UserInfoBean>(){
			@Override
			public UserInfoBean call() throws Exception {
				dao.update(user);
				return user;
			}			
		});
	}

	@Override
	public Observable<UserInfoBean> insert(final UserInfoBean user) {
		return wrap(new Callable<UserInfoBean>(){
			@Override
			public UserInfoBean call() throws Exception {
				dao.insert(user);
				return user;
			}			
		});
	}

	@Override
	public Observable<Boolean> deleteByUserId(final long userid) {
		// Unlike insert and update, this emits the DAO's own Boolean result instead of echoing the
		// input id.
		return wrap(new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				return dao.deleteByUserId(userid);
			}
			
		});
	}

	@Override
	public Observable<Boolean> deleteByUserIds(final Set<Long> useridSet) {
		// The set is handed to the DAO as-is, and whatever it does on an empty set decides the
		// emitted Boolean.
		return wrap(new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				return dao.deleteByUserIds(useridSet);
			}
		});
	}

	@Override
	public Observable<Integer> getUserTotal() {
		// A read, so it goes through wrapR like the searches, even though it only yields a number.
		return wrapR(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return dao.getUserTotal();
			}
		});
	}

	@Override
	public Observable<List<UserInfoBean>> insertOrIgnoreUsers(final List<UserInfoBean> list) {
		// Same shape as insertOrReplaceUsers but calls the ignore variant, and it also emits the
		// caller's list whether or not any row was actually written.
		return wrap(new Callable<List<UserInfoBean>>(){
			@Override
			public List<UserInfoBean> call() throws Exception {
				dao.insertOrIgnoreUsers(list);
				return list;
			}			
		});
	}

}
