/*
 * Runs database work off the main thread: each public method wraps one of the abstract underscore
 * hooks in an RxJava 1 Observable, runs it on the io scheduler and hands the result to the
 * caller's Subscriber on the Android main thread. Subclasses only write the hooks as plain
 * blocking database calls, and this class handles threading, completion and delivery. A write
 * reports success as a single true value. The overloads that take no subscriber only log the
 * outcome. Every instance gets its database handle once, in the constructor.
 */
package com.pelrevex.comic.db.manager;

import com.pelrevex.comic.db.AppDatabase;
import com.pelrevex.comic.util.AppContext;
import com.pelrevex.comic.util.LogUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseDBManager<T> {
    private static final String TAG = "BaseDBManager";

    /**
     * Set in the constructor and read by subclass hooks, which run on io threads.
     */
    protected AppDatabase database;

    public BaseDBManager() {
        // Reads the context stored by AppContext.init, which is null until init has run, so
        // managers must be created after that call.
        database = AppDatabase.getInstance(AppContext.getContext());
    }

    /**
     * 获取数据
     * @param subscriber
     */
    public void getAll(Subscriber<List<T>> subscriber){
        // _getAll runs inside the subscribe callback, so the query happens on the io thread chosen
        // by subscribeOn, not on the caller's thread; the caller then receives one list and a
        // completion on the main thread.
        Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(Subscriber<? super List<T>> subscriber) {
                subscriber.onNext(_getAll());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取一项结果
     * @param key
     * @param subscriber
     */
    public void getItem(final String key, Subscriber<T> subscriber){
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Emits whatever _getItem returns without checking it for null.
                subscriber.onNext(_getItem(key));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 插入数据
     * @param ts
     */
    public void insert(T... ts) {
        // Fire-and-forget form: this throwaway subscriber only logs the outcome, so the caller
        // never learns whether the write succeeded.
        insert(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.logDebug(TAG, "insert fail");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LogUtils.logDebug(TAG, "insert success");
            }
        }, ts);
    }

    /**
     * 插入数据
     * @param subscriber
     * @param ts
     */
    public void insert(Subscriber<Boolean> subscriber, T... ts){
        // just emits the whole array as one item, so map calls _insert once with every entity; an
        // exception thrown there goes to onError instead of onNext.
        Observable.just(ts)
                .map(new Func1<T[], Boolean>() {
                    @Override
                    public Boolean call(T... entities) {
                        _insert(entities);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void delete(T... entities){
        // Same pattern as the insert shortcut: the result is only logged.
        delete(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.logDebug(TAG, "delete fail");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LogUtils.logDebug(TAG, "delete success");
            }
        }, entities);
    }

    public void delete(Subscriber<Boolean> subscriber, T... entities){
        // The array travels as one item, so _delete gets every entity in a single call on the io
        // thread.
        Observable.just(entities)
                .map(new Func1<T[], Boolean>() {
                    @Override
                    public Boolean call(T... list) {
                        _delete(list);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void delete(String key, Subscriber<Boolean> subscriber) {
        Observable.just(key)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String string) {
                        // Looks the entity up first because this hook deletes by entity, not by
                        // key; both steps run on the same io thread.
                        T t = _getItem(string);
                        _delete(t);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void isExist(String key, Subscriber<Boolean> subscriber) {
        Observable.just(key)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String string) {
                        // A non-null lookup result gives true and null gives false.
                        return _getItem(string) == null ? false : true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Applies the same io-then-main threading to an Observable the caller built; the raw types
     * leave the emitted type unchecked, so the subscriber must match what the observable emits.
     */
    public void useObservable(Observable observable, Subscriber subscriber) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * These hooks are called on io threads, so implementations may block but must not touch views.
     */
    protected abstract List<T> _getAll();

    protected abstract T _getItem(String key);

    protected abstract void _insert(T... t);

    protected abstract void _delete(T... t);

    protected abstract void _delete(T t);
}
