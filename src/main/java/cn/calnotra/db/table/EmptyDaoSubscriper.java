package cn.calnotra.db.table;

import cn.calnotra.db.CustDaoSubscriper;

/**
 * Subscribes to a DAO call whose result nobody needs.
 */
public class EmptyDaoSubscriper<T> extends CustDaoSubscriper<T> {

	@Override
	public void onNext(T t) {
	}
}
