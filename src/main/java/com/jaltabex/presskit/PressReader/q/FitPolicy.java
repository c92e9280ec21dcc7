package com.jaltabex.presskit.PressReader.q;

/**
 * Policy for fitting pages to width/height/both
 */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH;
}
