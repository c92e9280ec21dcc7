package com.belnotix.myviapresse.activities;

import app.api.DownloadError;

/**
 * Runs on the UI thread. Shows the error description only when both the error and its description
 * are non-null; otherwise nothing is shown.
 */
final class MagazineListActivity$loadDiscovered$1$failed$1 implements Runnable {
    final DownloadError error;
    final MagazineListActivity$loadDiscovered$1 this$0;

    MagazineListActivity$loadDiscovered$1$failed$1(MagazineListActivity$loadDiscovered$1 magazineListActivity$loadDiscovered$1, DownloadError downloadError) {
        this.this$0 = magazineListActivity$loadDiscovered$1;
        this.error = downloadError;
    }

    @Override
    public final void run() {
        String description;
        DownloadError downloadError = this.error;
        if (downloadError != null && (description = downloadError.getDescription()) != null) {
            this.this$0.this$0.showError(description);
        }
    }
}
