/*
 * Second half of the press animation: it returns the view to full scale in 75 ms, then runs
 * TypeActionRunnable for the activity's type.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import com.belnotix.myviapresse.utils.extensions.scaleXY

internal class ScaleUpRunnable(val outer: ScaleClickListener,
                               private val view: View) : Runnable {
    override fun run() {
        view.animate().scaleXY(1.0f).setDuration(75).withEndAction(TypeActionRunnable(this))
    }
}
