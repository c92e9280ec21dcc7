package com.jaltabex.presskit.PressReader.q;

/**
 * Page mode - either continuous pages or single
 */
public enum PageMode {
    CONTINUOUS, SINGLE;
}
