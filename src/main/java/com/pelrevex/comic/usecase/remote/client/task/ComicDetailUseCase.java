/*
 * Scrapes a comic's detail page. fetchNetwork downloads comicUrl, and parseDetail takes the first
 * comic-view block, from which parseDetailInfo fills a ComicItemBean with cover, title, author,
 * type, update time, description and latest chapter, and parseChapters builds one
 * ComicChaptersBean per chapter group. The result is cached under a key that includes comicUrl.
 * Relative links from the page are made absolute by prefixing AppConfig.baseUrl.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.config.AppConfig;
import com.pelrevex.comic.usecase.base.CacheableUseCase;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicDetailBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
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

public class ComicDetailUseCase extends CacheableUseCase<ComicDetailBean> {
    private String comicUrl;

    public ComicDetailUseCase(String comicUrl) {
        this.comicUrl = comicUrl;
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + comicUrl;
    }

    @Override
    protected TypeToken<ComicDetailBean> getTypeToken() {
        return new TypeToken<ComicDetailBean>() {
        };
    }

    @Override
    public Observable<ComicDetailBean> fetchNetwork() {
        return ComicApiClient.getInstance().getApi().getDetail(comicUrl)
                .flatMap(new Func1<String, Observable<ComicDetailBean>>() {
                    @Override
                    public Observable<ComicDetailBean> call(String s) {
                        return parseDetail(s);
                    }
                });
    }

    private Observable<ComicDetailBean> parseDetail(final String html) {
        return Observable.create(new Observable.OnSubscribe<ComicDetailBean>() {
            @Override
            public void call(Subscriber<? super ComicDetailBean> subscriber) {
                ComicDetailBean bean = new ComicDetailBean();
                Document document = Jsoup.parse(html);
                // This lookup is outside any try, so a page without the comic-view block throws
                // here, before any bean is emitted.
                Element comicViewE = document.getElementsByClass("comic-view clearfix").get(0);
                ComicItemBean infoBean = parseDetailInfo(comicViewE);
                List<ComicChaptersBean> chaptersBeans = parseChapters(comicViewE);
                bean.infoBean = infoBean;
                bean.chaptersBeans = chaptersBeans;

                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 解析漫画信息
     *
     * @param element 漫画详情区域的元素
     * @return 漫画详细信息
     */
    private ComicItemBean parseDetailInfo(Element element) {
        ComicItemBean bean = new ComicItemBean();
        // All values are read first and assigned only afterwards, so a failed lookup returns a
        // bean with no fields set rather than a half-filled one.
        try {
            String title = element.getElementsByClass("title").get(0).text();
            Element picE = element.getElementsByClass("pic").get(0);
            String picUrl = picE.getElementsByTag("mip-img").get(0).attr("src");

            // The first four pic_zi blocks are read by position, each from its dd text: recent
            // chapter title, author, type and update date; fewer than four blocks throws and
            // leaves the bean empty.
            Elements zis = picE.getElementsByClass("pic_zi fs15");

            Element zi0 = zis.get(0);
            String recentTitle = zi0.getElementsByTag("dd").text();
            Element zi1 = zis.get(1);
            String author = zi1.getElementsByTag("dd").text();
            Element zi2 = zis.get(2);
            String type = zi2.getElementsByTag("dd").text();
            Element zi3 = zis.get(3);
            String date = zi3.getElementsByTag("dd").text();

            // getElementById gives null when the id is missing, which makes attr throw and aborts
            // the whole info parse.
            Element recentE = element.getElementById("Subscribe_bak");
            String recentLink = AppConfig.baseUrl + recentE.attr("href");
            String desc = element.getElementsByClass("txtDesc autoHeight").get(0).text();
            bean.title = title;
            bean.imageUrl = picUrl;
            bean.author = author;
            // Strips the description label whether it is written with a full-width or an ASCII
            // colon.
            bean.desc = desc.replace("简介：", "").replace("简介:", "");
            // linkUrl is the URL this use case was built with, not a value read from the page.
            bean.linkUrl = comicUrl;
            bean.recentTitle = recentTitle;
            bean.recentLinkUrl = recentLink;
            bean.updateTime = date;
            bean.type = type;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bean;
    }

    /**
     * 解析漫画章节
     *
     * @param element 漫画详情区域的元素
     * @return 漫画所有的章节，非话数，请区分
     */
    private List<ComicChaptersBean> parseChapters(Element element) {
        List<ComicChaptersBean> comicChaptersBeans = new ArrayList<>();

        try {
            // Each comic-chapters block is one group: its title comes from the left title1_1
            // element and its links from the first list block.
            Elements chapters = element.getElementsByClass("comic-chapters");
            for (Element chapter : chapters) {
                ComicChaptersBean comicChaptersBean = new ComicChaptersBean();
                String title = chapter.getElementsByClass("left title1_1").get(0).text();

                Elements chapterE = chapter.getElementsByClass("list");
                Elements aES = chapterE.get(0).getElementsByTag("a");
                List<ComicChaptersBean.Chapter> chapterList = new ArrayList<>();
                for (Element linkE : aES) {
                    // hrefs are treated as site-relative and prefixed with AppConfig.baseUrl to
                    // form the full chapter URL.
                    String chapterLink = AppConfig.baseUrl + linkE.attr("href");
                    String chapterName = linkE.text();

                    ComicChaptersBean.Chapter tempChapter = new ComicChaptersBean.Chapter();
                    tempChapter.chapterName = chapterName;
                    tempChapter.chapterLinkUrl = chapterLink;
                    chapterList.add(tempChapter);
                }

                comicChaptersBean.title = title;
                comicChaptersBean.chapterList = chapterList;
                comicChaptersBeans.add(comicChaptersBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comicChaptersBeans;
    }
}
