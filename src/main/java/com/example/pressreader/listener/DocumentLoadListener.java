package com.example.pressreader.listener;

/**
 * Told by PDFView once its document is open, with the number of pages.
 */
public interface DocumentLoadListener {
    void onDocumentLoaded(int nbPages);
}
