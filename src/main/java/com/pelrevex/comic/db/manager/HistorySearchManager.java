/*
 * Stores past searches. A lazily created singleton binds the base manager's hooks to
 * historySearchDao. It also adds getItems, which loads a limited number of records. getItems
 * builds its own Observable and hands it to useObservable, so it gets the same io-then-main
 * threading as the inherited calls.
 */
package com.pelrevex.comic.db.manager;

import com.pelrevex.comic.db.bean.HistorySearch;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class HistorySearchManager extends BaseDBManager<HistorySearch> {

    private static HistorySearchManager mInstance;

    /**
     * Double-checked locking: at most one instance is created even if several threads call this at
     * once.
     */
    public static HistorySearchManager getInstance() {
        if (mInstance == null) {
            synchronized (HistorySearchManager.class) {
                if (mInstance == null) {
                    mInstance = new HistorySearchManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected List<HistorySearch> _getAll() {
        List<HistorySearch> list = database.historySearchDao().getAll();
        return list;
    }

    @Override
    protected HistorySearch _getItem(String key) {
        HistorySearch historySearch = database.historySearchDao().getItem(key);
        return historySearch;
    }

    @Override
    protected void _insert(HistorySearch... histories) {
        database.historySearchDao().insert(histories);
    }

    @Override
    protected void _delete(HistorySearch... searchs) {
        database.historySearchDao().delete(searchs);
    }

    @Override
    protected void _delete(HistorySearch search) {
        database.historySearchDao().delete(search);
    }

    /**
     * 获取有限个数的搜索记录
     * @param limitSize 限制个数
     * @param subscriber 回调
     */
    public void getItems(final int limitSize, Subscriber<List<HistorySearch>> subscriber) {
        // The query runs only on subscription, which useObservable places on the io thread.
        Observable<List<HistorySearch>> observable = Observable.create(new Observable.OnSubscribe<List<HistorySearch>>() {
            @Override
            public void call(Subscriber<? super List<HistorySearch>> subscriber) {
                // limitSize is passed unchanged to the DAO query that picks the records.
                List<HistorySearch> list = database.historySearchDao().getItems(limitSize);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
        // The list and the completion signal reach the subscriber on the main thread.
        useObservable(observable, subscriber);
    }
}
