/*
 * The contract for a control overlay that is attached to a PDFView. It covers the current page,
 * the scale, showing, hiding, dismissing and resetting.
 */
package com.jaltabex.presskit.PressReader.o;

import com.jaltabex.presskit.PressReader.PDFView;

public interface PdfControls {
     void setPage(int mPage);
     void attachPdfView(PDFView pdfView);
     void hide();

     boolean isShowing();

     void dismiss();

	 void show();

    void setScale(float scale);

    void reset();
}
