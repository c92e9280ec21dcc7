package com.belnotix.myviapresse.activities;

import app.api.DownloadError;
import app.api.Issue;
import app.api.ResultCallback;

import java.util.ArrayList;

/**
 * Callback for discovered pages. A null list changes nothing, an empty list ends paging (the empty
 * view shows if nothing is listed), and anything else is appended through bindFromLib.
 */
public final class MagazineListActivity$loadDiscovered$1 implements ResultCallback<ArrayList<Issue>, DownloadError> {
    final MagazineListActivity this$0;

    MagazineListActivity$loadDiscovered$1(MagazineListActivity magazineListActivity) {
        this.this$0 = magazineListActivity;
    }

    @Override
    public void failed(DownloadError downloadError) {
        System.out.println((Object) "failed");
        this.this$0.loading = false;
        // The failure is posted to the UI thread before any view is touched.
        this.this$0.runOnUiThread(new MagazineListActivity$loadDiscovered$1$failed$1(this, downloadError));
    }

    @Override
    public void succeed(ArrayList<Issue> arrayList) {
        Issue issue;
        System.out.println((Object) "succeed");
        this.this$0.loading = false;
        System.out.println(arrayList);
        String key = null;
        if (arrayList != null && !arrayList.isEmpty()) {
            issue = arrayList.get(0);
        } else {
            issue = null;
        }
        if (issue != null) {
            key = issue.getKey();
        }
        // The first issue's key is only printed.
        System.out.println((Object) key);
        if (arrayList != null) {
            if (arrayList == null || arrayList.isEmpty()) {
                this.this$0.needmorepage = false;
                this.this$0.bindFromLib(arrayList);
            } else {
                this.this$0.bindFromLib(arrayList);
            }
        }
    }
}
