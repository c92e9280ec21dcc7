package com.jaltabex.presskit.PressReader.listener;

/**
 * Receives the width and height passed to PdfCallbacks.notifySizeChanged.
 */
public interface SizeListener {
    void onSizeChanged(int w, int h);
}
