/*
 * Drives a chapter reader. It holds the chapter list and tracks the loaded range from
 * firstChapterIndex to currentChapterIndex. It loads each chapter's info from the use case's cache
 * or the network and passes the result to ReadView. setData must supply a non-empty chapter list,
 * and a view must be attached, before any navigation method is called.
 */
package com.pelrevex.comic.ui.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.pelrevex.comic.usecase.remote.client.task.ComicChapterUseCase;
import com.pelrevex.comic.usecase.bean.ComicChapterInfoBean;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.ui.view.ReadView;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.LogUtils;

import java.util.List;

public class ReadPresenter extends BasePresenter<ReadView> {

    private ComicItemBean comicItem;

    private ComicChaptersBean chaptersBean;

    private List<ComicChaptersBean.Chapter> chapterList;

    /**
     * Keyed by chapter index and filled on every successful load; getChapterInfo returns null for
     * chapters that have not been loaded yet.
     */
    private SparseArray<ComicChapterInfoBean> chapterInfoCache = new SparseArray<>();

    /**
     * The last chapter loaded at the end of the range; nextChapter requests the one after it.
     */
    private int currentChapterIndex;

    /**
     * Previous chapters go in before the first chapter loaded, next ones after the last one
     * (currentChapterIndex), so that neither direction loads a chapter twice.
     */
    private int firstChapterIndex;

    /**
     * chapterList is replaced only when the new list is non-empty; otherwise the earlier list
     * stays. index is stored without being clamped, and firstChapterIndex is left unchanged.
     */
    public void setData(ComicItemBean comicItem, ComicChaptersBean chaptersBean, int index) {
        this.comicItem = comicItem;
        this.chaptersBean = chaptersBean;
        this.currentChapterIndex = index;
        if (chaptersBean != null && !CollectionUtils.isEmpty(chaptersBean.chapterList)) {
            this.chapterList = chaptersBean.chapterList;
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();

    }

    /**
     * Clamps the index into the list. With 10 chapters, 12 becomes 9 and -3 becomes 0. Both ends
     * of the range are then reset to that chapter.
     */
    public void skipToChapter(int chapterIndex) {
        LogUtils.logInfo("ReadPresenter", "skipToChapter chapterId = " + chapterIndex);
        if (chapterIndex < 0) {
            chapterIndex = 0;
        }
        if (chapterIndex >= chapterList.size()) {
            chapterIndex = chapterList.size() - 1;
        }
        // Unlike in prevChapter and nextChapter, both indices are set before the request, so they
        // move even if the load then fails.
        currentChapterIndex = firstChapterIndex = chapterIndex;
        final int index = chapterIndex;
        requestChapterInfo(chapterIndex, new ChapterInfoCallback() {
            @Override
            public void onChapterInfo(int chapterId, ComicChapterInfoBean comicChapterInfoBean) {
                view.showChapter(index, comicChapterInfoBean);
            }
        });
    }

    public void prevChapter() {
        LogUtils.logInfo("ReadPresenter", "prevChapter");
        // The first index changes only inside the callback, so a failed or out-of-range request
        // leaves the reader on the same chapter.
        final int prevIndex = firstChapterIndex - 1;
        // The loading state is shown first. If the request is rejected, the view then receives
        // showNoPrevChapter or showChapterError instead of a chapter.
        view.showPrevLoading();
        requestChapterInfo(prevIndex, new ChapterInfoCallback() {
            @Override
            public void onChapterInfo(int chapterId, ComicChapterInfoBean comicChapterInfoBean) {
                firstChapterIndex = prevIndex;
                if (firstChapterIndex < 0) {
                    firstChapterIndex = 0;
                }
                view.showPrevChapter(firstChapterIndex, comicChapterInfoBean);
            }
        });
    }

    public void nextChapter() {
        LogUtils.logInfo("ReadPresenter", "nextChapter");
        // With chapters 4 to 6 loaded, this requests 7. If the list has only 7 chapters,
        // requestChapterInfo reports showNoNextChapter, and currentChapterIndex stays at 6.
        final int nextIndex = currentChapterIndex + 1;
        view.showNextLoading();
        requestChapterInfo(nextIndex, new ChapterInfoCallback() {
            @Override
            public void onChapterInfo(int chapterId, ComicChapterInfoBean comicChapterInfoBean) {
                currentChapterIndex = nextIndex;
                if (currentChapterIndex >= chapterList.size()) {
                    currentChapterIndex = chapterList.size() - 1;
                }
                view.showNextChapter(currentChapterIndex, comicChapterInfoBean);
            }
        });

    }

    /**
     * Returns null for any index that has not been loaded yet.
     */
    public ComicChapterInfoBean getChapterInfo(int index){
        return chapterInfoCache.get(index);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public ComicChaptersBean.Chapter getChapter(int index){
        return chapterList.get(index);
    }
    // 请求章节信息，优先使用缓存
    private void requestChapterInfo(final int chapterId, final ChapterInfoCallback callback) {
        LogUtils.logInfo("ReadPresenter", "requestChapterInfo chapterId = " + chapterId);
        // An index past the end means no next chapter and a negative one means no previous
        // chapter; in both cases the callback never runs.
        if (chapterId >= chapterList.size()) {
            view.showNoNextChapter();
            return;
        }
        if (chapterId < 0) {
            view.showNoPrevChapter();
            return;
        }
        ComicChaptersBean.Chapter chapter = chapterList.get(chapterId);
        if (chapter == null) {
            view.showChapterError();
            return;
        }
        String chapterLinkUrl = chapter.chapterLinkUrl;
        String chapterName = chapter.chapterName;
        if (TextUtils.isEmpty(chapterLinkUrl)) {
            view.showChapterError();
            return;
        }
        // loadFromCache runs synchronously. On a hit, the callback runs before this method
        // returns. On a miss, the network request is added through subscribe, so detachView
        // cancels it.
        ComicChapterUseCase comicChapterUseCase = new ComicChapterUseCase(chapterId, chapterName, chapterLinkUrl);

        ComicChapterInfoBean comicChapterInfoBean = comicChapterUseCase.loadFromCache();
        if (comicChapterInfoBean != null) {
            LogUtils.logInfo("ReadPresenter", "requestChapterInfo comicChapterInfoBean exist");
            // SparseArray.append is fast for rising keys and falls back to put otherwise, so
            // loading an earlier chapter or reloading one still stores it correctly.
            chapterInfoCache.append(chapterId, comicChapterInfoBean);
            if (callback != null) {
                callback.onChapterInfo(chapterId, comicChapterInfoBean);
            }
        } else {
            LogUtils.logInfo("ReadPresenter", "requestChapterInfo comicChapterInfoBean request");
            subscribe(comicChapterUseCase, new ResponseSubscriber<ComicChapterInfoBean>() {
                @Override
                protected void onData(ComicChapterInfoBean data, int index) {
                    chapterInfoCache.append(chapterId, data);
                    if (callback != null) {
                        callback.onChapterInfo(chapterId, data);
                    }
                }

                @Override
                public void showError(int errCode, String msg) {
                    // On error the callback is not called, so neither range index moves.
                    view.showChapterError();
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Lets each caller decide how a loaded chapter is shown and which range index to update.
     */
    public interface ChapterInfoCallback {
        void onChapterInfo(int chapterId, ComicChapterInfoBean comicChapterInfoBean);
    }
}
