/*
 * Holds the progress of one file download as three plain ints with getters and setters, and the
 * private Parcel constructor fills them back in a fixed order.
 */
package com.belnotix.myviapresse.network;

import android.os.Parcel;

public final class Download {

    private int progress;
    private int currentFileSize;
    private int totalFileSize;

    public Download() {
    }

    /**
     * Reads progress, then current size, then total size, so whatever writes the parcel must write
     * the three ints in that same order.
     */
    private Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readInt();
        totalFileSize = in.readInt();
    }

    public final int getProgress() {
        return progress;
    }

    public final int getCurrentFileSize() {
        return currentFileSize;
    }

    public final int getTotalFileSize() {
        return totalFileSize;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public final void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

}
