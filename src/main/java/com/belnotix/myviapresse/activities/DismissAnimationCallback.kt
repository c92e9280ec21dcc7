/*
 * When the animated dismiss icon finishes, sets the details screen's finish flag and unregisters
 * itself so later runs of the same drawable no longer call it.
 */
package com.belnotix.myviapresse.activities

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class DismissAnimationCallback(val vectorDrawable: AnimatedVectorDrawableCompat, val activity: DetailsActivity) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable) {
        activity.dismissIconAnimationFinish = true
        vectorDrawable.unregisterAnimationCallback(this)
    }
}
