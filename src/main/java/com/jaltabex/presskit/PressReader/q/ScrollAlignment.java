package com.jaltabex.presskit.PressReader.q;

/**
 * Scroll alignment
 */
public enum ScrollAlignment {
    START, CENTER, END, NONE;
}
