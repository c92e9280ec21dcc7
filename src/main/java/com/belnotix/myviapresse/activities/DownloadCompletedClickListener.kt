package com.belnotix.myviapresse.activities

import android.view.View

/** Starts the download of the current issue again. */
class DownloadCompletedClickListener(private val owner: DownloadCompletedAction) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each click starts a new download; nothing here checks the current download state.
        owner.activity.startDownload()
    }
}
