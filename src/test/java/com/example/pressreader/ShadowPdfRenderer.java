/*
 * Replaces Android's PdfRenderer and its Page under Robolectric, routing every call to a
 * PdfiumCore. The renderer shadow opens a PdfDocument from the descriptor when constructed and
 * keeps it until close. openPage builds a real Page whose ShadowPage reaches that same core and
 * document through the renderer's shadow. Page sizes are read from the core on each call, and
 * rendering always fills the whole destination bitmap.
 */
package com.example.pressreader;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;

/**
 * Stands for the framework's android.graphics.pdf.PdfRenderer under Robolectric, whose native PDF
 * engine is not there: it reads and renders through the Pdfium stand-in (Apache PDFBox). Pages are
 * rendered scaled to the whole bitmap (no clip, no transform), as the reader's thumbnails ask.
 * Registered for every test in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The real renderer is needed to build Page objects, whose shadows then find this shadow from
     * it.
     */
    @RealObject private PdfRenderer realRenderer;
    /**
     * The core is built with a null Context.
     */
    private final PdfiumCore core = new PdfiumCore(null);
    private PdfDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        document = core.newDocument(input);
    }

    @Implementation
    protected int getPageCount() {
        return core.getPageCount(document);
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Opens the page in the core, then calls Page's non-public constructor by reflection;
        // Robolectric sends that constructor to ShadowPage.
        core.openPage(document, index);
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        core.closeDocument(document);
    }

    /** Stands for PdfRenderer.Page under Robolectric. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Gets the shadow attached to the real renderer, so the page shares its core and open
            // document.
            this.renderer = org.robolectric.shadow.api.Shadow.extract(renderer);
            this.index = index;
        }

        private Size size() {
            // Not cached: getWidth and getHeight each query the core.
            return renderer.core.getPageSize(renderer.document, index);
        }

        @Implementation
        protected int getWidth() {
            return size().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return size().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // The clip, transform and render mode are ignored; the page is drawn from (0,0) across
            // the bitmap's full width and height.
            renderer.core.renderPageBitmap(renderer.document, destination, index, 0, 0,
                    destination.getWidth(), destination.getHeight());
        }

        /**
         * Does nothing; the document is released only when the renderer is closed.
         */
        @Implementation
        protected void close() {
        }
    }
}
