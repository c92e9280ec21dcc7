/*
 * Callback given a canvas, page width and height, and page index.
 */
package com.jaltabex.presskit.PressReader.listener;

import android.graphics.Canvas;

public interface DrawListener {
    void onDraw(Canvas canvas, float pageWidth, float pageHeight, int page);
}
