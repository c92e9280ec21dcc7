/*
 * Wraps one Pdfium link: the constructor keeps only the link and ignores its width, height, page
 * size and container bounds arguments.
 */
package com.jaltabex.presskit.PressReader.n;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

/**
 * Link holder which stores a link from Pdfium
 * */
public class LinkHolder {
    private PdfDocument.Link link;

    public LinkHolder(float width, float height, float pageWidth, float pageHeight, RectF containerBounds, PdfDocument.Link link) {
        this.link = link;
    }

    public PdfDocument.Link getLink() {
        return link;
    }
}
