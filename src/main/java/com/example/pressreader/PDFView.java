package com.example.pressreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.pressreader.exception.PageRenderException;
import com.example.pressreader.filter.PageFilter;
import com.example.pressreader.listener.DocumentLoadListener;
import com.example.pressreader.listener.PageChangeListener;
import com.example.pressreader.listener.TouchListener;
import com.example.pressreader.progress.RenderResult;
import com.jaltabex.presskit.PressReader.q.FitPolicy;
import com.jaltabex.presskit.PressReader.q.PageMode;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The issue reader's PDF view, one page at a time. fromFile(file) gives a Configurator whose load()
 * opens the document through PdfiumCore and shows its default page. It knows the page count and the
 * current page, jumps to a page (jumpTo, showPage, or a fling along the swipe direction), tells the
 * configured listeners of the load, of each page shown and of single taps, and draws the current
 * page, rendered to fit the view by a RenderingHandler on its own thread.
 */
public class PDFView extends View {
    private static final String TAG = PDFView.class.getSimpleName();

    /** Read by RenderingHandler. */
    boolean trackPages;
    boolean pageTracked;
    PdfFile pdfFile;

    private boolean keepRendering = true;
    private boolean documentLoaded;
    private boolean needThumbnail;
    private final List<Bitmap> manualThumbnails = new ArrayList<>();

    private boolean bestQuality;
    private float maxZoom = 1f;
    private int currentPage;
    private int pageCount;
    private Configurator configurator;

    private HandlerThread renderingThread;
    private RenderingHandler renderingHandler;
    private Bitmap pageBitmap;
    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                TouchListener listener = configurator == null ? null : configurator.onTap;
                return listener != null && listener.onSingleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (configurator == null || !configurator.enableSwipe || pdfFile == null) {
                    return false;
                }
                float velocity = configurator.swipeVertical ? velocityY : velocityX;
                float across = configurator.swipeVertical ? velocityX : velocityY;
                if (Math.abs(velocity) <= Math.abs(across)) {
                    return false;
                }
                // Flinging up (or left) brings the next page, down (or right) the previous one.
                showPage(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    /** Kept for the zoom factor; this view does not zoom. */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public boolean getKeepRendering() {
        return keepRendering;
    }

    /** While false, no page is rendered (the reader also stops its thumbnails on it). */
    public void setKeepRendering(boolean keepRendering) {
        this.keepRendering = keepRendering;
        if (keepRendering) {
            renderCurrentPage();
        }
    }

    public boolean getDocumentLoaded() {
        return documentLoaded;
    }

    public void setDocumentLoaded(boolean documentLoaded) {
        this.documentLoaded = documentLoaded;
    }

    public boolean getNeedThumbnail() {
        return needThumbnail;
    }

    public void setNeedThumbnail(boolean needThumbnail) {
        this.needThumbnail = needThumbnail;
    }

    /** Thumbnail renders that reached the view. */
    public List<Bitmap> getManualThumbnails() {
        return manualThumbnails;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Null until a document is open. */
    public PdfDocument.Meta getDocumentMeta() {
        return pdfFile == null ? null : pdfFile.getMetaData();
    }

    public void jumpTo(int page, boolean withAnimation) {
        showPage(page);
    }

    /** Shows the page (clamped to the document) and tells the page change listener. */
    public void showPage(int page) {
        if (pdfFile == null) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        renderCurrentPage();
        PageChangeListener listener = configurator.onPageChange;
        if (listener != null) {
            listener.onPageChanged(currentPage, pageCount);
        }
    }

    /** Called by RenderingHandler on the UI thread. */
    void onBitmapRendered(RenderResult result) {
        if (result.isThumbnail()) {
            manualThumbnails.add(result.getBitmap());
        } else if (result.getPage() == currentPage && pdfFile != null) {
            pageBitmap = result.getBitmap();
            invalidate();
        } else {
            result.getBitmap().recycle();
        }
    }

    /** Called by RenderingHandler on the UI thread. */
    void onPageError(PageRenderException ex) {
        Log.e(TAG, "Cannot render page " + ex.getPage(), ex);
    }

    private void load(Configurator config) {
        recycle();
        configurator = config;
        try {
            PdfiumCore core = new PdfiumCore(getContext());
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfFile = new PdfFile(core, core.newDocument(fd, config.password));
        } catch (IOException e) {
            Log.e(TAG, "Cannot open " + config.file, e);
            return;
        }
        pageCount = pdfFile.getPagesCount();
        paint.setFilterBitmap(config.antialiasing);
        renderingThread = new HandlerThread("PDF renderer");
        renderingThread.start();
        renderingHandler = new RenderingHandler(renderingThread.getLooper(), this);
        renderingHandler.startRendering();
        if (config.onLoad != null) {
            config.onLoad.onDocumentLoaded(pageCount);
        }
        jumpTo(config.defaultPage, false);
    }

    /** Closes the document and stops the rendering thread. */
    private void recycle() {
        if (renderingHandler != null) {
            renderingHandler.stopRendering();
            renderingThread.quitSafely();
            renderingHandler = null;
            renderingThread = null;
        }
        if (pdfFile != null) {
            pdfFile.dispose();
            pdfFile = null;
        }
        pageBitmap = null;
        pageCount = 0;
        currentPage = 0;
    }

    /** Asks for the current page fitted to the view by the fit policy. */
    private void renderCurrentPage() {
        if (pdfFile == null || renderingHandler == null || !keepRendering || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Size size = pdfFile.getPageSize(currentPage);
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            return;
        }
        float scaleX = getWidth() / (float) size.getWidth();
        float scaleY = getHeight() / (float) size.getHeight();
        float scale = configurator.pageFitPolicy == FitPolicy.WIDTH ? scaleX
                : configurator.pageFitPolicy == FitPolicy.HEIGHT ? scaleY : Math.min(scaleX, scaleY);
        renderingHandler.addRenderTask(currentPage, size.getWidth() * scale, size.getHeight() * scale,
                new RectF(0, 0, 1, 1), false, 0, bestQuality, configurator.annotationRendering);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderCurrentPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = pageBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f,
                    (getHeight() - bitmap.getHeight()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The options of one document load. The view shows one page at a time and does not zoom, so
     * enableDoubletap, spacing, autoSpacing, pageSnap, pageFling, fitEachPage, viewMode and
     * pageFilter are kept but change nothing in it.
     */
    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeVertical;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private DocumentLoadListener onLoad;
        private PageChangeListener onPageChange;
        private TouchListener onTap;
        private boolean annotationRendering;
        private String password;
        private PageFilter pageFilter;
        private boolean antialiasing = true;
        private int spacing;
        private boolean autoSpacing;
        private boolean pageSnap;
        private boolean pageFling;
        private boolean fitEachPage;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private PageMode viewMode = PageMode.CONTINUOUS;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(DocumentLoadListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(PageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onTap(TouchListener onTap) {
            this.onTap = onTap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator pageFilter(PageFilter pageFilter) {
            this.pageFilter = pageFilter;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            this.autoSpacing = autoSpacing;
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            this.fitEachPage = fitEachPage;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator viewMode(PageMode viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
