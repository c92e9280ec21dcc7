/*
 * Takes a page index and its scroll offset from PdfCallbacks.notifyPageScrolled.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface PageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
