/*
 * Runs a contact search off the main thread with RxJava and reports the outcome to a
 * SeekContract.View on the main thread. search counts matches through the group DAO and fetches a
 * page from the view. searchNextPage only fetches another page and reuses the total stored by the
 * last search, so search must run before it.
 */
package cn.calnotra.activitys.search.seek;

import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.db.DaoFactory;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchContactPresenter implements SeekContract.Presenter {

    /**
     * Written on the io thread by search, then read on the main thread in onNext and by
     * searchNextPage.
     */
    private int total = 0;

    public SeekContract.View view;

    public SearchContactPresenter(SeekContract.View view) {
        this.view = view;
        // Registers itself with the view on construction, so the view holds this presenter from
        // the start.
        view.setPresenter(this);
    }

    @Override
    public void search(final String key) {
        Observable.create(new Observable.OnSubscribe<SearchResult>() {

            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {

                total = DaoFactory.getInstance().getGroupDao().sarchCountByKey(key, -1);

                List<SearchResultBean> searchResultBeanList = view.getData(key);
                SearchResult searchResult = new SearchResult(total, searchResultBeanList);
                // Only onNext is emitted and onCompleted never is; onNext decides from the total
                // field, not from the emitted result.
                subscriber.onNext(searchResult);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<SearchResult>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  // Any exception thrown while counting or fetching data shows the empty layout.
                  view.showEmptyLayout();
              }

              @Override
              public void onNext(SearchResult s) {

                  // A zero count shows the empty layout even if getData returned rows.
                  if (total == 0) {
                      view.showEmptyLayout();
                  } else {
                      view.showResultLayout();
                      view.setRecycleViewData();
                  }
              }
          });
    }

    @Override
    public void searchNextPage(final String key) {
        Observable.create(new Observable.OnSubscribe<SearchResult>() {

            @Override
            public void call(Subscriber<? super SearchResult> subscriber) {
                // No recount happens here, so the emitted total is whatever the last search
                // stored.
                List<SearchResultBean> searchResultBeanList = view.getData(key);
                SearchResult searchResult = new SearchResult(total, searchResultBeanList);
                subscriber.onNext(searchResult);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<SearchResult>() {
              @Override
              public void onCompleted() {

              }

              // Errors while loading another page are ignored, and the view is not updated.
              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(SearchResult s) {

                  view.loadMoreData();
              }
          });

    }
}
