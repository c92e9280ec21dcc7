/*
 * Click handler for the secondary button after a download finishes: it deletes the local copy
 * keyed by wokey when that is non-null, then puts the button back to its download icon and label.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView

internal class DeleteLocalClickListener(val outer: DownloadProgressRunnable) : View.OnClickListener {
    override fun onClick(view: View) {
        outer.wokey?.let { outer.outer.deleteLocalMag(it) }
        outer.outer.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_download)
        outer.outer.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = outer.outer.getString(R.string.download)
        // Sets the button up so that the next click starts a new download through the activity.
        outer.outer.findViewById<ImageButton>(R.id.secondary_btn)?.setOnClickListener(StartDownloadClickListener(this))
    }
}
