/*
 * Opens a PdfDocument through the given PdfiumCore, using a password, and may throw IOException.
 */
package com.jaltabex.presskit.PressReader.p;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
    PdfDocument openDocument(Context context, PdfiumCore core, String password) throws IOException;

}
