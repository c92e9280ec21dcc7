/*
 * Renders page regions to bitmaps on the thread of the given looper and hands each result back
 * through pdfView.post. addRenderTask wraps its arguments in a RenderTask message. handleMessage
 * then runs renderPage, which sizes a bitmap, maps the requested slice through calculateBounds and
 * has the PdfFile draw into it. Results are delivered only between startRendering and
 * stopRendering. The matrix and both rectangles are reused by every task, which relies on the
 * looper handling one message at a time.
 */
package com.example.pressreader;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.pressreader.exception.PageRenderException;
import com.example.pressreader.progress.RenderResult;

import java.util.ArrayList;

/**
 * A {@link Handler} for dealing with async rendering tasks.
 */
public class RenderingHandler extends Handler
{
    private static final String TAG = RenderingHandler.class.getName();

    private PDFView pdfView;

    private RectF mappedRect = new RectF();
    private Rect roundedRect = new Rect();
    private Matrix matrix = new Matrix();

    /**
     * Starts false, so a task finished before startRendering has its bitmap recycled instead of
     * delivered.
     */
    private boolean active = false;


    RenderingHandler(Looper looper, PDFView pdfView)
    {
        super(looper);
        new ArrayList<>();
        this.pdfView = pdfView;
    }

    void addRenderTask(int page,
                       float pageWidth,
                       float pageHeight,
                       RectF bounds,
                       boolean annotationFlag,
                       int rotation,
                       boolean useArgb,
                       boolean formsVisible)
    {
        RenderTask renderTask = new RenderTask(pageWidth,
                                            pageHeight,
                                            bounds,
                                            page,
                                            annotationFlag,
                                            rotation,
                                            useArgb,
                                            formsVisible);

        Message msg = obtainMessage(MSG_RENDER_TASK, renderTask);
        sendMessage(msg);
    }

    void startRendering()
    {
        active = true;
    }

    void stopRendering()
    {
        active = false;
    }

    /**
     * {@link Message#what} kind of message this handler processes.
     */
    private static final int MSG_RENDER_TASK = 1;

    public void handleMessage(Message message)
    {
        RenderTask task = (RenderTask) message.obj;
        this.pdfView.getCurrentPage();
        try
        {
            final RenderResult result = renderPage(task);

            if(this.pdfView.trackPages)
            {
                boolean tracked;
                tracked = this.pdfView.pageTracked;
            }

            // A null result means the page rounded to zero size, was flagged with an error, or got
            // no bitmap. Nothing is posted then, not even an error.
            if (result != null)
            {
                if (active)
                {
                    pdfView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pdfView.onBitmapRendered(result);
                        }
                    });
                }
                else
                    {
                    // After stopRendering, tasks already queued still render, but their bitmaps
                    // are recycled here at once to free pixel memory, since they are never posted.
                    result.getBitmap().recycle();
                }
            }
        }
        catch (final PageRenderException ex)
        {
            // Only PageRenderException is caught. The error is posted whether or not rendering is
            // active.
            pdfView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pdfView.onPageError(ex);
                }
            });
        }
    }

    private RenderResult renderPage(RenderTask task) throws PageRenderException
    {
        PdfFile pdfFile = pdfView.pdfFile;

        // The page is opened before the size check, so a zero-size task still opens it.
        pdfFile.openPage(task.page);
        int w = Math.round(task.width);
        int h = Math.round(task.height);

        if (w == 0 || h == 0 || pdfFile.pageHasError(task.page))
        {
            return null;
        }

        Bitmap render;
        try
        {
            // ARGB_8888 uses 4 bytes per pixel and RGB_565 uses 2, so a 1000 by 500 task needs
            // 2,000,000 or 1,000,000 bytes. An IllegalArgumentException from bad dimensions is
            // logged and becomes a null result.
            render = Bitmap.createBitmap(w, h, task.useArgb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        catch (IllegalArgumentException e)
        {
            Log.e(TAG, "Cannot create bitmap", e);
            return null;
        }

        // Fills roundedRect, which renderPageBitmap reads next, so these two calls must stay in
        // this order.
        calculateBounds(w, h, task.bounds);

        pdfFile.renderPageBitmap(
                render,
                task.page,
                roundedRect,
                task.formsVisible);

        return new RenderResult(task.page, render, task.bounds, task.annotated, task.rotation);
    }

    /**
     * Computes where the whole page lands relative to the bitmap, with pageSliceBounds given as
     * fractions of the page. For a 1000 by 500 bitmap and bounds (0.5, 0.25, 0.75, 0.5),
     * translating gives (-500, -125, 500, 375). Scaling by 4 then gives (-2000, -500, 2000, 1500):
     * a 4000 by 2000 page whose slice starts at the bitmap origin. A zero-width or zero-height
     * slice makes the scale infinite.
     */
    public void calculateBounds(int width, int height, RectF pageSliceBounds)
    {
        matrix.reset();
        // Map the page slice bounds onto the bitmap size
        matrix.postTranslate(-pageSliceBounds.left * width, -pageSliceBounds.top * height);
        matrix.postScale(1 / pageSliceBounds.width(), 1 / pageSliceBounds.height());
        mappedRect.set(0, 0, width, height);
        matrix.mapRect(mappedRect);
        mappedRect.round(roundedRect);
    }

    /**
     * Carries one request's arguments until handleMessage runs. annotated and rotation are only
     * passed through into the RenderResult.
     */
    private class RenderTask
    {
        int page;
        float width;
        float height;
        RectF bounds;
        boolean annotated;
        int rotation;
        boolean useArgb;
        boolean formsVisible;

        RenderTask(float width, float height,
                   RectF bounds,
                   int page,
                   boolean annotated,
                   int rotation,
                   boolean useArgb,
                   boolean formsVisible)
        {
            this.page = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.annotated = annotated;
            this.rotation = rotation;
            this.useArgb = useArgb;
            this.formsVisible = formsVisible;

        }
    }
}
