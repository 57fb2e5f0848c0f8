/*
 * Base class for presenters that hold a view of type T. attachView stores the view and creates a
 * new CompositeSubscription. Every request started through subscribe is added to it, and
 * detachView unsubscribes them all. attachView must run before subscribe or detachView.
 */
package com.pelrevex.comic.ui.presenter;

import com.pelrevex.comic.usecase.base.NetworkUseCase;
import com.pelrevex.comic.usecase.base.model.JsonModel;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> {
    protected T view;
    protected CompositeSubscription subscriptions;

    public void attachView(T v) {
        view = v;
        subscriptions = new CompositeSubscription();
        onViewAttached();
    }

    protected void onViewAttached() {

    }

    /**
     * Cancels the requests still pending, so none of them answers a view that has gone.
     */
    public void detachView() {
        subscriptions.unsubscribe();
    }

    /**
     * A null use case is ignored. The method's own T stands for the JsonModel type and hides the
     * class's view type T inside this method.
     */
    protected <T extends JsonModel> void subscribe(NetworkUseCase<T> useCase, Subscriber<T> subscriber) {
        if (useCase != null) {
            subscriptions.add(useCase.execute(subscriber));
        }
    }
}
