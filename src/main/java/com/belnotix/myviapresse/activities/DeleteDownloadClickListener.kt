/*
 * Click handler that BindDetailsRunnable attaches when the issue's download folder exists. It
 * deletes that folder, marks the activity as not downloaded and sets a flag in
 * Session.mUpdateLibrary. It then returns the secondary button to its download icon, label and
 * action.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.network.ServiceDownloader
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.prefs.Session
import java.io.File

/** Deletes a downloaded issue and switches the secondary button back to downloading. */
class DeleteDownloadClickListener(private val owner: BindDetailsRunnable, private val path: File) : View.OnClickListener {

    override fun onClick(v: View) {

        ServiceDownloader.deleteRecursive(path)
        owner.activity.isDownloaded = false
        // Only element 2 of Session.mUpdateLibrary is set here; the code that reads it is
        // elsewhere.
        Session.mUpdateLibrary[2] = true
        owner.activity.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_download)
        owner.activity.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = owner.activity.getString(R.string.download)
        // The listener is replaced so the next tap starts a download instead of deleting the
        // already removed folder again.
        owner.activity.findViewById<ImageButton>(R.id.secondary_btn)?.setOnClickListener { owner.activity.startDownload() }

    }
}
