/*
 * Fetches an issue asynchronously and reports the result through a two-method callback. getService
 * builds the IService proxy once from the shared Retrofit instance and reuses it, so the url given
 * on later calls has no effect. readIssue enqueues the request and maps the outcome to succeed or
 * failed.
 */
package com.belnotix.wobookreader.network;

import com.belnotix.wobookreader.models.Magazine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ServiceGenerator {

    private static IService iService;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private static IService getService(String url) {
            if (iService == null) {
                Retrofit retrofit = RetrofitHelper.Companion.getRetrofit(url);
                iService = retrofit != null ? retrofit.create(IService.class) : null;
            }
            return iService;
        }

        /**
         * All four arguments must be non-null, or an exception is thrown before any request is
         * made. The callbacks arrive on the single background thread configured in RetrofitHelper.
         */
        public static void readIssue(String url, String road, String key, final RetrofitCallBack<? super Magazine> callback) {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(road, "road");
            Intrinsics.checkNotNullParameter(key, "readerKey");
            Intrinsics.checkNotNullParameter(callback, "callback");
            IService iService = getService(url);
            Call<Magazine> call = iService != null ? iService.readIssue(road, key) : null;
            if (call != null) {
                call.enqueue(new Callback<Magazine>() {
                    @Override
                    public void onFailure(Call<Magazine> call, Throwable t) {
                        if (t != null) {
                            t.printStackTrace();
                        }
                        callback.failed();
                    }

                    @Override
                    public void onResponse(Call<Magazine> call, Response<Magazine> response) {
                        if (response != null) {
                            // Only status 200 with a parsed body counts as success. A 201, a 204,
                            // or any 4xx or 5xx code calls failed().
                            if (response.code() == 200 && response.body() != null) {
                                callback.succeed(response.body());
                            } else {
                                callback.failed();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Receives the outcome of readIssue: failed() carries no reason, and succeed receives the
         * parsed Magazine.
         */
        public interface RetrofitCallBack<T> {
            void failed();
            void succeed(T t);
        }
    }
}
