/*
 * Stand-in for PdfiumAndroid's com.shockwave.pdfium.PdfiumCore (its native Pdfium library is not
 * served for the JVM). It hands on to Apache PDFBox: page count, page size in points, document
 * information and page bitmaps (rendered to a java.awt image, then copied into the Bitmap).
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    private static final String TAG = PdfiumCore.class.getName();

    public PdfiumCore(Context ctx) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    /** Reads the document from the descriptor, which the document then owns until closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        return new PdfDocument(PDDocument.load(in, password == null ? "" : password), fd);
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (doc) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Checks that the page exists; the value only stands for Pdfium's page pointer. */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            doc.document.getPage(pageIndex);
            return pageIndex;
        }
    }

    /** The page's size in points, as displayed (rotation applied). */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (doc) {
            PDRectangle box = doc.document.getPage(index).getCropBox();
            int rotation = doc.document.getPage(index).getRotation();
            int w = Math.round(box.getWidth());
            int h = Math.round(box.getHeight());
            return rotation % 180 == 0 ? new Size(w, h) : new Size(h, w);
        }
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /**
     * Draws the page scaled to drawSizeX x drawSizeY at (startX, startY) of the bitmap, over white;
     * pixels of the bitmap outside the page are left as they were. A page that cannot be read is
     * logged and leaves the bitmap unchanged.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        BufferedImage image = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[bw * bh];
        bitmap.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        image.setRGB(0, 0, bw, bh, pixels, 0, bw);
        Graphics2D g = image.createGraphics();
        try {
            synchronized (doc) {
                Size size = getPageSize(doc, pageIndex);
                g.setColor(Color.WHITE);
                g.setBackground(Color.WHITE);
                g.fillRect(startX, startY, drawSizeX, drawSizeY);
                g.translate(startX, startY);
                g.clipRect(0, 0, drawSizeX, drawSizeY);
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, g,
                        drawSizeX / (float) size.getWidth(), drawSizeY / (float) size.getHeight());
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot render page " + pageIndex, e);
            return;
        } finally {
            g.dispose();
        }
        image.getRGB(0, 0, bw, bh, pixels, 0, bw);
        bitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (doc) {
            PDDocumentInformation info = doc.document.getDocumentInformation();
            PdfDocument.Meta meta = new PdfDocument.Meta();
            meta.title = info.getTitle();
            meta.author = info.getAuthor();
            meta.subject = info.getSubject();
            meta.keywords = info.getKeywords();
            meta.creator = info.getCreator();
            meta.producer = info.getProducer();
            meta.creationDate = info.getCOSObject().getString(COSName.CREATION_DATE);
            meta.modDate = info.getCOSObject().getString(COSName.MOD_DATE);
            return meta;
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            try {
                doc.document.close();
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
                // already closed or unreadable: nothing left to free
            }
        }
    }
}
