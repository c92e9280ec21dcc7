/*
 * Streams an issue file from a URL the caller supplies: @Url replaces any template, and @Streaming
 * leaves the body unbuffered for the caller to read and close.
 */
package com.belnotix.myviapresse.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownloadRemoteService {

    @Headers(value = {"Referer: ReaderApp"})
    @GET
    @Streaming
    Call<ResponseBody> downloadMagazine(@Url String url);
}
