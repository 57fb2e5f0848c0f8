/*
 * Emits a cached copy of a JSON model first and then a fresh network copy, wrapping each in
 * IndexedValue with index 1 for cache and 2 for network. fetchRemote chains the cache stage before
 * the fetch stage. The fetch stage writes every network result back through saveToCache, under
 * getCacheKey, into either DiskCacheManager or ForeverCacheManager depending on useForeverCache.
 * Both stages run on the shared executor and deliver on the main thread. When nothing is cached,
 * the cache stage emits a null item rather than nothing, so subscribers must accept null.
 */
package com.pelrevex.comic.usecase.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.MyApp;
import com.pelrevex.comic.usecase.base.model.IndexedValue;
import com.pelrevex.comic.usecase.base.model.JsonModel;
import com.pelrevex.comic.usecase.cache.DiskCacheManager;
import com.pelrevex.comic.usecase.cache.ForeverCacheManager;
import com.pelrevex.comic.util.JsonUtils;
import com.pelrevex.comic.util.NetworkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class CacheableUseCase<T extends JsonModel> extends
        NetworkUseCase<IndexedValue<T>> {

    /**
     * When false, fetchRemote skips the cache stage and emits only the network result.
     */
    private boolean cacheEnabled = true;
    private boolean useForeverCache = false;

    @Override
    protected Observable buildObservable() {
        return createObservable();
    }

    @Override
    public final Observable<IndexedValue<T>> fetchRemote() {
        // concatDelayError subscribes to the network stage only after the cache stage completes,
        // and holds an error from either stage until both finish, so a failed cache read still
        // lets the fetch run.
        return cacheEnabled ?
                Observable.concatDelayError(buildCachedObservable(), buildFetchObservable())
                : buildFetchObservable();
    }

    private Observable<IndexedValue<T>> buildCachedObservable() {
        // just("") only triggers the map, so loadFromCache runs on the executor at subscription
        // time rather than when the observable is built.
        return Observable.just("")
                .map(new Func1<String, IndexedValue<T>>() {
                    @Override
                    public IndexedValue<T> call(String s) {
                        T data = loadFromCache();
                        // 1 marks data read from the local cache
                        return data == null ? null : IndexedValue.of(1, data);
                    }
                })
                .compose(ioToMainTransformer());
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    /**
     * An empty key skips the write entirely.
     */
    public void saveToCache(T data) {
        String cacheKey = getCacheKey();
        if (!TextUtils.isEmpty(cacheKey)) {
            writeCache(cacheKey, JsonUtils.toJson(data));
        }
    }

    /**
     * Returns null when the key is empty, getTypeToken gives null, or the chosen store has nothing
     * under the key.
     */
    public T loadFromCache() {
        T data;
        String cacheKey = getCacheKey();
        String json;
        TypeToken<T> type = getTypeToken();
        if (!TextUtils.isEmpty(cacheKey) && type != null
                && (json = readCache(cacheKey)) != null) {
            data = JsonUtils.fromJson(json, type.getType());
        } else {
            data = null;
        }
        return data;
    }

    /**
     * readCache must pick the same store by the same flag, or a value written here would never be
     * read back.
     */
    protected void writeCache(String cacheKey, String json) {
        if (useForeverCache) {
            ForeverCacheManager.put(cacheKey, json);
        } else {
            DiskCacheManager.put(cacheKey, json);
        }
    }

    protected String readCache(String cacheKey) {
        if (useForeverCache) {
            return ForeverCacheManager.get(cacheKey);
        } else {
            return DiskCacheManager.get(cacheKey);
        }
    }

    private Observable<IndexedValue<T>> buildFetchObservable() {
        Observable<IndexedValue<T>> observable;
        // This check is needed because failsWhenOffline returns false here, so
        // createObservable always reaches fetchRemote even offline and the cached value is still
        // emitted before this error.
        if (!NetworkUtils.isNetworkAvailable(MyApp.getAppContext())) {
            observable = networkErrorObservable()
                    .compose(ioToMainTransformer());
        } else {
            observable = fetchNetwork()
                    .map(new Func1<T, IndexedValue<T>>() {
                        @Override
                        public IndexedValue<T> call(T t) {
                            // The result is saved on the executor thread before it is emitted, so
                            // the next cache stage can already read it.
                            saveToCache(t);
                            // 2 marks data freshly loaded from the network
                            IndexedValue<T> indexedValue = new IndexedValue<>();
                            indexedValue.index = 2;
                            indexedValue.value = t;
                            return indexedValue;
                        }
                    })
                    .compose(ioToMainTransformer());
        }
        return observable;
    }

    /**
     * Work is subscribed on the shared ThreadedUseCase executor and results are observed on the
     * Android main thread.
     */
    private Observable.Transformer<IndexedValue<T>, IndexedValue<T>> ioToMainTransformer() {
        return new Observable.Transformer<IndexedValue<T>, IndexedValue<T>>() {
            @Override
            public Observable<IndexedValue<T>> call(Observable<IndexedValue<T>> observable) {
                return observable
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * By default the key is the simple class name, so all instances of one subclass share a single
     * entry; override this if instances need separate entries.
     */
    protected String getCacheKey() {
        return this.getClass().getSimpleName();
    }

    protected abstract TypeToken<T> getTypeToken();

    public abstract Observable<T> fetchNetwork();

    @Override
    boolean failsWhenOffline() {
        return false;
    }
}
