/*
 * Retrofit interface whose methods each send a GET to the full URL passed with @Url and emit the
 * response body as a String, which the use cases then parse as HTML; the methods differ only in
 * name.
 */
package com.pelrevex.comic.usecase.remote;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ComicApi {

    @GET
    Observable<String> getIndex(@Url String url);//首页

    @GET
    Observable<String> getHomePage(@Url String url);

    @GET
    Observable<String> getRecent(@Url String url);//最新漫画

    @GET
    Observable<String> getCategory(@Url String url);//漫画分类列表

    @GET
    Observable<String> getRank(@Url String url);//排行榜

    @GET
    Observable<String> getDetail(@Url String url);//漫画详情

    @GET
    Observable<String> getChapters(@Url String url);//章节页面

    @GET
    Observable<String> getPicPage(@Url String url);//图片页面

    @GET
    Observable<String> getHtml(@Url String url);
}
