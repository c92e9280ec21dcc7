/*
 * Retrofit endpoint that fetches a file from an absolute URL and streams the body instead of
 * buffering it.
 */
package com.example.pressreader.Network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface  MagazineDownloader {  @Headers({"Referer: MyJaltabex"}) @Streaming @GET
Call<ResponseBody> downloadMagazine(@Url String url);
}
