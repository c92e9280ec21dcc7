/*
 * Scales the tapped view back to full size over 75 ms, then runs the reader-opening step.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import com.belnotix.myviapresse.utils.extensions.scaleXY

class OpenReaderAnimation(val activity: DetailsActivity, val view: View, val local: Boolean) : Runnable {
    override fun run() {
        view.animate().scaleXY(1f).setDuration(75).withEndAction(OpenReaderEndAction(this))
    }
}
