/*
 * Callbacks that ReadPresenter uses to update the reader screen. They cover loading indicators
 * before previous or next requests, a single chapter shown, prepended or appended, and the
 * no-more-chapters and error states.
 */
package com.pelrevex.comic.ui.view;

import com.pelrevex.comic.usecase.bean.ComicChapterInfoBean;

public interface ReadView {

    void showNextLoading();

    void showPrevLoading();

    void showChapter(int index, ComicChapterInfoBean comicChapterInfoBean);

    void showPrevChapter(int currentChapterIndex, ComicChapterInfoBean comicChapterInfoBean);

    void showNextChapter(int currentChapterIndex, ComicChapterInfoBean comicChapterInfoBean);

    void showNoPrevChapter();

    void showNoNextChapter();

    void showChapterError();
}
