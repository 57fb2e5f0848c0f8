/*
 * Keeps a second disk string cache, separate from DiskCacheManager's own, in a "cacheForever"
 * folder under the same cache root. It wraps its own lazily created DiskCacheManager instance, so
 * entries here have their own 10 MB LRU limit and never evict entries of the "cacheUser" store.
 * put and get hash keys, read and write exactly as DiskCacheManager's static methods do.
 */
package com.pelrevex.comic.usecase.cache;

import android.content.Context;
import android.os.Environment;

import com.pelrevex.comic.util.AppContext;

import java.io.File;

public class ForeverCacheManager {
    /**
     * Stays null when DiskCacheManager's constructor throws, so the next call retries creation.
     */
    private static volatile DiskCacheManager instance;

    /**
     * Double-checked locking on this class's monitor, independent of DiskCacheManager's own
     * singleton lock.
     */
    private static DiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (ForeverCacheManager.class) {
                if (instance == null) {
                    Context context = AppContext.getContext();
                    String cacheRootPath = "";
                    if (context != null) {
                        File cacheDir = context.getExternalCacheDir();
                        Environment.getExternalStorageState();
                        if (null != cacheDir) {
                            cacheRootPath = cacheDir.getPath();
                        } else {
                            File internalCacheDir = context.getCacheDir();
                            if (null != internalCacheDir) {
                                cacheRootPath = internalCacheDir.getPath();
                            }
                        }
                    }
                    String rootDir = cacheRootPath;
                    String cacheName = File.separator + "cacheForever";
                    try {
                        String folder = rootDir + cacheName;
                        instance = new DiskCacheManager(folder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when no cache instance could be created.
     */
    public static final boolean put(String key, String value) {
        DiskCacheManager cache = getInstance();
        if (null != cache) {
            return cache.putString(key, value);
        } else {
            return false;
        }
    }

    public static final String get(String key) {
        DiskCacheManager cache = getInstance();
        if (null != cache) {
            return cache.getString(key, null);
        } else {
            // A miss, a read failure and a missing instance all give null.
            return null;
        }
    }
}
