/*
 * Stand-in for PdfiumAndroid's com.shockwave.pdfium.util.SizeF (the native Pdfium library is not
 * served for the JVM): a float width and height.
 */
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
