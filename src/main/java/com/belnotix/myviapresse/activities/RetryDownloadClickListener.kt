/*
 * Click listener for the secondary button after a local delete; each click restarts the download
 * through the activity.
 */
package com.belnotix.myviapresse.activities

import android.view.View

internal class RetryDownloadClickListener(private val outer: SwitchToLibListener): View.OnClickListener {
    override fun onClick(view: View) {
        outer.activity.startDownload()
    }
}
