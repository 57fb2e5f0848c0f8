/*
 * Stores string values on disk in a size-capped LRU cache kept in a "cacheUser" folder under the
 * app's external cache directory, or the internal one when external is unavailable. The static put
 * and get lazily create one shared instance. They then delegate to the synchronized putString and
 * getString, which map each key through hashKey to a hex file key and reopen a closed cache
 * through ensureOpen before touching it. When the instance cannot be created, put returns false
 * and get returns null.
 */
package com.pelrevex.comic.usecase.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.pelrevex.comic.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 硬盘缓存管理器，最大10M
 */
public class DiskCacheManager {

    /**
     * Stays null when the constructor throws, so the next getInstance call tries to create it
     * again.
     */
    private static volatile DiskCacheManager instance;

    private static final String TAG = "DiskCacheManager";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; past this total, DiskLruCache evicts least recently
     * used entries.
     */
    private static final int MAX_CACHE_SIZE = 10 * 1024 * 1024;

    private DiskLruCache diskCache;

    /**
     * Kept so ensureOpen can reopen the cache on the same folder.
     */
    private String cachePath = "";

    /**
     * Double-checked locking on the volatile field: once the instance exists, callers skip the
     * lock entirely.
     */
    private static DiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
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
                    String cacheName = File.separator + "cacheUser";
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
     * Create a cache manager at the given location.
     *
     * @param cacheFolder the folder where the cache might live
     */
    DiskCacheManager(String cacheFolder) throws IOException {
        if (diskCache == null) {

            File folder = null;
            folder = new File(cacheFolder);
            Log.d(TAG, "cache folder: " + folder);
            if (!folder.exists()) {
                Log.d(TAG, "mkdirs " + folder.mkdirs());
            }
            // One value per entry, which is why reads and writes always use index 0.
            diskCache = DiskLruCache.open(folder, -1, 1, MAX_CACHE_SIZE);
            cachePath = cacheFolder;
        }
    }

    /**
     * MD5 yields a 16-byte digest that toHex renders as 32 lowercase hex characters, so any key,
     * such as one with spaces or slashes, becomes a fixed-length file key. Without MD5, the
     * decimal String.hashCode is used instead.
     */
    String hashKey(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Masking with 0xff maps negative bytes to 0-255, and single digits are zero-padded: 0x0A
     * gives "0a", -1 gives "ff".
     */
    String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * When diskCache.isClosed() returns true, the cache is reopened on the same folder with the same
     * arguments. Any exception makes this return false.
     */
    synchronized boolean ensureOpen() {
        boolean result = true;
        try {
            if (diskCache.isClosed()) {
                diskCache = DiskLruCache.open(new File(cachePath), -1, 1, MAX_CACHE_SIZE);
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 判断缓存中是否存在key，空key视为存在
     */
    synchronized boolean containsKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                if (ensureOpen()) {
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    if (null != snapshot) {
                        // Closing the snapshot releases its open streams; any exception on the way
                        // counts as absent.
                        snapshot.close();
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * 根据key取string数据
     */
    synchronized String getString(String key, String defValue) {
        String result = defValue;
        // hashKey runs before the try, so key must not be null. Returns defValue when the entry is
        // missing or reading fails.
        String cacheKey = hashKey(key);
        try {
            if (containsKey(cacheKey)) {
                // Looks the entry up again to read it; the finally closes the snapshot even if
                // getString(0) throws.
                DiskLruCache.Snapshot snapshot = diskCache.get(cacheKey);
                try {
                    result = snapshot.getString(0);
                } finally {
                    snapshot.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 存入string数据
     */
    synchronized boolean putString(String key, String value) {
        boolean result = false;
        try {
            // A null value writes nothing.
            if (ensureOpen() && value != null) {
                String cacheKey = hashKey(key);
                DiskLruCache.Editor editor = diskCache.edit(cacheKey);
                try {
                    editor.set(0, value);
                    editor.commit();
                } finally {
                    // Rolls the edit back when set or commit threw, so the entry is not left in an
                    // open edit.
                    editor.abortUnlessCommitted();
                }

            }
            // The result is false only when an exception is caught.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static entry point; the instance is created on the first call of put or get.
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
            // A null default lets callers detect a miss by a null return.
            return cache.getString(key, null);
        } else {
            return null;
        }
    }

}
