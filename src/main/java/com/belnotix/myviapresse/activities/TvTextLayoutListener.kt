/*
 * One-shot layout listener. After tv_text is laid out, it works out how many whole lines fit in
 * the view's height and uses that as the view's maxLines, so the description is cut to the space
 * it has.
 */
package com.belnotix.myviapresse.activities

import android.view.ViewTreeObserver
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView

/** Limits the description to the number of lines that fit in its laid-out height. */
class TvTextLayoutListener(private val owner: BindDetailsRunnable) :  ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        val realHeight = owner.activity.findViewById<CustomTextView>(R.id.tv_text).height
        // Integer division drops partial lines: a height of 250 px with a 24 px line height gives
        // 10 lines, and a height of 0 gives 0.
        val measuredNumberLines = realHeight / owner.activity.findViewById<CustomTextView>(R.id.tv_text).lineHeight
        owner.activity.findViewById<CustomTextView>(R.id.tv_text).maxLines = measuredNumberLines
        // Removing the listener makes the limit apply once; left attached, it would run again on
        // every layout pass.
        owner.activity.findViewById<CustomTextView>(R.id.tv_text).viewTreeObserver.removeOnGlobalLayoutListener(this)

    }
}
