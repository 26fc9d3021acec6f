/*
 * Base for use cases that collect their Rx subscriptions in one CompositeSubscription, created on
 * demand and released by unSubscribe.
 */
package pro.simba;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class UseCase {
    protected CompositeSubscription mCompositeDisposable;

    protected void unSubscribe(){
        if(mCompositeDisposable!=null) {
            mCompositeDisposable.unsubscribe();
        }
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);
        void onError();
    }

    public interface ResponseValue {
        // marker interface for UseCase response values
    }

    public void addSubscribe(Subscription sub) {
        // A fresh composite replaces a missing or already unsubscribed one, since an unsubscribed
        // CompositeSubscription unsubscribes anything added to it at once.
        if (mCompositeDisposable == null || mCompositeDisposable.isUnsubscribed())
            mCompositeDisposable = new CompositeSubscription();
        mCompositeDisposable.add(sub);

    }
}
