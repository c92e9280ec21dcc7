package com.belnotix.myviapresse.utils.extensions

import android.widget.ProgressBar
import androidx.annotation.ColorInt

/**
 * The same tint for callers that pass the bar as the first argument.
 */
fun setTintColor(progressBar: ProgressBar, @ColorInt color: Int, indeterminate: Boolean) =
    progressBar.setTintColor(color, indeterminate)
