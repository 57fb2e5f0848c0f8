/*
 * Loads the ranking page from its fixed URL and turns its itemBox entries into
 * RankComicBean.rankItems through ComicItemParser, which returns a partial or empty list instead
 * of failing on unexpected markup.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.RankComicBean;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RankUseCase extends CacheableUseCase<RankComicBean> {
    /**
     * The override adds nothing, so every ranking result uses the base class's key unchanged.
     */
    @Override
    protected String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    protected TypeToken<RankComicBean> getTypeToken() {
        return new TypeToken<RankComicBean>() {
        };
    }

    @Override
    public Observable<RankComicBean> fetchNetwork() {
        // The ranking URL is absolute, so Retrofit's @Url uses it as given rather than resolving
        // it against the base URL.
        return ComicApiClient.getInstance().getApi().getRank("http://m.gufengmh.com/rank/")
                .flatMap(new Func1<String, Observable<RankComicBean>>() {
                    @Override
                    public Observable<RankComicBean> call(String s) {
                        return parseRank(s);
                    }
                });
    }

    private Observable<RankComicBean> parseRank(final String html) {
        return Observable.create(new Observable.OnSubscribe<RankComicBean>() {
            @Override
            public void call(Subscriber<? super RankComicBean> subscriber) {
                // Exactly one bean is emitted per downloaded page, then the stream completes.
                RankComicBean rankComicBean = new RankComicBean();
                rankComicBean.rankItems = ComicItemParser.parseItems(html);
                subscriber.onNext(rankComicBean);
                subscriber.onCompleted();
            }
        });
    }
}
