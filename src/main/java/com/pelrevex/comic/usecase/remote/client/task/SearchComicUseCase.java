/*
 * Builds a search URL from the URL-encoded keyword and page number, downloads that HTML through
 * ComicApiClient and parses it into a SearchResponse. fetchNetwork chains the download into
 * parseSearchHtml with flatMap. parseSearchHtml returns a deferred Observable, so parsing runs
 * only when it is subscribed to. The parse step takes its items from ComicItemParser and derives
 * totalPage from the pagination list.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.SearchResponse;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;
import com.pelrevex.comic.util.CollectionUtils;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Searches comics by keyword and page number. Results are cached per keyword and page through
 * CacheableUseCase.
 */
public class SearchComicUseCase extends CacheableUseCase<SearchResponse> {
    private String keyword;

    private int page;
    private String searchUrl = "";

    public SearchComicUseCase(String keyword, int page) {
        this.keyword = keyword;
        this.page = page;
        // Uri.encode escapes spaces and reserved characters, so a keyword such as "a&b" stays one
        // query value.
        this.searchUrl = String.format("http://m.gufengmh.com/search/?keywords=%s&page=%d", Uri.encode(keyword), page);
    }

    /**
     * Each keyword and page gets its own cache entry.
     */
    @Override protected String getCacheKey() {
        // For keyword "foo" and page 2, this appends "_foo_2" to the base key.
        return super.getCacheKey() + "_" + keyword + "_" + page;
    }

    /**
     * The anonymous subclass captures SearchResponse as a runtime generic type, which a TypeToken
     * needs.
     */
    @Override protected TypeToken<SearchResponse> getTypeToken() {
        return new TypeToken<SearchResponse>() {
        };
    }

    @Override public Observable<SearchResponse> fetchNetwork() {
        return ComicApiClient.getInstance().getApi().getHtml(searchUrl).flatMap(new Func1<String, Observable<SearchResponse>>() {
            @Override public Observable<SearchResponse> call(String html) {
                return parseSearchHtml(html);
            }
        });
    }

    /**
     * Each subscription parses the same html string again and emits one fresh SearchResponse.
     */
    public Observable<SearchResponse> parseSearchHtml(final String html) {
        Observable.OnSubscribe<SearchResponse> onSubscribe = new Observable.OnSubscribe<SearchResponse>() {
            @Override public void call(Subscriber<? super SearchResponse> subscriber) {
                emitResponse(subscriber);
            }

            public void emitResponse(Subscriber<? super SearchResponse> subscriber) {
                SearchResponse searchResponse = new SearchResponse();
                List<ComicItemBean> searchItems = ComicItemParser.parseItems(html);
                searchResponse.searchItems = searchItems;

                // The page is parsed here separately from ComicItemParser to read the pagination
                // bar.
                org.jsoup.nodes.Document document = Jsoup.parse(html);
                List<Element> pageIndexNodes = document.getElementsByClass("pagination");
                // With no pagination element, the results fit on one page.
                if (CollectionUtils.isEmpty(pageIndexNodes)) {
                    searchResponse.totalPage = 1;
                } else {
                    Element pageIndexNode = pageIndexNodes.get(0);
                    Elements indexNodes = pageIndexNode.getElementsByTag("li");
                    if (CollectionUtils.isEmpty(indexNodes)) {
                        searchResponse.totalPage = 1;
                    } else {
                        // 分页条目数去掉上一页和下一页
                        searchResponse.totalPage = CollectionUtils.size(indexNodes) - 2;
                    }
                }

                // Emits exactly one response, then completes.
                subscriber.onNext(searchResponse);
                subscriber.onCompleted();
            }
        };
        return Observable.create(onSubscribe);
    }
}
