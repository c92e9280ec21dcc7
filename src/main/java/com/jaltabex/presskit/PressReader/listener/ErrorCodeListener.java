/*
 * Takes an integer error code plus the throwable; PdfCallbacks.dispatchError uses it.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface ErrorCodeListener {
    void onError(int code, Throwable t);
}
