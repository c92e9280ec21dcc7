/*
 * Stand-in for PdfiumAndroid's com.shockwave.pdfium.util.Size (the native Pdfium library is not served
 * for the JVM): an integer width and height.
 */
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
