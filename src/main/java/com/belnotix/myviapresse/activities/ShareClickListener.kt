/*
 * Handles a share click by shrinking share_btn to 0.9 scale over 75 ms and then handing off to
 * ShareScaleRunnable. It always animates share_btn, whichever view was clicked.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.extensions.scaleXY

internal class ShareClickListener(val outer: DetailsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val shareBtn : ImageButton = outer.findViewById(R.id.share_btn)
        shareBtn.animate().scaleXY(0.9f)
                .setDuration(75)
                .withEndAction(ShareScaleRunnable(this))
    }
}
