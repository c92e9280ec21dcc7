/*
 * Callback with no arguments, run when some action occurs.
 */
package com.jaltabex.presskit.PressReader.listener;

public interface ActionListener {
    void onAction();
}
