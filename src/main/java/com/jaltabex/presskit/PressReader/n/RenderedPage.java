/*
 * Holds one rendered page: its page index, a thumbnail bitmap, its bounds rectangle, a visibility
 * flag and a rotation. Everything is set in the constructor, and only the rotation can change
 * afterwards.
 */
package com.jaltabex.presskit.PressReader.n;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Container of rendered page
 * */
public class RenderedPage {

    private int page;
    private Bitmap thumbnail;
    private RectF bounds;
    private boolean visible;
    private int rotation;



    public RenderedPage(int page, Bitmap thumb, RectF bounds, boolean visible, int rotation) {
        this.page = page;
        this.thumbnail = thumb;
        this.bounds = bounds;
        this.visible = visible;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPage() {
        return page;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Two pages are equal when their page index and all four bounds edges match exactly. The
     * thumbnail, visibility and rotation are not compared, so re-rendering the same area counts as
     * the same page.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RenderedPage))
            return false;
        RenderedPage other = (RenderedPage)obj;
        return other.getPage() == page && other.getBounds().left == bounds.left && other
                .getBounds().right == bounds.right && other
                .getBounds().top == bounds.top && other
                .getBounds().bottom == bounds.bottom;
    }
}
