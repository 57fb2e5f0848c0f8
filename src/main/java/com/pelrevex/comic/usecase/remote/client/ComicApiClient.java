/*
 * Lazily created holder of the one ComicApi Retrofit proxy, built on a fixed base URL with
 * ApiClient's defaults.
 */
package com.pelrevex.comic.usecase.remote.client;

import com.pelrevex.comic.network.ApiClient;
import com.pelrevex.comic.usecase.remote.ComicApi;

public class ComicApiClient extends ApiClient {
    private static volatile ComicApiClient instance;
    private ComicApi comicApi = createRetrofitWithDefaults("http://m.gufengmh.com/")
            .create(ComicApi.class);

    /**
     * Double-checked locking: the volatile field lets the second null check under the lock see a
     * fully built instance, so only one client is created.
     */
    public static ComicApiClient getInstance() {
        if (instance == null) {
            synchronized (ComicApiClient.class) {
                if (instance == null) {
                    instance = new ComicApiClient();
                }
            }
        }
        return instance;
    }

    public ComicApi getApi() {
        return comicApi;
    }
}
