/*
 * Root of the use case hierarchy: it holds the current subscription, starting empty, and requires
 * subclasses to build an observable.
 */
package com.pelrevex.comic.usecase.base;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public abstract class UseCase {

    protected Subscription subscription = Subscriptions.empty();

    protected abstract Observable buildObservable();

}
