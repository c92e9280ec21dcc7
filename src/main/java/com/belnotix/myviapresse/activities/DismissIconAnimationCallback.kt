package com.belnotix.myviapresse.activities

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/** Flags the dismiss icon animation as finished and detaches itself once the animation ends. */
class DismissIconAnimationCallback(private val animatedDrawable: AnimatedVectorDrawableCompat, private val activity: DetailsActivity) : Animatable2Compat.AnimationCallback() {

    /**
     * Fires once per registration: it sets the finish flag, then unregisters itself, so later runs
     * of the animation skip it.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
        activity.dismissIconAnimationFinish = true
        animatedDrawable.unregisterAnimationCallback(this)
    }

}
