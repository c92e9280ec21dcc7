/*
 * Applies one download state change to DetailsActivity's secondary button area, chosen by the code
 * what that is fixed at construction. It touches views, so it must run on the UI thread. Codes 0
 * to 4 stand for start, progress, processing, done and reset, and any other code changes nothing.
 * Only code 3 changes state outside the views.
 */
package com.belnotix.myviapresse.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.prefs.Session

internal class DownloadProgressRunnable(val outer: DetailsActivity,
                                        private val what: Int, private val data: Bundle,
                                        val wokey : String?) : Runnable {

    override fun run() {
        // Code 0 replaces the spinner with the circular bar, which keeps whatever progress it
        // already had, and labels the button as downloading.
        when (what) {
            0 -> {
                outer.findViewById<ProgressBar>(R.id.indeterminate_download_progress).visibility = View.GONE
                outer.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_server_download)
                outer.findViewById<CircularProgressBar>(R.id.download_progress).visibility = View.VISIBLE
                outer.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = outer.getString(R.string.downloading)
            }
            1 -> {
                // Reads the int stored under progress, which is 0 if the bundle lacks it, and sets
                // it on the bar as a float, so 42 becomes 42.0.
                val progress = data.getInt("progress")
                val progressBar = outer.findViewById<CircularProgressBar>(R.id.download_progress)
                progressBar.progress = progress.toFloat()
            }
            2 -> {
                outer.findViewById<CircularProgressBar>(R.id.download_progress).visibility = View.GONE
                outer.findViewById<ProgressBar>(R.id.indeterminate_download_progress).visibility = View.VISIBLE
                outer.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_server_settings)
                outer.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = outer.getString(R.string.processing)
            }
            3 -> {
                // Marks the activity as downloaded and sets Session.mUpdateLibrary[2]. It then
                // gives the button a DeleteLocalClickListener, which reads wokey from this
                // runnable.
                outer.isDownloaded = true
                outer.findViewById<ProgressBar>(R.id.indeterminate_download_progress).visibility = View.GONE
                outer.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = outer.getString(R.string.remove)
                outer.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_bin)
                Session.mUpdateLibrary[2] = true
                outer.findViewById<ImageButton>(R.id.secondary_btn)?.setOnClickListener(DeleteLocalClickListener(this))
            }
            // Code 4 restores the download icon and label but leaves isDownloaded and the current
            // click listener unchanged.
            4 -> {
                outer.findViewById<ProgressBar>(R.id.indeterminate_download_progress).visibility = View.GONE
                outer.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_download)
                outer.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = outer.getString(R.string.download)
            }
        }
    }
}
