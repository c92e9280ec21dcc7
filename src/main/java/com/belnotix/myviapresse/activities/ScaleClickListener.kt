/*
 * Click handler that shrinks the clicked view to 0.9 scale over 75 ms, then runs ScaleUpRunnable
 * to bring it back.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import com.belnotix.myviapresse.utils.extensions.scaleXY

internal class ScaleClickListener(val outer: DetailsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        view.animate().scaleXY(0.9f).setDuration(75).withEndAction(ScaleUpRunnable(this, view))
    }
}
