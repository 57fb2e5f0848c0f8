/*
 * Resolves the image URL of one chapter page. buildCachedObservable fails at once when offline;
 * otherwise it uses fetchNetwork, which serves a cached PicBean for the page URL when one exists
 * and else downloads and parses the page, and then stores the result in the cache. Each PicBean
 * carries the chapter id and page index given to the constructor.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.MyApp;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.PicBean;
import com.pelrevex.comic.usecase.error.ApiException;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;
import com.pelrevex.comic.util.NetworkUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PicUseCase extends CacheableUseCase<PicBean> {
    private int chapterId;
    private int index;
    private String picPageUrl;

    public PicUseCase(int chapterId, int index, String picPageUrl) {
        this.chapterId = chapterId;
        this.index = index;
        this.picPageUrl = picPageUrl;
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + picPageUrl;
    }

    @Override
    protected TypeToken<PicBean> getTypeToken() {
        return new TypeToken<PicBean>() {
        };
    }

    @Override
    public Observable<PicBean> fetchNetwork() {
        // Checking the cache here lets ComicChapterUseCase skip the download for pages it has
        // already resolved; loadFromCache is called again to produce the value.
        if (loadFromCache() != null) {
            return Observable.just(loadFromCache());
        } else {
            return ComicApiClient.getInstance().getApi().getPicPage(picPageUrl)
                    .flatMap(new Func1<String, Observable<PicBean>>() {
                        @Override
                        public Observable<PicBean> call(String s) {
                            return parsePicture(s);
                        }
                    });
        }
    }

    public Observable<PicBean> buildCachedObservable() {
        // The network check comes first, so offline callers get an ApiException with code -3 even
        // when the page is cached.
        if (!NetworkUtils.isNetworkAvailable(MyApp.getAppContext())) {
            return Observable.error(new ApiException(-3, "网络已断开，请打开网络"));
        }
        // Every emitted bean is written to the cache, including one that came from the cache.
        return fetchNetwork().map(new Func1<PicBean, PicBean>() {//保存到缓存
            @Override
            public PicBean call(PicBean picBean) {
                saveToCache(picBean);
                return picBean;
            }
        });
    }

    private Observable<PicBean> parsePicture(final String html) {
        return Observable.create(new Observable.OnSubscribe<PicBean>() {
            @Override
            public void call(Subscriber<? super PicBean> subscriber) {
                Document document = Jsoup.parse(html);
                String picUrl;
                // Two page layouts are tried: an img inside the first chapter-content block,
                // otherwise the first mip-img inside UnderPage; a failure in the fallback is not
                // caught here.
                try {
                    Elements elements = document.getElementsByClass("chapter-content");
                    Element itemE = elements.get(0);
                    picUrl = itemE.getElementsByTag("img").get(0).attr("src");
                } catch (Exception e) {
                    e.printStackTrace();
                    picUrl = document.getElementsByClass("UnderPage").get(0)
                            .getElementsByTag("mip-img").get(0).attr("src");
                }
                PicBean picBean = new PicBean();
                picBean.chapterId = chapterId;
                picBean.index = index;
                picBean.picUrl = picUrl;

                subscriber.onNext(picBean);
                subscriber.onCompleted();
            }
        });
    }
}
