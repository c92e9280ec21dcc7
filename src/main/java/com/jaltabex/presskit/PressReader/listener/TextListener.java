/*
 * Callback that receives a string of text.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface TextListener {
    void onText(String text);
}
