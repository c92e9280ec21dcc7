/*
 * Tints a pressed button's background gray while a finger is down and clears the tint on release.
 * One shared listener instance is attached to each such button with setOnTouchListener.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View

class BackButtonTouchListener private constructor() : View.OnTouchListener {
    
    companion object {
        val instance = BackButtonTouchListener()
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean = when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
            view.invalidate()
            // Returning false leaves the event unconsumed, so the view's click listener still
            // runs.
            false
        }
        MotionEvent.ACTION_UP -> {
            // Reset the button image to its default
            view.background.clearColorFilter()
            view.invalidate()
            false
        }
        else -> false
    }
}
