/*
 * Holds one issue as parsed from JSON: its metadata, the list of page entries, and two path
 * fragments that getThumbnail joins into a thumbnail location. Unknown JSON keys are ignored.
 * getPages() returns the stored list itself rather than a copy, so changes made through it are
 * seen by getThumbnail.
 */
package com.belnotix.wobookreader.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Magazine {

    private Metadata meta;
    private String thumbnails_path;
    private String pages_path;
    private ArrayList<Page> pages;

    @JsonCreator
    public Magazine(@JsonProperty(value = "meta") Metadata meta,
                    @JsonProperty(value = "thumbnails_path") String thumbnails_path,
                    @JsonProperty(value = "pages_path") String pages_path,
                    @JsonProperty(value = "pages") ArrayList<Page> pages) {
        this.meta = meta;
        this.thumbnails_path = thumbnails_path;
        this.pages_path = pages_path;
        this.pages = pages;
    }

    public final Metadata getMeta() {
        return meta;
    }

    public final ArrayList<Page> getPages() {
        return pages;
    }

    public final String getPages_path() {
        return pages_path;
    }

    /**
     * Joins pages_path, then the page's path, then thumbnails_path, with no separators added:
     * pages_path "p/", path "3/" and thumbnails_path "t.jpg" give "p/3/t.jpg". The index is
     * zero-based and goes straight to ArrayList.get, which throws for any index outside 0..size-1.
     */
    public final String getThumbnail(int page) {
        Page current = pages != null ? pages.get(page) : null;
        return "" + pages_path + (current != null ? current.getPath() : null) + thumbnails_path;
    }

    public final String getThumbnails_path() {
        return thumbnails_path;
    }

    public final void setMeta(Metadata meta) {
        this.meta = meta;
    }

    public final void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }

    public final void setPages_path(String pages_path) {
        this.pages_path = pages_path;
    }

    public final void setThumbnails_path(String thumbnails_path) {
        this.thumbnails_path = thumbnails_path;
    }
}
