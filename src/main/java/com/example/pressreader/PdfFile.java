package com.example.pressreader;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.example.pressreader.exception.PageRenderException;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.util.HashSet;
import java.util.Set;

/**
 * The open document of a PDFView, read and rendered through PdfiumCore. Pages that failed to open
 * are remembered so that they are not rendered.
 */
class PdfFile {
    private final PdfiumCore pdfiumCore;
    private final PdfDocument pdfDocument;
    private final Set<Integer> errorPages = new HashSet<>();

    PdfFile(PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
    }

    int getPagesCount() {
        return pdfiumCore.getPageCount(pdfDocument);
    }

    /** The page's size in points. */
    Size getPageSize(int page) {
        return pdfiumCore.getPageSize(pdfDocument, page);
    }

    void openPage(int page) throws PageRenderException {
        try {
            pdfiumCore.openPage(pdfDocument, page);
        } catch (Exception e) {
            synchronized (errorPages) {
                errorPages.add(page);
            }
            throw new PageRenderException(page, e);
        }
    }

    boolean pageHasError(int page) {
        synchronized (errorPages) {
            return errorPages.contains(page);
        }
    }

    /** Draws the page into bounds, a rectangle in the bitmap's pixels (it may reach outside it). */
    void renderPageBitmap(Bitmap bitmap, int page, Rect bounds, boolean annotationRendering) {
        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, page, bounds.left, bounds.top,
                bounds.width(), bounds.height(), annotationRendering);
    }

    PdfDocument.Meta getMetaData() {
        return pdfiumCore.getDocumentMeta(pdfDocument);
    }

    void dispose() {
        pdfiumCore.closeDocument(pdfDocument);
    }
}
