/*
 * Takes a touch event; its boolean result is what PdfCallbacks.dispatchTouch returns.
 */
package com.jaltabex.presskit.PressReader.listener;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent event);
}
