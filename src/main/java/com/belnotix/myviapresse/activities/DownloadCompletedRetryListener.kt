package com.belnotix.myviapresse.activities

import android.view.View

/**
 * Download button shown again after the local copy was deleted: downloads the issue anew.
 */
class DownloadCompletedRetryListener(private val owner: DownloadCompletedListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.activity.startDownload()
    }
}
