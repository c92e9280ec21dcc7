package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.prefs.Session
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * Runs on the UI thread when the SDK reports the end of a download. Success turns the secondary
 * button into delete; failure brings the download button back for another try.
 */
class DownloadCompletedAction(val activity: DetailsActivity, private val succeeded: Boolean) : Runnable {
    override fun run() {
        activity.findViewById<CircularProgressBar>(R.id.download_progress)?.visibility = View.GONE
        activity.findViewById<ProgressBar>(R.id.indeterminate_download_progress)?.visibility = View.GONE
        val button = activity.findViewById<ImageButton>(R.id.secondary_btn)
        val label = activity.findViewById<CustomTextView>(R.id.secondary_btn_label)
        if (succeeded) {
            activity.isDownloaded = true
            Session.mUpdateLibrary[2] = true
            button?.setImageResource(R.drawable.ic_bin)
            label?.text = activity.getString(R.string.remove)
            button?.setOnClickListener(DownloadCompletedListener(activity))
        } else {
            button?.setImageResource(R.drawable.ic_download)
            label?.text = activity.getString(R.string.download)
            button?.setOnClickListener(DownloadCompletedClickListener(this))
        }
    }
}
