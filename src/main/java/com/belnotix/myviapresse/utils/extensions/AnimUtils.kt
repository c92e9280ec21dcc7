/*
 * Scales a view animation equally on both axes in one call.
 */
package com.belnotix.myviapresse.utils.extensions

import android.view.ViewPropertyAnimator

fun ViewPropertyAnimator.scaleXY(value: Float): ViewPropertyAnimator = scaleX(value).scaleY(value)
