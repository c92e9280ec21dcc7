/*
 * Takes the long-press motion event forwarded by PdfCallbacks.dispatchLongPress.
 */
package com.jaltabex.presskit.PressReader.listener;

import android.view.MotionEvent;

public interface LongPressListener {
    void onLongPress(MotionEvent e);
}
