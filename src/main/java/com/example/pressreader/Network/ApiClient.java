/*
 * Builds one Retrofit client for the issue API and keeps it in a static field, so every later
 * createClient call returns that same client. The OkHttp client under it logs full request and
 * response bodies, waits up to 60 seconds to connect or read, and adds auth headers to each
 * network request. Retrofit callbacks for enqueued calls run on one background thread.
 */
package com.example.pressreader.Network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient  {
    /**
     * Shared cache read by createClient; setting it to null makes the next createClient call build
     * a new client.
     */
    private static Retrofit retrofit;

    public static final Retrofit getRetrofit() {
        return retrofit;
    }

    public static final void setRetrofit(Retrofit retrofit) {
        ApiClient.retrofit = retrofit;
    }

    public static final ApiClientCompanion companion = new ApiClientCompanion((DefaultConstructorMarker)null);



    public static final class ApiClientCompanion {

        public final Retrofit createClient(String token) {
            Intrinsics.checkNotNullParameter(token, "token");
            // Once built, the client is returned as is, so the token of the first call is sent on
            // every request and later tokens are ignored.
            if (ApiClient.getRetrofit() != null) {
                return ApiClient.getRetrofit();
            } else {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                // The logger is an application interceptor and the auth one a network interceptor,
                // so the logged request is the one before the auth headers are added.
                clientBuilder.readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(logging).addNetworkInterceptor(new ApiClient.ApiClientCompanion.AuthInterceptor(token));
                // The base URL is the server.url system property, or a fixed default, with /v1/
                // appended.
                ApiClient.setRetrofit((new Retrofit.Builder()).baseUrl(System.getProperty("server.url", "https://press-api.wobook.com") + "/v1/").client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(Executors.newSingleThreadExecutor()).build());
                System.out.println("init");
                return ApiClient.getRetrofit();
            }

        }

        private ApiClientCompanion() {
        }

        public ApiClientCompanion(DefaultConstructorMarker marker) {
            this();
        }

        static final class AuthInterceptor implements Interceptor {
            final String token;

            AuthInterceptor(String token) {
                this.token = token;
            }

            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                // addHeader appends rather than replaces, so a request that already carries one of
                // these headers sends both values.
                requestBuilder.addHeader("Authorization", "Bearer " + this.token);
                requestBuilder.addHeader("API-Key", "YOUR_API_KEY");
                requestBuilder.addHeader("Origin", "PR");
                return chain.proceed(requestBuilder.build());
            }
        }
    }
}
