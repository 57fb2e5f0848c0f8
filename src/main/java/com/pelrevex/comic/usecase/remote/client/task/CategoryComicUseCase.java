/*
 * Loads one page of a comic category listing. The constructor turns the category URL, page and
 * sort order into a page URL, fetchNetwork downloads it through ComicApiClient, and parseCategory
 * scrapes each list-comic block into a ComicItemBean. The page URL is part of the cache key, so
 * every category, page and sort combination is cached separately. Parsing emits no error; HTML
 * that cannot be parsed yields a bean with a shorter or empty list.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.CategoryComicBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CategoryComicUseCase extends CacheableUseCase<CategoryComicBean> {
    private String categoryUrl;
    private String pageUrl;
    private int page = 1;
    private int sortType = 0;

    /**
     * Uses the default sort 0, since sortType still holds its initializer when buildUrl runs.
     */
    public CategoryComicUseCase(String categoryUrl, int page) {
        this.categoryUrl = categoryUrl;
        this.page = page;
        this.pageUrl = buildUrl(categoryUrl, page, sortType);
    }

    /**
     * @param sortType 0 按点击, 1 按更新, 2 按发布
     */
    public CategoryComicUseCase(String categoryUrl, int page, int sortType) {
        this.categoryUrl = categoryUrl;
        this.page = page;
        this.sortType = sortType;
        this.pageUrl = buildUrl(categoryUrl, page, sortType);
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + pageUrl;
    }

    @Override
    protected TypeToken<CategoryComicBean> getTypeToken() {
        return new TypeToken<CategoryComicBean>() {
        };
    }

    @Override
    public Observable<CategoryComicBean> fetchNetwork() {
        return ComicApiClient.getInstance().getApi().getCategory(pageUrl)
                .flatMap(new Func1<String, Observable<CategoryComicBean>>() {
                    @Override
                    public Observable<CategoryComicBean> call(String s) {
                        return parseCategory(s);
                    }
                });
    }

    private Observable<CategoryComicBean> parseCategory(final String html) {
        return Observable.create(new Observable.OnSubscribe<CategoryComicBean>() {
            @Override
            public void call(Subscriber<? super CategoryComicBean> subscriber) {
                CategoryComicBean categoryComicBean = new CategoryComicBean();
                List<ComicItemBean> comicItemBeans = new ArrayList<>();

                try {
                    // One try spans the whole loop: the first block missing an expected child
                    // throws from get(0), which ends the loop and keeps the items already added;
                    // the half-read item is dropped because it is only added after all five fields
                    // are read.
                    Elements listComicElements = Jsoup.parse(html).getElementsByClass("list-comic");
                    for (Element listComicElement : listComicElements) {
                        ComicItemBean comicItemBean = new ComicItemBean();
                        Elements imgAE = listComicElement.getElementsByClass("ImgA");
                        String picUrl = imgAE.get(0).getElementsByTag("mip-img").get(0).attr("src");

                        Elements txtAE = listComicElement.getElementsByClass("txtA");
                        Element theA = txtAE.get(0);
                        String title = theA.text();
                        String linkUrl = theA.attr("href");

                        Elements infoE = listComicElement.getElementsByClass("info");
                        // The first link in the info block supplies recentTitle and recentLinkUrl.
                        Element theA2 = infoE.get(0).getElementsByTag("a").get(0);
                        String recentTitle = theA2.text();
                        String recentLinkUrl = theA2.attr("href");

                        comicItemBean.imageUrl = picUrl;
                        comicItemBean.title = title;
                        comicItemBean.linkUrl = linkUrl;
                        comicItemBean.recentTitle = recentTitle;
                        comicItemBean.recentLinkUrl = recentLinkUrl;

                        comicItemBeans.add(comicItemBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                categoryComicBean.categoryComicItems = comicItemBeans;

                // Emits exactly one bean and completes, even when nothing was parsed.
                subscriber.onNext(categoryComicBean);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Example: categoryUrl "c/", page 3, sortType 1 gives "c/update/3/"; if the URL contained the
     * path of ComicCategory.ALL, the page goes into a query instead, giving "c/update/?page=3". A
     * null or empty URL returns "", and a sortType other than 0, 1 or 2 adds no sort segment.
     * Segments are appended directly, so the category URL is expected to end with a slash.
     */
    private String buildUrl(String categoryUrl, int page, int sortType) {
        if (TextUtils.isEmpty(categoryUrl)) {
            return "";
        }
        switch (sortType) {
            case 0:
                categoryUrl += "click/";
                break;
            case 1:
                categoryUrl += "update/";
                break;
            case 2:
                categoryUrl += "post/";
                break;
        }
        if (categoryUrl.contains(ComicCategory.ALL.path)) {
            return categoryUrl + "?page=" + page;
        } else {
            return categoryUrl + page + "/";
        }
    }
}
