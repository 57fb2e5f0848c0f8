/*
 * Loads the latest-updates page from its fixed URL and turns its itemBox entries into
 * RecentComicBean.recentItems through ComicItemParser, so it shares that parser's partial-list
 * behaviour on unexpected markup.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.RecentComicBean;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RecentUseCase extends CacheableUseCase<RecentComicBean> {
    /**
     * Returns the base key unchanged, so all recent-update results share one cache entry.
     */
    @Override
    protected String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    protected TypeToken<RecentComicBean> getTypeToken() {
        return new TypeToken<RecentComicBean>() {
        };
    }

    @Override
    public Observable<RecentComicBean> fetchNetwork() {
        // Retrofit uses an absolute @Url as given, so the client's base URL plays no part in this
        // request.
        return ComicApiClient.getInstance().getApi().getRecent("http://m.gufengmh.com/update")
                .flatMap(new Func1<String, Observable<RecentComicBean>>() {
                    @Override
                    public Observable<RecentComicBean> call(String s) {
                        return parseRecent(s);
                    }
                });
    }

    private Observable<RecentComicBean> parseRecent(final String html) {
        return Observable.create(new Observable.OnSubscribe<RecentComicBean>() {
            @Override
            public void call(Subscriber<? super RecentComicBean> subscriber) {
                // One bean is emitted per downloaded page before completion, even when the list is
                // empty.
                RecentComicBean recentComicBean = new RecentComicBean();
                recentComicBean.recentItems = ComicItemParser.parseItems(html);
                subscriber.onNext(recentComicBean);
                subscriber.onCompleted();
            }
        });
    }
}
