/*
 * Downloads a URL into a local file and exposes the work as an RxJava Observable of integer
 * percent values. The constructor derives a client from the given OkHttpClient with 30-second
 * connect and read timeouts. Each subscription builds a GET request with title, origin, API key,
 * store, referrer and bearer-token headers, and runs it blocking on the subscribing thread. It
 * streams the body into the file in 8 KB chunks and emits a percent each time the whole-number
 * value changes. Non-2xx codes, a missing body or a non-positive content length end the stream
 * with IllegalArgumentException.
 */
package app.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Downloader {
    private OkHttpClient client;
    /**
     * Last emitted percent. It lives on the instance, not per subscription, and is never reset, so
     * a new download starts comparing against whatever value the previous one left.
     */
    private int progress;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public Downloader(OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        long timeoutSeconds = 30;
        // newBuilder keeps the given client's settings, such as its pool and interceptors, and
        // overrides only the two timeouts.
        this.client = okHttpClient.newBuilder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
    }

    /**
     * The Observable is cold: nothing is requested until subscription, and each new subscription
     * repeats the request and rewrites the file.
     */
    public final Observable<Integer> download(final String url, final File file, final String title, final String origin, final String apiKey, final String store, final String token) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(file, "file");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(origin, "origin");
        Intrinsics.checkParameterIsNotNull(apiKey, "apikyey");
        Intrinsics.checkParameterIsNotNull(store, "store");
        Intrinsics.checkParameterIsNotNull(token, "token");
        // Emits the download progress in percent, then completes once the file is written
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                Request request = new Request.Builder().url(url).addHeader("title", title).addHeader("Origin", origin)
                        .addHeader("API-Key", apiKey).addHeader("Store", store)
                        .addHeader("Referer", "https://api.kiosk.example").addHeader("Authorization", "Bearer " + token)
                        .build();
                // Prints the full request URL to standard output.
                System.out.println("download url = " + request.url().toString());
                Response response = client.newCall(request).execute();
                ResponseBody body = response.body();
                int code = response.code();
                // Only a 2xx code with a body counts as success; everything else falls through to
                // the error at the end of subscribe.
                if (code >= 200 && code < 300 && body != null) {
                    long contentLength = body.contentLength();
                    // OkHttp reports -1 when the length is unknown, so responses without a
                    // Content-Length are rejected here as well as empty ones.
                    if (contentLength <= 0L) {
                        response.close();
                        throw new IllegalArgumentException("Error occurred when do http get " + url + " with code :"
                                + response.code() + ", empty file");
                    }
                    System.out.println("length = " + contentLength);
                    InputStream input = body.byteStream();
                    // Creates the file, or truncates an existing one, before any bytes arrive.
                    FileOutputStream output = new FileOutputStream(file);
                    float downloaded = 0.0F;
                    try {
                        byte[] buffer = new byte[8192];
                        int read = input.read(buffer);
                        // read returns -1 at end of stream, which ends the loop.
                        while (read >= 0) {
                            output.write(buffer, 0, read);
                            downloaded += (float) read;
                            read = input.read(buffer);
                            int lastPercent = progress;
                            // Example: with contentLength 20000, reads of 8192, 8192 and 3616
                            // bytes give 40.96, 81.92 and 100, truncated to 40, 81 and 100.
                            int percent = (int) (100 * downloaded / contentLength);
                            // Emits only when the truncated percent changes, so a download yields
                            // at most one emission per percent step.
                            if (lastPercent != percent) {
                                progress = percent;
                                emitter.onNext(Integer.valueOf(progress));
                            }
                        }
                    } catch (Throwable error) {
                        // Rethrows after closing the file and the response. closeFinally attaches
                        // any close failure to the original error as suppressed. The thrown error
                        // leaves subscribe, and Observable.create delivers it as onError.
                        try {
                            throw error;
                        } finally {
                            CloseableKt.closeFinally(output, error);
                            response.close();
                        }
                    }
                    // On the normal path the file is closed, then the response, and only then does
                    // onComplete signal that the file is fully written.
                    CloseableKt.closeFinally(output, null);
                    response.close();
                    emitter.onComplete();
                    return;
                }
                System.out.println("url = " + url);
                // Prints the exception's text; it is not thrown here.
                System.out.println(new IllegalArgumentException("Error occurred when do http get " + url));
                // Closing the response hands its connection back to the client's pool.
                response.close();
                // response.code() still works after close because the status code is already held
                // in the Response object.
                throw new IllegalArgumentException("Error occurred when do http get " + url + " with code :"
                        + response.code());
            }
        });
        // Throws if create ever returned null; the string is only diagnostic text.
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create<Int> {\u2026)\n            }\n        }");
        return observable;
    }
}
