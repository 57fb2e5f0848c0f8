/*
 * Builds the home page model. fetchNetwork downloads the site root, and parseIndex runs one parser
 * per section over the same Document, filling the banner list and five comic lists of an
 * IndexInfoResponse. Every section parser catches its own failures, so a missing or changed
 * section only leaves that list empty while the other sections are still returned. The base
 * class's cache key is used unchanged.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.IndexInfoResponse;
import com.pelrevex.comic.usecase.remote.client.ComicApiClient;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class IndexUseCase extends CacheableUseCase<IndexInfoResponse> {
    @Override
    protected TypeToken<IndexInfoResponse> getTypeToken() {
        return new TypeToken<IndexInfoResponse>() {
        };
    }

    @Override
    public Observable<IndexInfoResponse> fetchNetwork() {
        return ComicApiClient.getInstance().getApi().getIndex("http://m.gufengmh.com/")
                .flatMap(new Func1<String, Observable<IndexInfoResponse>>() {
                    @Override
                    public Observable<IndexInfoResponse> call(String s) {
                        return parseIndex(s);
                    }
                });
    }

    /**
     * Parsing runs when the returned observable is subscribed inside flatMap, on the thread that
     * delivered the downloaded HTML.
     */
    private Observable<IndexInfoResponse> parseIndex(final String html) {
        return Observable.create(new Observable.OnSubscribe<IndexInfoResponse>() {
            @Override
            public void call(Subscriber<? super IndexInfoResponse> subscriber) {
                Document document = Jsoup.parse(html);

                IndexInfoResponse result = new IndexInfoResponse();
                result.bannerBeans = parseCarousel(document);
                result.recommendBeans = parseRecommend(document);
                result.hotBeans = parseHot(document);
                result.recentBeans = parseRecent(document);
                result.chinaBeans = parseChina(document);
                result.japanBeans = parseJapan(document);

                // One result is emitted even if every list is empty.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    private List<ComicItemBean> parseCarousel(Document document) {
        List<ComicItemBean> carouselBeans = new ArrayList<>();

        try {
            // Only the first mip-carousel is read; if there is none, get(0) throws and the banner
            // list comes back empty.
            Elements elements = document.getElementsByTag("mip-carousel");
            Element carouselE = elements.get(0);
            Elements links = carouselE.getElementsByTag("a");
            // Each link inside the carousel is one banner: its cover comes from the nested mip-img
            // and its title from the mip-carousle-subtitle element.
            for (Element link : links) {
                ComicItemBean comicItemBean = new ComicItemBean();
                String linkUrl = link.attr("href");
                String picUrl = link.getElementsByTag("mip-img").get(0).attr("src");
                String title = link.getElementsByClass("mip-carousle-subtitle").get(0).text();

                comicItemBean.imageUrl = picUrl;
                comicItemBean.title = title;
                comicItemBean.linkUrl = linkUrl;

                carouselBeans.add(comicItemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carouselBeans;
    }

    /**
     * The five section methods differ only in element id: w1 to w5 fill, in order, recommendBeans,
     * hotBeans, recentBeans, chinaBeans and japanBeans.
     */
    private List<ComicItemBean> parseRecommend(Document document) {
        Element element = document.getElementById("w1");
        return parseComicList(element);
    }

    private List<ComicItemBean> parseHot(Document document) {
        Element element = document.getElementById("w2");
        return parseComicList(element);
    }

    private List<ComicItemBean> parseRecent(Document document) {
        Element element = document.getElementById("w3");
        return parseComicList(element);

    }

    private List<ComicItemBean> parseChina(Document document) {
        Element element = document.getElementById("w4");
        return parseComicList(element);

    }

    private List<ComicItemBean> parseJapan(Document document) {
        Element element = document.getElementById("w5");
        return parseComicList(element);
    }

    /**
     * A null element, as happens when the section id is absent, yields an empty list without
     * parsing.
     */
    private List<ComicItemBean> parseComicList(Element element) {
        List<ComicItemBean> comicItemBeans = new ArrayList<>();
        if (element != null) {
            try {
                Elements elements = element.getElementsByClass("list-comic");
                for (Element comicE : elements) {
                    ComicItemBean comicItemBean = new ComicItemBean();
                    // Links are read by position within each list-comic block: the first holds the
                    // cover image, the second the comic link and title, the third the latest
                    // chapter link and title; a block with fewer than three links throws and ends
                    // the section, keeping the items already added.
                    Elements links = comicE.getElementsByTag("a");

                    Element link0 = links.get(0);
                    String picUrl = link0.getElementsByTag("mip-img").get(0).attr("src");

                    Element link1 = links.get(1);
                    String linkUrl = link1.attr("href");
                    String title = link1.text();

                    Element link2 = links.get(2);
                    String recentLinkUrl = link2.attr("href");
                    String recentTitle = link2.text();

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
        }
        return comicItemBeans;
    }
}
