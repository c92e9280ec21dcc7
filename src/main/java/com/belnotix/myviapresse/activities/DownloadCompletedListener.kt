/*
 * Handles a tap on the secondary button once an issue is downloaded: deletes the local copy of the
 * current issue, then resets the button to its download icon, label and a retry listener.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView

class DownloadCompletedListener(val activity: DetailsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val pkIssue = activity.pkIssue
        if (pkIssue != null) {
            activity.deleteLocalMag(pkIssue.key)
        }
        activity.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_download)
        activity.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = activity.getString(R.string.download)
        activity.findViewById<ImageButton>(R.id.secondary_btn)?.setOnClickListener(DownloadCompletedRetryListener(this))
    }
}
