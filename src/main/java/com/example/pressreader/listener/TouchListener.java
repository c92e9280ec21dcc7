package com.example.pressreader.listener;

import android.view.MotionEvent;

/**
 * Told by PDFView of a single tap; returns whether it handled the tap.
 */
public interface TouchListener {
    boolean onSingleTap(MotionEvent e);
}
