package com.belnotix.myviapresse.activities

import android.widget.ImageButton
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.extensions.scaleXY

/** Scales the primary button back, then starts the discover request. */
class DiscoverMagRunnable(val activity: DetailsActivity) : Runnable {

    override fun run() {

        // The discover request starts only after the 75 ms scale back to 1.0 ends.
        activity.findViewById<ImageButton>(R.id.primary_btn).animate().scaleXY(1.0F).setDuration(75L).withEndAction(DiscoverMagCheckRunnable(this))

    }
}
