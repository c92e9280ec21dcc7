/*
 * Keeps the Retrofit IssueService and the reader key in static fields and offers two loads,
 * preview and full, that run asynchronously and report through ResultCallback. ensureService
 * builds the service on first use from ApiClient with the reader key current at that moment, and
 * reuses it afterwards. Each load enqueues its call with an adapter: HTTP 200 passes the body,
 * which may be null, to succeed, while any other status, and any failure before a response, calls
 * failed. If no service can be built, a load returns without calling the callback at all.
 */
package com.example.pressreader.Network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class IssueRepository {
    /**
     * Null until ensureService first runs; setService(null) makes the next load build it again,
     * though ApiClient still returns its cached Retrofit.
     */
    private static IssueService service;

    public static final IssueService getService() {
        return service;
    }

    public static final void setService(IssueService service) {
        IssueRepository.service = service;
    }

    /**
     * Starts empty; the value held when ensureService first creates the service is the token
     * passed to ApiClient.createClient.
     */
    private static String readerKey = "";

    public static final void setReaderKey(String readerKey) {
        IssueRepository.readerKey = readerKey;
    }

    public static final String getReaderKey() {
        return readerKey;
    }

    public static final IssueRepositoryCompanion companion = new IssueRepositoryCompanion((DefaultConstructorMarker)null);

    public static final class IssueRepositoryCompanion {

        /**
         * If ApiClient gives no Retrofit, the service stays null and the next call tries again.
         */
        private final IssueService ensureService() {
            if (getService() == null) {
                Retrofit retrofit = ApiClient.companion.createClient(IssueRepository.getReaderKey());
                setService(retrofit != null ? retrofit.create(IssueService.class) : null);
            }

            return getService();
        }

        public final void setReaderKey(String readerkeypass) {
            Intrinsics.checkNotNullParameter(readerkeypass, "readerkeypass");
            IssueRepository.setReaderKey(readerkeypass);
        }

        /**
         * If the service or the call is null, the method returns quietly and callback is never
         * called, so the caller gets no answer.
         */
        public final void loadIssue(String issueKey, final ResultCallback<? super Issue> callback) {
            Intrinsics.checkNotNullParameter(issueKey, "issueKey");
            System.out.println("la0");
            IssueService service = this.ensureService();
            if (service != null) {
                Call<Issue> call = service.fetchIssue(issueKey);
                if (call != null) {
                    call.enqueue(new IssueCallback(callback));
                }
            }

        }

        public final void loadFullIssue(String issueKey, final ResultCallback<? super Issue> callback) {
            Intrinsics.checkNotNullParameter(issueKey, "issueKey");
            System.out.println("la0");
            IssueService service = this.ensureService();
            if (service != null) {
                Call<Issue> call = service.fetchFullIssue(issueKey);
                if (call != null) {
                    call.enqueue(new FullIssueCallback(callback));
                }
            }

        }

        private IssueRepositoryCompanion() {
        }

        public IssueRepositoryCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Result channel for the loads: succeed receives the parsed body, possibly null, and
         * failed carries no detail of the error.
         */
        public interface ResultCallback<T> {
            void succeed(T result);

            void failed();
        }



        /**
         * Adapts Retrofit's Callback for the full-issue request; its logic matches IssueCallback.
         */
        public static final class FullIssueCallback implements Callback<Issue> {
            final IssueRepository.IssueRepositoryCompanion.ResultCallback callback;


            FullIssueCallback(IssueRepository.IssueRepositoryCompanion.ResultCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onResponse(Call<Issue> call, Response<Issue> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                System.out.println(response);
                System.out.println("la1");
                System.out.println(response.body());
                int code = response.code();
                Unit handled = null;
                // Only 200 counts as success: 201 or 204, as well as 4xx and 5xx codes, go to
                // failed.
                if (code != 200) {
                    if (callback != null) {
                        callback.failed();
                        handled = Unit.INSTANCE;
                    }
                } else {
                    if (callback != null) {
                        callback.succeed(response.body());
                        handled = Unit.INSTANCE;
                    }
                }

                if (handled == null) {
                    if (callback != null) {
                        callback.failed();
                    }
                }

            }

            @Override
            public void onFailure(Call<Issue> call, Throwable t) {
                System.out.println("la2");
                if (t != null) {
                    t.printStackTrace();
                }

                ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.failed();
                }

            }
        }
        /**
         * Adapts Retrofit's Callback for the preview request to ResultCallback; a null callback is
         * allowed, and then nothing is reported.
         */
        public static final class IssueCallback implements Callback<Issue> {
            final IssueRepository.IssueRepositoryCompanion.ResultCallback callback;

            IssueCallback(IssueRepository.IssueRepositoryCompanion.ResultCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onResponse(Call<Issue> call, Response<Issue> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                System.out.println(response);
                System.out.println("la1");
                System.out.println(response.body());
                int code = response.code();
                Unit handled = null;
                if (code != 200) {
                    if (this.callback != null) {
                        this.callback.failed();
                        handled = Unit.INSTANCE;
                    }
                } else {
                    if (this.callback != null) {
                        this.callback.succeed(response.body());
                        handled = Unit.INSTANCE;
                    }
                }

                if (handled == null) {
                    if (this.callback != null) {
                        this.callback.failed();
                    }
                }

            }

            @Override
            public void onFailure(Call<Issue> call, Throwable t) {
                System.out.println("la2");
                if (t != null) {
                    t.printStackTrace();
                }

                IssueRepository.IssueRepositoryCompanion.ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.failed();
                }

            }
        }



    }
}
