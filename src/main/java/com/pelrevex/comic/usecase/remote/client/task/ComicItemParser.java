/*
 * Static scraper used by RankUseCase and RecentUseCase that turns every itemBox entry of a listing
 * page into a ComicItemBean with cover, title, link, author, type and update time.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import com.pelrevex.comic.usecase.bean.ComicItemBean;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ComicItemParser {
    public static List<ComicItemBean> parseItems(String html) {
        List<ComicItemBean> comicBeans = new ArrayList<>();
        try {
            // One try wraps the loop, so the first entry missing an expected element ends parsing;
            // earlier entries are kept, and the method returns the partial, possibly empty, list
            // instead of throwing.
            Elements itemBoxElements = Jsoup.parse(html).getElementsByClass("itemBox");
            for (Element itemBoxElement : itemBoxElements) {
                Elements imgItems = itemBoxElement.getElementsByClass("itemImg");
                String imgUrl = imgItems.get(0).getElementsByTag("a").get(0).getElementsByTag("mip-img").get(0).attr("src");

                Elements aItems = itemBoxElement.getElementsByClass("itemTxt");
                Element atE = aItems.get(0).getElementsByClass("title").get(0);
                String title = atE.text();
                String href = atE.attr("href");

                // The paragraphs are read by position: the first holds the authors, the second a
                // pd element with the type, the third a date element.
                Elements pList = aItems.get(0).getElementsByTag("p");
                String authors = pList.get(0).text();
                String type = pList.get(1).getElementsByClass("pd").get(0).text();
                String dateTime = pList.get(2).getElementsByClass("date").get(0).text();

                ComicItemBean comicItemBean = new ComicItemBean();
                comicItemBean.imageUrl = imgUrl;
                comicItemBean.title = title;
                comicItemBean.author = authors;
                comicItemBean.linkUrl = href;
                comicItemBean.type = type;
                comicItemBean.updateTime = dateTime;
                comicBeans.add(comicItemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return comicBeans;
    }
}
