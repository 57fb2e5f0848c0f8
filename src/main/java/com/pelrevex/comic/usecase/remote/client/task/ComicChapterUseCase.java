/*
 * Resolves every image of one chapter. fetchNetwork downloads the chapter's first page, and
 * parseChapterPages reads the page count from it, then builds a PicUseCase for each page number
 * and runs them on ThreadedUseCase.executor so the pages load concurrently. Observable.zip waits
 * for all page results and packs them, in page order, into one ComicChapterInfoBean that is cached
 * under the chapter URL. chapterId is handed to every PicUseCase so that each PicBean records its
 * chapter.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.base.ThreadedUseCase;
import com.pelrevex.comic.usecase.bean.ComicChapterInfoBean;
import com.pelrevex.comic.usecase.bean.PicBean;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;
import com.pelrevex.comic.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class ComicChapterUseCase extends CacheableUseCase<ComicChapterInfoBean> {
    private int chapterId;
    private String chapterName;
    private String chapterUrl;

    public ComicChapterUseCase(int chapterId, String chapterName, String chapterUrl) {
        this.chapterName = chapterName;
        this.chapterId = chapterId;
        this.chapterUrl = chapterUrl;
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + chapterUrl;
    }

    @Override
    protected TypeToken<ComicChapterInfoBean> getTypeToken() {
        return new TypeToken<ComicChapterInfoBean>() {
        };
    }

    @Override
    public Observable<ComicChapterInfoBean> fetchNetwork() {
        return ComicApiClient.getInstance().getApi().getChapters(chapterUrl)
                .flatMap(new Func1<String, Observable<ComicChapterInfoBean>>() {
                    @Override
                    public Observable<ComicChapterInfoBean> call(String s) {
                        return parseChapterPages(s);
                    }
                });
    }

    private Observable<ComicChapterInfoBean> parseChapterPages(final String html) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                Document document = Jsoup.parse(html);
                String count;
                try {
                    // getElementById returns null when the id is absent, so text() throws and
                    // control falls to the second layout; an exception raised there is not caught
                    // in this method.
                    count = document.getElementById("total-page").text();
                } catch (Exception e) {
                    e.printStackTrace();
                    count = document.getElementsByClass("UnderPage").get(0).getElementsByClass("p10 title3")
                            .get(0).getElementById("k_total").text();
                }

                // The count text goes through NumberUtils.parseIntOrZero; a count of zero adds no
                // page observables to the loop below.
                int pageCount = NumberUtils.parseIntOrZero(count);
                subscriber.onNext(pageCount);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Integer, Observable<ComicChapterInfoBean>>() {
            @Override
            public Observable<ComicChapterInfoBean> call(Integer pageCount) {
                List<Observable<PicBean>> pageObservables = new ArrayList<>();
                for (int i = 1; i <= pageCount; i++) {
                    String picPageUrl = buildPageUrl(chapterUrl, i);

                    // Each page goes through PicUseCase's cached observable, so a page already
                    // cached for its URL is not downloaded again; subscribeOn starts each one on
                    // the shared executor rather than one after another.
                    pageObservables.add(new PicUseCase(chapterId, i, picPageUrl).buildCachedObservable().subscribeOn(Schedulers.from(ThreadedUseCase.executor)));
                }

                // zip emits once, after every page has produced a value, with args in the same
                // order as pageObservables, page 1 first; an error from any page ends the whole
                // chapter with that error.
                return Observable.zip(pageObservables, new FuncN<ComicChapterInfoBean>() {
                    @Override
                    public ComicChapterInfoBean call(Object... args) {
                        List<PicBean> picBeans = new ArrayList<>();
                        for (Object o : args) {
                            if (o instanceof PicBean) {
                                picBeans.add((PicBean) o);
                            }
                        }

                        ComicChapterInfoBean comicChapterInfoBean = new ComicChapterInfoBean();
                        comicChapterInfoBean.chapterName = chapterName;
                        comicChapterInfoBean.chapterUrl = chapterUrl;
                        comicChapterInfoBean.picBeans = picBeans;
                        // args.length equals the number of page observables, which is the page
                        // count parsed above.
                        comicChapterInfoBean.count = args.length;
                        return comicChapterInfoBean;
                    }
                });
            }
        });
    }

    /**
     * @param firstPageUrl 第一页的网址
     * @param page   页码
     * @return 该页的网址
     */
    public String buildPageUrl(String firstPageUrl, int page) {
        if (TextUtils.isEmpty(firstPageUrl)) {
            return "";
        }
        if (page == 1) {
            return firstPageUrl;
        }
        String[] strArray = firstPageUrl.split(".html");
        if (strArray.length == 0) {
            return "";
        }
        return strArray[0] + "-" + page + ".html";
    }
}
