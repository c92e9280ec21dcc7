/*
 * Wraps one list of DownloadedMag entries, set once in the constructor and returned as that same
 * list object.
 */
package com.belnotix.myviapresse.models;

import java.util.ArrayList;

public final class DownloadResponse {

    private final ArrayList<DownloadedMag> downloads;

    public DownloadResponse(ArrayList<DownloadedMag> downloads) {
        this.downloads = downloads;
    }


    public final ArrayList<DownloadedMag> getDownloads() {
        return downloads;
    }
}
