/*
 * Mutable pair of flags recording whether a touch was a single tap and whether it was a zoom, both
 * false unless set.
 */
package com.belnotix.wobookreader.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TouchEvent {

    private boolean singleTap;
    private boolean zoom;

    /**
     * Passes mask 3, which sets bits 1 and 2, so both arguments fall back to false and the values
     * passed alongside are ignored.
     */
    public TouchEvent() {
        this(false, false, 3, null);
    }

    public TouchEvent(boolean singleTap, boolean zoom) {
        this.singleTap = singleTap;
        this.zoom = zoom;
    }

    // Bits set in defaultsMask select the default (false) for the matching argument
    public TouchEvent(boolean singleTap, boolean zoom, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? false : singleTap,
                (defaultsMask & 2) != 0 ? false : zoom);
    }

    public final boolean getSingleTap() {
        return this.singleTap;
    }

    public final boolean getZoom() {
        return this.zoom;
    }

    public final void setSingleTap(boolean singleTap) {
        this.singleTap = singleTap;
    }

    public final void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

}
