/*
 * Takes the page count passed to PdfCallbacks.callOnLoadComplete.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface LoadCompleteListener {

    void onLoadComplete(int nbPages);
}
