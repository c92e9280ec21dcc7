package com.example.pressreader.listener;

/**
 * Told by PDFView each time it shows a page (zero-based), with the page count.
 */
public interface PageChangeListener {
    void onPageChanged(int page, int pageCount);
}
