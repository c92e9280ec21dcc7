/*
 * Takes the page index passed to PdfCallbacks.notifyPageChanged.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface PageChangeListener {

    void onPageChanged(int page);
}
