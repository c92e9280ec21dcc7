/*
 * Acts on a link taken from a PDF view. A non-empty URI is opened in another app through an
 * ACTION_VIEW intent; otherwise a destination page index moves the view to that page, and a link
 * with neither does nothing.
 */
package com.jaltabex.presskit.PressReader.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jaltabex.presskit.PressReader.PDFView;
import com.jaltabex.presskit.PressReader.n.LinkHolder;

public class LinkHandler implements LinkListener {

    private final static String TAG = "a";

    private PDFView pdfView;

    public LinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    private void showPage(int page) {
        pdfView.goToPage(page);
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Context context = pdfView.getContext();
        // resolveActivity first checks that some activity can handle the URI, so a link with no
        // handler is logged as a warning instead of startActivity throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "No activity found for URI: " + url);
        }
    }

    @Override
    public void onLink(LinkHolder holder) {
        String uri = holder.getLink().getUri();
        Integer page = holder.getLink().getDestPageIdx();
        // When a link carries both a URI and a page index, the URI wins.
        if (uri != null && !uri.isEmpty()) {
            openUrl(uri);
        } else if (page != null) {
            showPage(page);
        }
    }
}
