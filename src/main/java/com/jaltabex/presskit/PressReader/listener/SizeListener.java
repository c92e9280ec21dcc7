package com.jaltabex.presskit.PressReader.listener;

/**
 * Receives the current page and the page count passed to PdfCallbacks.notifySizeChanged.
 */
public interface SizeListener {
    void onSizeChanged(int page, int pageCount);
}
