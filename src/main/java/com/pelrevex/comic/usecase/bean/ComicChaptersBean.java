/*
 * Groups a titled list of chapters, each a name and link URL pair; ComicDetailBean holds several
 * such groups.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class ComicChaptersBean extends JsonModel {
    public String title;

    public List<Chapter> chapterList;

    public static class Chapter extends JsonModel {
        public String chapterName;

        public String chapterLinkUrl;
    }
}
