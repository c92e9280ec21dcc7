/*
 * Holds one issue's metadata as Gson reads it from the API, with each field bound to a JSON key by
 * SerializedName. Because a no-argument constructor exists, Gson starts from its defaults, so a
 * key absent from the JSON keeps its default while an explicit null is stored as null. The full
 * constructor rejects null strings, and the mask constructor turns selected arguments into
 * defaults before calling it. equals, hashCode and toString cover all eleven fields.
 */
package com.example.pressreader.Network;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Issue {
    @SerializedName("key")
    private final String key;
    @SerializedName("name")
    private final String name;

    @SerializedName("number")
    private final String number;

    @SerializedName("date")
    private final int date;

    /**
     * Defaults to true, not false, when the no-argument or mask constructor fills it, so a JSON
     * without sample reads as a sample.
     */
    @SerializedName("sample")
    private final boolean sample;

    @SerializedName("pages")
    private final String pages;

    @SerializedName("pdf")
    private final String pdf;

    @SerializedName("bg_color")
    private final String bgColor;

    @SerializedName("summary")
    private final String summary;

    @SerializedName("description")
    private final String description;

    @SerializedName("zoom_factor")
    private final int zoomFactor;


    public final String getKey() {
        return key;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    public final int getDate() {
        return date;
    }

    public final boolean isSample() {
        return sample;
    }

    public final String getPages() {
        return pages;
    }

    public final String getPdf() {
        return pdf;
    }

    public final String getBgColor() {
        return bgColor;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getDescription() {
        return description;
    }

    public final int getZoomFactor() {
        return zoomFactor;
    }

    /**
     * Each of the eight String parameters must be non-null or its check throws; date, sample and
     * zoomFactor are primitives and take any value.
     */
    public Issue(String key, String name, String number, int date, boolean sample, String pages, String pdf, String bgColor, String summary, String description, int zoomFactor) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(pages, "pages");
        Intrinsics.checkNotNullParameter(pdf, "pdf");
        Intrinsics.checkNotNullParameter(bgColor, "bg_color");
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(description, "description");
        this.key = key;
        this.name = name;
        this.number = number;
        this.date = date;
        this.sample = sample;
        this.pages = pages;
        this.pdf = pdf;
        this.bgColor = bgColor;
        this.summary = summary;
        this.description = description;
        this.zoomFactor = zoomFactor;
    }

    /**
     * Mask 2047 sets all eleven bits, 1 through 1024, so every string becomes "", date and
     * zoomFactor 0 and sample true; the null arguments are never used.
     */
    public Issue() {
        this(null, null, null, 0, false, null, null, null, null, null, 0, 2047, null);
    }

    @Override
    public String toString() {
        // Labels bgColor and zoomFactor by their JSON names, bg_color and zoom_factor.
        return "Issue(key=" + this.key + ", name=" + this.name + ", number=" + this.number + ", date=" + this.date + ", sample=" + this.sample + ", pages=" + this.pages + ", pdf=" + this.pdf + ", bg_color=" + this.bgColor + ", summary=" + this.summary + ", description=" + this.description + ", zoom_factor=" + this.zoomFactor + ")";
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, counting a null string as 0
        // and sample as 1 or 0, so two equal Issues give the same hash.
        String value = this.key;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.number;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.date) * 31;
        int sampleValue = this.sample ? 1 : 0;
        result = (result + (sampleValue != 0 ? 1 : sampleValue)) * 31;
        value = this.pages;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.pdf;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.bgColor;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.summary;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.description;
        return (result + (value != null ? value.hashCode() : 0)) * 31 + this.zoomFactor;
    }

    @Override
    public boolean equals(Object other) {
        // The same object gives true at once; otherwise other must be an Issue whose eleven fields
        // all match, with strings compared null-safely through Intrinsics.areEqual.
        if (this != other) {
            if (other instanceof Issue) {
                Issue issue = (Issue)other;
                if (Intrinsics.areEqual(this.key, issue.key) && Intrinsics.areEqual(this.name, issue.name) && Intrinsics.areEqual(this.number, issue.number) && this.date == issue.date && this.sample == issue.sample && Intrinsics.areEqual(this.pages, issue.pages) && Intrinsics.areEqual(this.pdf, issue.pdf) && Intrinsics.areEqual(this.bgColor, issue.bgColor) && Intrinsics.areEqual(this.summary, issue.summary) && Intrinsics.areEqual(this.description, issue.description) && this.zoomFactor == issue.zoomFactor) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    // Each bit set in mask replaces the matching argument with its default value
    public Issue(String key, String name, String number, int date, boolean sample, String pages, String pdf, String bgColor, String summary, String description, int zoomFactor, int mask, DefaultConstructorMarker marker) {
        // For example, mask 64 | 512 = 576 replaces pdf and description with "" and passes the
        // rest through; the result still meets the full constructor's null checks, so unmasked
        // strings must be non-null.
        this((mask & 1) != 0 ? "" : key,
                (mask & 2) != 0 ? "" : name,
                (mask & 4) != 0 ? "" : number,
                (mask & 8) != 0 ? 0 : date,
                (mask & 16) != 0 ? true : sample,
                (mask & 32) != 0 ? "" : pages,
                (mask & 64) != 0 ? "" : pdf,
                (mask & 128) != 0 ? "" : bgColor,
                (mask & 256) != 0 ? "" : summary,
                (mask & 512) != 0 ? "" : description,
                (mask & 1024) != 0 ? 0 : zoomFactor);
    }
}
