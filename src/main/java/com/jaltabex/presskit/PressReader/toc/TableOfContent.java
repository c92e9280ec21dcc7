/*
 * Gson model for a whole table of contents: key, name and number strings, an integer date, and the
 * section list read from the JSON key toc. Absent keys leave empty strings, a zero date and an
 * empty list.
 */
package com.jaltabex.presskit.PressReader.toc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TableOfContent {

    @SerializedName("key")
    private String key = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("number")
    private String number = "";
    @SerializedName("date")
    private int date;
    @SerializedName("toc")
    private ArrayList<TocSection> sections = new ArrayList<>();

    public final int getDate() {
        return this.date;
    }

    /**
     * The only setter here; TocAdapter uses the key as the folder name under downloads when it
     * looks up thumbnails.
     */
    public final void setKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final ArrayList<TocSection> getSections() {
        return this.sections;
    }
}
