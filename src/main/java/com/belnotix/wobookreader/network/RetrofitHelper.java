/*
 * Creates and caches one shared Retrofit instance, configured with logging, timeouts, Gson
 * conversion and a single-thread callback executor. The URL from the first call stays the base URL
 * from then on. Later calls return the cached instance whatever URL they pass.
 */
package com.belnotix.wobookreader.network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitHelper {

    private static Retrofit mRetrofit;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Retrofit getRetrofit(String url) {
            Intrinsics.checkNotNullParameter(url, "baseURL");
            if (mRetrofit != null) {
                return mRetrofit;
            }

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs request and response lines, headers and full bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Keeps the reader key out of the logs
            loggingInterceptor.redactHeader("reader_key");
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(loggingInterceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);

            // Retrofit rejects a base URL whose path does not end in "/", which is why the Road
            // constants append one. Gson converts the responses, so Page's @SerializedName keys
            // are the ones that apply.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(Executors.newSingleThreadExecutor())
                    .build();
            return mRetrofit;
        }
    }
}
