package com.example.pressreader.progress;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A rendered slice of a page: the page, its bitmap, the slice bounds as fractions of the page, whether
 * it is a thumbnail and its cache order.
 */
public class RenderResult {
    private final int page;
    private final Bitmap bitmap;
    private final RectF bounds;
    private final boolean thumbnail;
    private final int cacheOrder;

    public RenderResult(int page, Bitmap bitmap, RectF bounds, boolean thumbnail, int cacheOrder) {
        this.page = page;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
    }

    public int getPage() {
        return page;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }
}
