/*
 * A use case whose observable fails with ApiException code -3 when the device is offline, unless a
 * subclass opts out through failsWhenOffline. Otherwise it defers to fetchRemote, which subclasses
 * supply.
 */
package com.pelrevex.comic.usecase.base;

import com.pelrevex.comic.MyApp;
import com.pelrevex.comic.usecase.base.model.JsonModel;
import com.pelrevex.comic.usecase.error.ApiException;
import com.pelrevex.comic.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public abstract class NetworkUseCase<T extends JsonModel> extends ThreadedUseCase {

    @Override
    protected final Observable<T> createObservable() {
        if (!NetworkUtils.isNetworkAvailable(MyApp.getAppContext()) && failsWhenOffline()) {
            return networkErrorObservable();
        }
        return fetchRemote();
    }

    boolean failsWhenOffline() {
        return true;
    }

    /**
     * Stores the resulting subscription in the field inherited from UseCase and returns the
     * subscriber itself, which is also a Subscription.
     */
    public Subscription execute(Subscriber<T> subscriber) {
        subscription = buildObservable().subscribe(subscriber);
        return subscriber;
    }

    Observable<T> networkErrorObservable() {
        // With mergeDelayError, the error is held until the 400 ms empty stream finishes, so
        // subscribers see the offline error about 400 ms later rather than at once.
        return Observable.mergeDelayError(
                Observable.<T>empty().delay(400, TimeUnit.MILLISECONDS),
                Observable.<T>error(new ApiException(-3, "网络已断开，请打开网络")));
    }

    public abstract Observable<T> fetchRemote();
}
