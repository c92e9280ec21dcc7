/*
 * Last step of the download button press. When a network is available, it switches the secondary
 * button to its downloading look and asks AppSession to download pkIssue, passing the activity as
 * the third argument. Otherwise it only shows a short no-network toast.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.NetworkUtils
import app.api.AppSession

internal class DownloadUiRunnable(private val outer: StartDownloadRunnable) : Runnable {
    override fun run() {
        // The network is checked on every press, and when the check fails the only visible change
        // is the toast.
        if (NetworkUtils.isNetworkAvailable(outer.outer)) {
            val downloadListener = DownloadLogger()
            outer.outer.findViewById<ProgressBar>(R.id.indeterminate_download_progress).visibility = View.GONE
            val btnDelete : ImageButton? = outer.outer.findViewById<ImageButton>(R.id.secondary_btn)?.apply {
                setImageResource(R.drawable.ic_server_download)
            }
            val download : CircularProgressBar = outer.outer.findViewById<CircularProgressBar>(R.id.download_progress).apply {
                visibility = View.VISIBLE
            }
            val btnLabel : CustomTextView? = outer.outer.findViewById<CustomTextView>(R.id.secondary_btn_label)?.apply {
                text = outer.outer.getString(R.string.downloading)
            }
            // With a null pkIssue no download call is made, even though the views above have
            // already switched to downloading.
            if (outer.outer.pkIssue != null) {
                AppSession.companion.downloadIssue(outer.outer.pkIssue!!, true, outer.outer)
            }
        } else {
            Toast.makeText(outer.outer, R.string.no_network, Toast.LENGTH_SHORT).show()
        }
    }
}
