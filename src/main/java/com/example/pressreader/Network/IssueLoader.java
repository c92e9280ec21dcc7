/*
 * Fetches one issue and fills an IssueState with its cover URL, PDF URL, parsed Issue and a JSON
 * copy, telling the state's listener as each part is ready. load sets the cover URL at once, then
 * starts either the preview or the full request, chosen by fullRead, through IssueRepository. The
 * request answers later on Retrofit's callback thread, and each answer, whether data, a null body
 * or a failure, ends with the listener's getPdfUrl, with isSuccess set false first on any failure.
 * applyReaderKey must run before the first request in the process for its token to be used.
 */
package com.example.pressreader.Network;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class IssueLoader {
    
    private String coverUrl;

    private String issueKey;
    private String token;

    private boolean fullRead;

    private IssueState callback;
    public final IssueState getCallback() {
        return this.callback;
    }

    /**
     * Builds the URL from the server.url property (or this method's own default), the key and the
     * size, e.g. key abc and size 800 give the base plus /cover-abc-800; the listener hears of it
     * synchronously, before any fetch starts.
     */
    public void loadCover(String wokey, int size) {
        Intrinsics.checkNotNullParameter(wokey, "wokey");
        this.coverUrl = System.getProperty("server.url", "http://library.wobook.com") + "/cover-" + wokey + "-" + size;
        this.callback.setCoverUrl(this.coverUrl);
        OnRetroDoneListener listener = callback.getListener();
        if (listener != null) {
            listener.getCoverUrl();
        }
    }

    /**
     * The token only reaches request headers if it is stored before the repository first creates
     * its service.
     */
    public void applyReaderKey() {
        IssueRepository.companion.setReaderKey(token);

    }

    private void fetchPreview(String issueKey) {
        IssueRepository.companion.loadIssue(issueKey, new IssueRepository.IssueRepositoryCompanion.ResultCallback<Issue>() {
            @Override
            public void succeed(Issue issue) {
                // A 200 response with no body arrives here as null and is treated as a failure.
                if (issue == null) {
                    callback.setSuccess(false);
                    if (callback.getListener() != null) callback.getListener().getPdfUrl();
                }
                if (issue != null) {
                    System.out.println("succeed");
                    System.out.println(issue);
                    IssueLoader.setIssue(IssueLoader.this, issue);
                    IssueLoader.setPdfUrl(IssueLoader.this, issue.getPdf());
                    // IssueState rejects a null PDF URL, so a missing one is stored as "".
                    callback.setPdfUrl(issue.getPdf() != null ? issue.getPdf() : "");
                    callback.setIssue(issue);

                    // Rebuilds the issue and serialises it with Gson. The JSON uses the
                    // SerializedName keys, such as bg_color; a string the JSON gave as null is "".
                    String jsonString = (new Gson()).toJson(new Issue(issue.getKey(), issue.getName(), issue.getNumber(), issue.getDate(), issue.isSample(), issue.getPages(), issue.getPdf(), issue.getBgColor(), issue.getSummary(), issue.getDescription(), issue.getZoomFactor(), nullStrings(issue), null));
                    callback.setIssueJson(jsonString);
                    OnRetroDoneListener listener = callback.getListener();
                    if (listener != null) {
                        listener.getPdfUrl();
                    }


                }

            }

            @Override
            public void failed() {
                System.out.println("succeed2");
                // success is set false before the listener is called, so getPdfUrl can check
                // isSuccess to tell a failure from data.
                callback.setSuccess(false);
                OnRetroDoneListener listener = callback.getListener();
                if (listener != null) {
                    listener.getPdfUrl();
                }
            }
        });
    }

    private void fetchFullIssue(String issueKey) {
        IssueRepository.companion.loadFullIssue(issueKey, new IssueRepository.IssueRepositoryCompanion.ResultCallback<Issue>() {
            @Override
            public void succeed(Issue issue) {
                if (issue == null) {
                    callback.setSuccess(false);
                    if (callback.getListener() != null) callback.getListener().getPdfUrl();
                }
                if (issue != null) {
                    System.out.println("succeed");
                    System.out.println(issue);
                    IssueLoader.setIssue(IssueLoader.this, issue);
                    IssueLoader.setPdfUrl(IssueLoader.this, issue.getPdf());
                    callback.setPdfUrl(issue.getPdf() != null ? issue.getPdf() : "");
                    callback.setIssue(issue);

                    // Same rebuild and JSON step as in fetchPreview.
                    String jsonString = (new Gson()).toJson(new Issue(issue.getKey(), issue.getName(), issue.getNumber(), issue.getDate(), issue.isSample(), issue.getPages(), issue.getPdf(), issue.getBgColor(), issue.getSummary(), issue.getDescription(), issue.getZoomFactor(), nullStrings(issue), null));
                    callback.setIssueJson(jsonString);
                    OnRetroDoneListener listener = callback.getListener();
                    if (listener != null) {
                        listener.getPdfUrl();
                    }


                }

            }

            @Override
            public void failed() {
                callback.setSuccess(false);
                OnRetroDoneListener listener = callback.getListener();
                if (listener != null) {
                    listener.getPdfUrl();
                }
                System.out.println("succeed2");
            }
        });

    }
    /**
     * Cover first, then the fetch: getCoverUrl fires during this call, getPdfUrl only when the
     * request answers.
     */
    public void load() {
        System.out.println("check");
        System.out.println(this.fullRead);
        this.loadCover(this.issueKey, 800);
        if (fullRead) {
            this.fetchFullIssue(this.issueKey);
        } else {
            this.fetchPreview(this.issueKey);
        }
        System.out.println("wtf");
        System.out.println(this.issueKey);
    }



    /**
     * Gson keeps an explicit JSON null in a string field. These are the mask bits of Issue's
     * default-filling constructor for such fields, so the copy takes "" for them, as for an absent
     * key, rather than failing its null checks.
     */
    private static int nullStrings(Issue issue) {
        // For example, a JSON with key and pdf set to null gives 1 | 64 = 65.
        return (issue.getKey() == null ? 1 : 0) | (issue.getName() == null ? 2 : 0) | (issue.getNumber() == null ? 4 : 0)
                | (issue.getPages() == null ? 32 : 0) | (issue.getPdf() == null ? 64 : 0) | (issue.getBgColor() == null ? 128 : 0)
                | (issue.getSummary() == null ? 256 : 0) | (issue.getDescription() == null ? 512 : 0);
    }

    private Issue  issue;

    public static final void setIssue(IssueLoader loader, Issue issue) {
        loader.issue = issue;

    }

    private String pdfUrl;

    public static final void setPdfUrl(IssueLoader loader, String pdfUrl) {
        loader.pdfUrl = pdfUrl;
    }

    /**
     * All three arguments must be non-null; the state keeps its current success value, true for a
     * new IssueState, and nothing in this class sets it back to true.
     */
    public IssueLoader(String token, String issueKey, IssueState callBackRetroin, boolean fullRead) {
        super();
        Intrinsics.checkNotNullParameter(token, "tokenIntent");
        Intrinsics.checkNotNullParameter(issueKey, "issuenKeyIntent");
        Intrinsics.checkNotNullParameter(callBackRetroin, "callBackRetroin");
        // The client is created but never used
        new OkHttpClient();
        this.coverUrl = "";
        this.issueKey = issueKey;
        this.token = token;
        this.fullRead = fullRead;
        this.callback = callBackRetroin;
    }
}
