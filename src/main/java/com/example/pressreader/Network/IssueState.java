/*
 * Mutable holder shared by IssueLoader, which writes into it, and the OnRetroDoneListener, which
 * reads it when notified. Strings start as "", success starts true, and the string setters reject
 * null. The listener is fixed at construction, with a getter but no setter.
 */
package com.example.pressreader.Network;

import kotlin.jvm.internal.Intrinsics;

public final class IssueState {
    private String coverUrl;
    private String pdfUrl;
    /**
     * Unlike the strings, this may be null; setIssue has no null check.
     */
    private Issue issue;
    private String issueJson;
    /**
     * IssueLoader only sets this to false, so after one failed fetch it stays false even if a
     * later fetch succeeds.
     */
    private boolean success;
    private OnRetroDoneListener listener;
    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        Intrinsics.checkNotNullParameter(coverUrl, "<set-?>");
        this.coverUrl = coverUrl;
    }

    public final String getPdfUrl() {
        return this.pdfUrl;
    }

    public final void setPdfUrl(String pdfUrl) {
        Intrinsics.checkNotNullParameter(pdfUrl, "<set-?>");
        this.pdfUrl = pdfUrl;
    }

    public final Issue getIssue() {
        return this.issue;
    }

    public final void setIssue(Issue issue) {
        this.issue = issue;
    }

    public final String getIssueJson() {
        return this.issueJson;
    }

    public final void setIssueJson(String issueJson) {
        Intrinsics.checkNotNullParameter(issueJson, "<set-?>");
        this.issueJson = issueJson;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final OnRetroDoneListener getListener() {
        return this.listener;
    }

    public IssueState(OnRetroDoneListener onRetroDoneListener) {
        super();
        Intrinsics.checkNotNullParameter(onRetroDoneListener, "onRetroDoneListener");
        this.coverUrl = "";
        this.pdfUrl = "";
        this.issueJson = "";
        this.success = true;
        this.listener = onRetroDoneListener;
    }
}
