/*
 * Drives an Android view over a Pdfium document and sends every native call through one background
 * thread. open() first copies the Configurator's settings into the view, then queues the document
 * open on that thread. The result comes back through the main-looper handler, where a generation
 * counter drops loads that a newer load or a detach has superseded. showPage() clamps the page,
 * updates the controls, queues a render and notifies listeners. A finished render is used only if
 * the document and page it was made for are still current.
 */
package com.jaltabex.presskit.PressReader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltabex.presskit.PressReader.link.LinkHandler;
import com.jaltabex.presskit.PressReader.listener.ActionListener;
import com.jaltabex.presskit.PressReader.listener.LoadCompleteListener;
import com.jaltabex.presskit.PressReader.listener.PdfCallbacks;
import com.jaltabex.presskit.PressReader.listener.SizeListener;
import com.jaltabex.presskit.PressReader.listener.TouchListener;
import com.jaltabex.presskit.PressReader.o.PdfControls;
import com.jaltabex.presskit.PressReader.p.DocumentSource;
import com.jaltabex.presskit.PressReader.p.FileDocumentSource;
import com.jaltabex.presskit.PressReader.q.FitPolicy;
import com.jaltabex.presskit.PressReader.q.PageMode;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reader's page view. load(file) returns a Configurator; its load() opens the document through
 * PdfiumCore off the main thread, then, on the main thread, reports the page count to the
 * load-complete listener and shows the default page. The current page is drawn as one bitmap
 * fitted into the view. Each page shown is reported to the page-change listener as (page,
 * pageCount); a single tap goes to the tap listener, a fling turns the page when swiping is on.
 * A document that cannot be opened goes to the load-error listener.
 */
public class PDFView extends View {

    /**
     * One daemon thread shared by every PDFView in the process. It runs tasks one at a time in
     * submission order, so opens, renders and closes never overlap, and a close queued after a
     * render runs after it.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PDFView");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Posts worker results back to the main thread, where the view's fields are read and written.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PdfiumCore pdfiumCore;
    private final GestureDetector gestureDetector;
    private final Rect drawBounds = new Rect();
    /**
     * Replaced by the Configurator's callbacks on each load; this initial empty set lets gestures
     * dispatch before any load.
     */
    private PdfCallbacks callbacks = new PdfCallbacks();
    private ActionListener onLoadError;
    private PdfControls pdfControls;
    /**
     * Null before a load completes and after detach; showPage and getDocumentMeta treat null as
     * nothing to show.
     */
    private PdfDocument document;
    private Bitmap pageBitmap;
    /**
     * Zero until a load completes; clamp() relies on it, so with zero pages every request becomes
     * page 0.
     */
    private int pageCount;
    private int currentPage;
    /**
     * Bumped by each open and each detach; an open captures its value so that, when it reports
     * back, it can tell whether it is still the latest.
     */
    private int loadGeneration;
    private boolean swipeEnabled = true;
    private boolean keepRendering = true;
    private boolean loaded;
    private boolean needThumbnails = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdfiumCore = new PdfiumCore(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the detector receiving the rest of the
                // gesture, so that taps and flings can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the detector has ruled out a double tap; the return value says
                // whether the tap listener handled it.
                return callbacks.dispatchTouch(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                callbacks.dispatchLongPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With swiping off, or while pageCount is zero, the fling is left unconsumed.
                if (!swipeEnabled || pageCount == 0) {
                    return false;
                }
                // The dominant axis decides. A negative velocity (left or up) goes to the next
                // page and a positive one to the previous page. For example, velocityX -1200 with
                // velocityY 300 gives currentPage+1. showPage clamps, so a fling past either end
                // stays on the end page.
                float velocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1, true);
                return true;
            }
        });
    }

    public Configurator load(File file) {
        // Nothing is opened yet; the returned Configurator's load() starts the load.
        return new Configurator(new FileDocumentSource(file));
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Sets the current page without showing it. */
    public void setCurentPage(int page) {
        // Clamped to the current page count, so before any load this becomes 0. Nothing is
        // rendered or reported.
        currentPage = clamp(page);
    }

    public void jumpTo(int page, boolean withAnimation) {
        // Every jumpTo and goToPage call ends here, in showPage.
        showPage(page);
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    public void goToPage(int page) {
        jumpTo(page, true);
    }

    /** Shows the page (clamped to the document) and reports it to the page-change listeners. */
    public void showPage(int page) {
        // A page requested before a load completes, or after detach, is dropped and not
        // remembered.
        if (document == null) {
            return;
        }
        // With 10 pages, 12 becomes 9 and -3 becomes 0.
        currentPage = clamp(page);
        if (pdfControls != null) {
            pdfControls.setPage(currentPage);
        }
        // Rendering is asynchronous, so the listeners below are told before the new bitmap is
        // drawn.
        renderCurrentPage();
        // Configurator.onPageChange registers its SizeListener in these same callbacks.
        callbacks.notifySizeChanged(currentPage, pageCount);
        callbacks.notifyPageChanged(currentPage);
    }

    public PdfDocument.Meta getDocumentMeta() {
        // Read from Pdfium on the calling thread.
        return document == null ? null : pdfiumCore.getDocumentMeta(document);
    }

    /** The bitmap of the page on screen, or null before it is rendered. */
    public Bitmap getPageBitmap() {
        return pageBitmap;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOnLoadError(ActionListener onLoadError) {
        this.onLoadError = onLoadError;
    }

    public boolean getKeepRendering() {
        return keepRendering;
    }

    public void setKeepRendering(boolean keepRendering) {
        this.keepRendering = keepRendering;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getNeedThumbnails() {
        return needThumbnails;
    }

    public void setNeedThumbnails(boolean needThumbnails) {
        this.needThumbnails = needThumbnails;
    }

    private int clamp(int page) {
        // Keeps page in 0..pageCount-1. When pageCount is 0 the lower bound wins and 0 is
        // returned.
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    private void open(Configurator configurator) {
        // Settings take effect at once, before the open finishes, so gestures during the open
        // already use the new callbacks and swipe setting.
        callbacks = configurator.callbacks;
        swipeEnabled = configurator.swipeEnabled;
        pdfControls = configurator.pdfControls;
        if (pdfControls != null) {
            // The controls get a back reference to this view.
            pdfControls.attachPdfView(this);
        }
        if (configurator.linksEnabled) {
            callbacks.setLinkListener(new LinkHandler(this));
        }
        // The counter is incremented here on the main thread and compared there later. A second
        // load() or a detach before this open finishes therefore makes this result stale.
        final int generation = ++loadGeneration;
        WORKER.execute(() -> {
            try {
                // Runs on the worker thread; any Throwable from opening or counting pages goes to
                // the catch below.
                PdfDocument opened = configurator.source.openDocument(getContext(), pdfiumCore, configurator.password);
                int count = pdfiumCore.getPageCount(opened);
                mainHandler.post(() -> {
                    // A stale result is closed at once and never shown, so only the latest load's
                    // document is kept.
                    if (generation != loadGeneration) {
                        pdfiumCore.closeDocument(opened);
                        return;
                    }
                    // document and pageCount must be set before showPage, which returns early on a
                    // null document and clamps by pageCount.
                    document = opened;
                    pageCount = count;
                    // The load-complete listener gets the count before the default page is shown.
                    callbacks.callOnLoadComplete(count);
                    // defaultPage starts at 0 and is clamped, so an out-of-range value lands on
                    // the first or last page.
                    showPage(configurator.defaultPage);
                });
            } catch (Throwable error) {
                Log.e("PDFView", "Cannot open the document", error);
                mainHandler.post(() -> {
                    // Each of the two error targets is told only if it is set.
                    if (callbacks.getErrorListener() != null) {
                        callbacks.getErrorListener().onError(error);
                    }
                    if (onLoadError != null) {
                        onLoadError.onAction();
                    }
                });
            }
        });
    }

    /** Renders the current page, fitted into the view, off the main thread, then draws it. */
    private void renderCurrentPage() {
        // Document, page and view size are captured on the main thread. The worker then uses one
        // consistent snapshot, and the result can be matched against the state at delivery.
        final PdfDocument doc = document;
        final int page = currentPage;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        WORKER.execute(() -> {
            Size size = pdfiumCore.getPageSize(doc, page);
            // Fits the page inside the view and keeps its aspect ratio. For example, a
            // 612x792-point page in a 1080x1920 view gives min(1.765, 2.424) = 1.765, so the
            // bitmap is 1080x1398. Before layout, when width or height is zero, the scale is 1:
            // one pixel per point.
            float scale = viewWidth > 0 && viewHeight > 0
                    ? Math.min(viewWidth / (float) size.getWidth(), viewHeight / (float) size.getHeight())
                    : 1f;
            // At least one pixel each way, since Bitmap.createBitmap rejects zero sizes.
            int width = Math.max(1, Math.round(size.getWidth() * scale));
            int height = Math.max(1, Math.round(size.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {
                // Draws the whole page into the whole bitmap.
                pdfiumCore.renderPageBitmap(doc, bitmap, page, 0, 0, width, height);
            } catch (RuntimeException error) {
                // The failure is reported with its page, and the bitmap is never shown.
                mainHandler.post(() -> callbacks.dispatchError(page, error));
                return;
            }
            mainHandler.post(() -> {
                // A render for a page that has since been left, or for a document replaced or
                // detached, is dropped. A slow render therefore cannot overwrite a newer page.
                if (doc == document && page == currentPage) {
                    pageBitmap = bitmap;
                    invalidate();
                }
            });
        });
    }

    /**
     * A resize re-renders at the new fit; before any load there is nothing to render.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (document != null) {
            renderCurrentPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gray shows around a page that does not fill the view.
        canvas.drawColor(Color.LTGRAY);
        Bitmap bitmap = pageBitmap;
        if (bitmap == null) {
            return;
        }
        // The view may have changed size since the bitmap was rendered, so the fit is recomputed.
        // For example, a 1080x1398 bitmap in a 1080x1920 view gives scale 1 and top (1920-1398)/2
        // = 261, so the page is centred vertically.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        drawBounds.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, null, drawBounds, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the detector does not consume the event, View's default handling gets it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Bumping the generation makes an open that is still in flight close its document when it
        // reports back, instead of installing it.
        loadGeneration++;
        final PdfDocument doc = document;
        document = null;
        if (doc != null) {
            // Queued on the worker behind any render already queued for this document, so the
            // close runs after those renders finish.
            WORKER.execute(() -> pdfiumCore.closeDocument(doc));
        }
        super.onDetachedFromWindow();
    }

    /** Settings of one load, all chainable; load() starts it. */
    public class Configurator {
        private final DocumentSource source;
        /**
         * Gathered here and handed to the view when load() runs.
         */
        private final PdfCallbacks callbacks = new PdfCallbacks();
        private int defaultPage;
        /**
         * Passed to the source's openDocument; null unless set.
         */
        private String password;
        private PdfControls pdfControls;
        private boolean swipeEnabled = true;
        private boolean doubleTapEnabled = true;
        private boolean annotationsEnabled;
        private boolean antialiasing = true;
        private boolean scrollBarEnabled;
        private boolean linksEnabled = true;
        private boolean dualPage;
        private boolean autoFit;
        private boolean flingEnabled = true;
        private int spacing;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private PageMode pageMode = PageMode.SINGLE;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enable) {
            swipeEnabled = enable;
            return this;
        }

        public Configurator enableDoubleTap(boolean enable) {
            doubleTapEnabled = enable;
            return this;
        }

        public Configurator enableAnnotations(boolean enable) {
            annotationsEnabled = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Stores a SizeListener in this load's callbacks; showPage calls notifySizeChanged on them
         * with the page and page count.
         */
        public Configurator onPageChange(SizeListener listener) {
            callbacks.setSizeListener(listener);
            return this;
        }

        public Configurator onLoadComplete(LoadCompleteListener listener) {
            callbacks.setLoadCompleteListener(listener);
            return this;
        }

        public Configurator onTap(TouchListener listener) {
            callbacks.setTouchListener(listener);
            return this;
        }

        public Configurator setAntialiasing(boolean enable) {
            antialiasing = enable;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator pdfControls(PdfControls controls) {
            pdfControls = controls;
            return this;
        }

        public Configurator enableScrollBar(boolean enable) {
            scrollBarEnabled = enable;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableLinks(boolean enable) {
            linksEnabled = enable;
            return this;
        }

        public Configurator enableDualPage(boolean enable) {
            dualPage = enable;
            return this;
        }

        public Configurator autoFit(boolean enable) {
            autoFit = enable;
            return this;
        }

        public Configurator enableFling(boolean enable) {
            flingEnabled = enable;
            return this;
        }

        public Configurator setFitPolicy(FitPolicy policy) {
            fitPolicy = policy;
            return this;
        }

        public Configurator setPageMode(PageMode mode) {
            pageMode = mode;
            return this;
        }

        /**
         * open() writes view fields that the main-thread handler later reads, so call this from
         * the main thread. Each call starts a load that supersedes earlier ones.
         */
        public void load() {
            open(this);
        }
    }
}
