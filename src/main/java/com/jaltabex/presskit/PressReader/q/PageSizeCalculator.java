/*
 * Works out on-screen page sizes from a reference page size (originalSize), a view size and the
 * viewport, following a FitPolicy. The constructor runs calculateSizes once to fix pageSize,
 * scaledSize and the shared ratios fitRatio and scaleFactor. calculateSize later reuses those
 * ratios for each page, unless autoFit is set, in which case it takes the viewport dimensions
 * directly. Each mode fills in only the ratio its own path reads. WIDTH leaves fitRatio at 0, and
 * HEIGHT leaves scaleFactor at 0, but the sizing helper chosen for each mode ignores the unused
 * dimension.
 */
package com.jaltabex.presskit.PressReader.q;

import android.util.Log;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class PageSizeCalculator {

    private FitPolicy mode;
    private boolean autoFit;
    private final Size originalSize;
    private final Size viewSize;
    private final Size viewportSize;
    /**
     * Height scale for the BOTH and HEIGHT modes, set as scaledSize height divided by viewSize
     * height.
     */
    private float fitRatio;
    /**
     * Width scale for the BOTH and WIDTH modes, set as pageSize width divided by originalSize
     * width.
     */
    private float scaleFactor;
    private SizeF scaledSize;
    private SizeF pageSize;

    public PageSizeCalculator(FitPolicy mode, Size originalSize, Size viewSize, Size viewportSize, boolean autoFit) {
        this.mode = mode;
        this.originalSize = originalSize;
        this.viewSize = viewSize;
        this.viewportSize = viewportSize;
        this.autoFit = autoFit;
        calculateSizes();
    }

    /**
     * Height is fixed at maxHeight; width is floored. Example: height 800, width 600, maxHeight 400
     * give width floor(400 / 1.333) = 300.
     */
    private SizeF sizeForHeight(Size size, float maxHeight) {
        float height = maxHeight;
        float width = (float)Math.floor(height / (size.getHeight() / (float)size.getWidth()));
        return new SizeF(width, height);
    }

    /**
     * Fills maxWidth first, then shrinks to maxHeight if the height overflows. Example: 600x800
     * into 300x300 gives aspect 0.75 and height 400, which is over 300. The height becomes 300 and
     * the width floor(225) = 225.
     */
    private SizeF fitWithin(Size size, float maxWidth, float maxHeight) {
        float srcAspect = size.getWidth() / (float)size.getHeight();
        float width = maxWidth;
        float height = (float)Math.floor(width / srcAspect);
        if (height > maxHeight) {
            height = maxHeight;
            width = (float)Math.floor(height * srcAspect);
        }
        return new SizeF(width, height);
    }

    /**
     * Width is fixed and height is floored. Example: 600x800 at width 1080 gives 1080x1440.
     */
    private SizeF sizeForWidth(Size size, float maxWidth) {
        float srcAspect = size.getWidth() / (float)size.getHeight();
        float width = maxWidth;
        float height = (float)Math.floor(width / srcAspect);
        return new SizeF(width, height);
    }

    private void calculateSizes() {
        switch (mode) {
            // The reference page is fitted into the viewport, and its scale is applied to the
            // view's width, capped at the viewport height. The resulting height ratio then bounds
            // the page height.
            case BOTH:
                // Step 1: resize page size to fit into viewport size
                SizeF fittedPage = fitWithin(originalSize, viewportSize.getWidth(), viewportSize.getHeight());
                float pageScale = fittedPage.getWidth() / (float)originalSize.getWidth();
                // Step 2: use the scale value to fit the view size
                this.scaledSize = fitWithin(viewSize, viewSize.getWidth() * pageScale, viewportSize.getHeight());
                this.fitRatio = this.scaledSize.getHeight() / (float)viewSize.getHeight();
                // Step 3: use this to calculate the size for actual pages
                this.pageSize = fitWithin(originalSize, viewportSize.getWidth(), originalSize.getHeight() * fitRatio);
                scaleFactor = this.pageSize.getWidth() / (float)originalSize.getWidth();
                break;
            // Fits the view to the viewport height to get fitRatio, then applies that ratio to the
            // reference page height.
            case HEIGHT:
                scaledSize = sizeForHeight(viewSize, viewportSize.getHeight());
                fitRatio = scaledSize.getHeight() / (float)viewSize.getHeight();
                pageSize = sizeForHeight(originalSize, originalSize.getHeight() * fitRatio);
                break;
            // The page fills the viewport width, for example 600 wide into 1080 gives scaleFactor
            // 1.8, and the view width is scaled by the same factor.
            default:
                pageSize = sizeForWidth(originalSize, viewportSize.getWidth());
                scaleFactor = pageSize.getWidth() / (float)originalSize.getWidth();
                scaledSize = sizeForWidth(viewSize, viewSize.getWidth() * scaleFactor);
                break;
        }
    }

    public SizeF getScaledSize() {
        return scaledSize;
    }

    /**
     * Calculates the size of the given page, taking fit policy and autofit into account
     */
    public SizeF calculateSize(Size originalSize, boolean showTwo, boolean inverseMargin) {
        // A degenerate page of zero or negative size gets a 0x0 size and is skipped.
        if (originalSize.getWidth() <= 0 || originalSize.getHeight() <= 0)
            return new SizeF(0, 0);

        Log.println(Log.DEBUG, "calculate show", String.valueOf(showTwo));
        Log.println(Log.DEBUG, "calculate land", String.valueOf(inverseMargin));

        float widthSize;
        // Two-up without inverseMargin halves the original width so each page gets half the width.
        // With autoFit, both branches use the full viewport width.
        if (showTwo && !inverseMargin) {
            if (!autoFit) {
                widthSize = originalSize.getWidth() / 2f;
                widthSize *= scaleFactor;
            } else {
                widthSize = viewportSize.getWidth();
            }
            Log.d("calculate", "good");
        } else {

            if (!autoFit) {
                widthSize = originalSize.getWidth();
                widthSize *= scaleFactor;
            } else {
                widthSize = viewportSize.getWidth();
            }
        }

        // Without autoFit, the height comes from fitRatio, which is 0 in WIDTH mode, but
        // sizeForWidth ignores height.
        float heightSize = (autoFit) ? viewportSize.getHeight() : originalSize.getHeight() * fitRatio;
        switch (mode) {
            case BOTH:
                return fitWithin(originalSize, widthSize, heightSize);
            case HEIGHT:
                return sizeForHeight(originalSize, heightSize);
            default:
                return sizeForWidth(originalSize, widthSize);
        }
    }

    public SizeF getPageSize() {
        return pageSize;
    }

}
