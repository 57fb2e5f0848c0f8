/*
 * Static settings fixed at class load: a cache path under the app storage root, and the site's
 * base URL.
 */
package com.pelrevex.comic.config;

import com.pelrevex.comic.MyApp;
import com.pelrevex.comic.util.StorageUtils;

public class AppConfig {
    public static String cacheDir = StorageUtils.createRootPath(MyApp.getAppContext()) + "/cache";
    public static String baseUrl = "http://m.gufengmh.com";
}
