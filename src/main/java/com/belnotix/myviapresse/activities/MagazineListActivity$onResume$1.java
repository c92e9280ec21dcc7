package com.belnotix.myviapresse.activities;

import com.belnotix.myviapresse.models.DownloadResponse;

import io.reactivex.functions.Consumer;

import app.api.AppSession;

/**
 * On each response the downloaded issues are read again and passed to bindFromDownloaded, which does not switch threads, so
 * responses must arrive on the UI thread.
 */
final class MagazineListActivity$onResume$1<T> implements Consumer<DownloadResponse> {
    final MagazineListActivity this$0;

    MagazineListActivity$onResume$1(MagazineListActivity magazineListActivity) {
        this.this$0 = magazineListActivity;
    }

    @Override
    public final void accept(DownloadResponse downloadResponse) {
        MagazineListActivity.access$bindFromDownloaded(this.this$0, AppSession.companion.loadIssues(this.this$0));
    }
}
