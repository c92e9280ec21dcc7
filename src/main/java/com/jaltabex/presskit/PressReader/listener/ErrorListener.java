/*
 * Takes a throwable on error; PdfCallbacks only stores and returns it.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface ErrorListener {
    void onError(Throwable t);
}
