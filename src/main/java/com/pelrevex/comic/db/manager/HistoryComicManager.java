/*
 * Stores comic reading history. A lazily created singleton binds the base manager's hooks to
 * historyComicDao. It also adds an insert overload that turns a list item and reading progress
 * into a HistoryComic before the async write.
 */
package com.pelrevex.comic.db.manager;

import com.pelrevex.comic.db.bean.HistoryComic;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import java.util.List;

import rx.Subscriber;

public class HistoryComicManager extends BaseDBManager<HistoryComic> {

    private static HistoryComicManager mInstance;

    /**
     * Double-checked locking, so the lock is paid only until the first instance exists.
     */
    public static HistoryComicManager getInstance() {
        if (mInstance == null) {
            synchronized (HistoryComicManager.class) {
                if (mInstance == null) {
                    mInstance = new HistoryComicManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected List<HistoryComic> _getAll() {
        List<HistoryComic> list = database.historyComicDao().getAll();
        return list;
    }

    @Override
    protected HistoryComic _getItem(String key) {
        HistoryComic historyComic = database.historyComicDao().getItem(key);
        return historyComic;
    }

    @Override
    protected void _insert(HistoryComic... comics) {
        database.historyComicDao().insert(comics);
    }

    @Override
    protected void _delete(HistoryComic... comics) {
        database.historyComicDao().delete(comics);
    }

    @Override
    protected void _delete(HistoryComic comic) {
        database.historyComicDao().delete(comic);
    }

    /**
     * Same mapping as the collected-comic version, except that lastReadTime already arrives as a
     * String and is stored unchanged. The outcome reaches the given subscriber on the main thread.
     */
    public void insert(ComicItemBean item, String lastReadChapter, String lastReadLinkUrl, String lastReadTime, Subscriber<Boolean> subscriber) {
        HistoryComic comic = new HistoryComic();
        comic.author = item.author;
        comic.title = item.title;
        comic.linkUrl = item.linkUrl;
        comic.desc = item.desc;
        comic.imageUrl = item.imageUrl;
        comic.type = item.type;
        comic.updateTime = item.updateTime;
        comic.recentChapter = item.recentTitle;
        comic.recentLinkUrl = item.recentLinkUrl;
        comic.lastReadChapter = lastReadChapter;
        comic.lastReadLinkUrl = lastReadLinkUrl;
        comic.lastReadTime = lastReadTime;
        insert(subscriber, comic);
    }
}
