/*
 * Stores collected comics. A lazily created singleton binds the base manager's hooks to
 * collectComicDao on the shared database. It also adds an insert overload that builds a
 * CollectComic from a list item plus the reader's progress. The write then runs through the base
 * class's async insert.
 */
package com.pelrevex.comic.db.manager;

import com.pelrevex.comic.db.bean.CollectComic;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import java.util.List;

import rx.Subscriber;

public class CollectComicManager extends BaseDBManager<CollectComic> {

    private static CollectComicManager mInstance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two racing threads from each creating one.
     */
    public static CollectComicManager getInstance() {
        if (mInstance == null) {
            synchronized (CollectComicManager.class) {
                if (mInstance == null) {
                    mInstance = new CollectComicManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected List<CollectComic> _getAll() {
        List<CollectComic> list = database.collectComicDao().getAll();
        return list;
    }

    @Override
    protected CollectComic _getItem(String key) {
        CollectComic collectComic = database.collectComicDao().getItem(key);
        return collectComic;
    }

    @Override
    protected void _insert(CollectComic... comics) {
        database.collectComicDao().insert(comics);
    }

    @Override
    protected void _delete(CollectComic... comics) {
        database.collectComicDao().delete(comics);
    }

    @Override
    protected void _delete(CollectComic comic) {
        database.collectComicDao().delete(comic);
    }

    /**
     * Copies the bean field by field, mapping recentTitle to recentChapter, and stores
     * lastReadTime as decimal text, so 1700 becomes "1700". The subscriber gets true on the main
     * thread once the row is written.
     */
    public void insert(ComicItemBean bean, String lastReadChapter, String lastReadLinkUrl, long lastReadTime, Subscriber<Boolean> subscriber) {
        CollectComic comic = new CollectComic();
        comic.author = bean.author;
        comic.title = bean.title;
        comic.linkUrl = bean.linkUrl;
        comic.desc = bean.desc;
        comic.imageUrl = bean.imageUrl;
        comic.type = bean.type;
        comic.updateTime = bean.updateTime;
        comic.recentChapter = bean.recentTitle;
        comic.recentLinkUrl = bean.recentLinkUrl;
        comic.lastReadChapter = lastReadChapter;
        comic.lastReadLinkUrl = lastReadLinkUrl;
        comic.lastReadTime = lastReadTime + "";
        insert(subscriber, comic);
    }
}
