/*
 * Builds one shared Retrofit client on first request and caches it in a static field. OkHttp logs
 * each request line and waits up to 60 seconds to connect or read. A network interceptor stamps
 * every outgoing request with the current session's Bearer token, the API key and an origin
 * header, and GET requests also get "jaltabex-token". Gson parses replies leniently, and async
 * callbacks run on one background thread.
 */
package com.belnotix.myviapresse.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.api.UserAccount;
import com.belnotix.myviapresse.utils.prefs.Session;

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

public final class RetrofitHelper {

    public static final Companion Companion = new Companion();
    /**
     * Null until the first getRetrofit call builds it; later calls return it unchanged, so these
     * settings hold for the whole process.
     */
    private static Retrofit mRetrofit;

    public static Retrofit getRetrofit() {
        return Companion.getRetrofit();
    }


    public static final class Companion {
        private Companion() {
        }

        public final Retrofit getRetrofit() {
            OkHttpClient.Builder builder;

            if (RetrofitHelper.mRetrofit != null) {
                return RetrofitHelper.mRetrofit;
            }

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Request and response bodies carry passwords and tokens, so only request lines are logged
            httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // As a network interceptor it runs for each request sent over the wire, redirects
            // included, so every hop carries the headers.
            builder = clientBuilder.addInterceptor(httpLoggingInterceptor).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addNetworkInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    String token;

                    String jaltabexToken;
                    Request request = chain.request();
                    Request.Builder newBuilder = request.newBuilder();

                    // GET requests additionally carry the session token in its own header
                    if (request.method().equals("GET")) {
                        // The user is read from the session at request time, so signing in or out
                        // changes the headers without rebuilding the client.
                        Session.Companion session = Session.Companion;
                        UserAccount currentUser = session.getUser();
                        // With no user or no token, the header is still sent with an empty value,
                        // and the Authorization header then reads "Bearer " with nothing after it.
                        if (currentUser == null || (jaltabexToken = currentUser.getToken()) == null) {
                            jaltabexToken = "";
                        }
                        newBuilder.addHeader("jaltabex-token", jaltabexToken);
                        StringBuilder authorization = new StringBuilder().append("Bearer ");
                        UserAccount user = session.getUser();
                        if (user == null || (token = user.getToken()) == null) {
                            token = "";
                        }
                        newBuilder.addHeader("Authorization", authorization.append(token).toString());
                        newBuilder.addHeader("API-key", "YOUR_API_KEY");
                        newBuilder.addHeader("Origin", "VP");
                    } else {
                        // Non-GET requests get the same Authorization, key and origin headers,
                        // only without "jaltabex-token".
                        Session.Companion session = Session.Companion;
                        StringBuilder authorization = new StringBuilder().append("Bearer ");
                        UserAccount user = session.getUser();
                        if (user == null || (token = user.getToken()) == null) {
                            token = "";
                        }
                        newBuilder.addHeader("Authorization", authorization.append(token).toString());
                        newBuilder.addHeader("API-key", "YOUR_API_KEY");
                        newBuilder.addHeader("Origin", "VP");
                    }

                    return chain.proceed(newBuilder.build());
                }
            });
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient parsing lets Gson accept replies that strict JSON rules would reject, such
            // as unquoted names.
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();
            // The base URL ends in "/", which Retrofit requires, and the relative Road paths
            // resolve under it. Callbacks from enqueue run one at a time on a single background
            // thread, not the main thread, so UI updates made from them must be posted.
            mRetrofit = new Retrofit.Builder().baseUrl(Road.CONTENT_API).client(builder.build()).addConverterFactory(GsonConverterFactory.create(gson)).callbackExecutor(Executors.newSingleThreadExecutor()).build();

            return mRetrofit;
        }
    }
}
