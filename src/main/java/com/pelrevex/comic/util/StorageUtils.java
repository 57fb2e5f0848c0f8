/*
 * Chooses a cache directory path. It prefers external storage and falls back to internal storage.
 */
package com.pelrevex.comic.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    /**
     * 创建存储根目录
     * @param context
     * @return
     */
    public static String createRootPath(Context context) {
        // Stays empty if the context is null or no cache directory can be found.
        String cacheRootPath = "";
        if (context == null) {
            Log.e("FileUtils", "!!!createRootPath context is null!!!");
        } else {
            // Even with external storage mounted, getExternalCacheDir can return null, so the
            // internal cache directory is tried next.
            if (isExternalStorageMounted()) {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    cacheRootPath = externalCacheDir.getPath();
                } else {
                    File internalCacheDir = context.getCacheDir();
                    if(internalCacheDir != null) {
                        cacheRootPath = internalCacheDir.getPath();
                    }
                }
            } else {
                File internalCacheDir = context.getCacheDir();
                if(internalCacheDir != null) {
                    cacheRootPath = internalCacheDir.getPath();
                }
            }
        }
        return cacheRootPath;
    }

    /**
     * 是否已挂载
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
