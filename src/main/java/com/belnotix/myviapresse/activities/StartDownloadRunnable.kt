/*
 * Returns the secondary button to full scale over 75 ms, then runs DownloadUiRunnable. If the
 * button is missing, nothing further happens.
 */
package com.belnotix.myviapresse.activities

import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.extensions.scaleXY

internal class StartDownloadRunnable(val outer: DetailsActivity) : Runnable {
    override fun run() {
        val btnDelete : ImageButton? = outer.findViewById(R.id.secondary_btn)
        btnDelete?.animate()?.scaleXY(1.0f)?.setDuration(75)?.withEndAction(DownloadUiRunnable(this))
    }
}
