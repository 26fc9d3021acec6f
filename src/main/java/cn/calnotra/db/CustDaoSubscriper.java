/*
 * Base RxJava subscriber that ignores completion and logs errors, leaving onNext to subclasses.
 */
package cn.calnotra.db;

import com.apkfuns.logutils.LogUtils;

import rx.Subscriber;

public abstract class CustDaoSubscriper<T> extends Subscriber<T>
{

	@Override
	public void onCompleted()
	{

	}

	@Override
	public void onError(Throwable e)
	{
		LogUtils.e(e);

	}


}
