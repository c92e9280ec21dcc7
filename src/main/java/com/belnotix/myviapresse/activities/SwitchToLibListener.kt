/*
 * Deletes the downloaded issue's folder and closes DetailsActivity, returning the list position it
 * was opened with. Before closing, it clears isDownloaded, sets Session.mUpdateLibrary[2] and
 * resets the secondary button to download.
 */
package com.belnotix.myviapresse.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.network.ServiceDownloader
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.prefs.Session
import java.io.File

internal class SwitchToLibListener(val activity: DetailsActivity,
                                   private val downloadDir: File) : View.OnClickListener {
    override fun onClick(view: View) {
        // Deletion runs first, before the isDownloaded flag and the library flag are changed.
        ServiceDownloader.deleteRecursive(downloadDir)
        activity.isDownloaded = false
        Session.mUpdateLibrary[2] = true
        activity.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_download)
        activity.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = activity.getString(R.string.download)
        // A click that lands before the activity closes goes to RetryDownloadClickListener, which
        // calls startDownload.
        activity.findViewById<ImageButton>(R.id.secondary_btn)?.setOnClickListener(RetryDownloadClickListener(this))
        // Returns RESULT_OK with the position the list passed, so the list drops the item.
        val data = Intent().putExtra("position", activity.intent.getIntExtra("position", -1))
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
