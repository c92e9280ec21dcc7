/*
 * Describes one page entry: nine tile strings under the JSON keys "1" to "9", plus a path that
 * Magazine.getThumbnail places between its two path fragments. Jackson maps these keys through the
 * annotated constructor, and Gson maps the same keys through @SerializedName on the fields. Every
 * constructor argument and every setter value is checked for null. tiles() regroups the nine
 * strings into a map keyed by zero-based index.
 */
package com.belnotix.wobookreader.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Page {

    @SerializedName(value = "1")
    private String page_1;
    @SerializedName(value = "2")
    private String page_2;
    @SerializedName(value = "3")
    private String page_3;
    @SerializedName(value = "4")
    private String page_4;
    @SerializedName(value = "5")
    private String page_5;
    @SerializedName(value = "6")
    private String page_6;
    @SerializedName(value = "7")
    private String page_7;
    @SerializedName(value = "8")
    private String page_8;
    @SerializedName(value = "9")
    private String page_9;
    @SerializedName(value = "path")
    private String path;

    /**
     * Each Intrinsics check runs before any field is assigned. A null in any of the ten arguments
     * throws, and no object is produced. So an entry that lacks one of the keys, for which Jackson
     * passes null, fails when it is built through this constructor.
     */
    @JsonCreator
    public Page(@JsonProperty(value = "1") String page_1,
                @JsonProperty(value = "2") String page_2,
                @JsonProperty(value = "3") String page_3,
                @JsonProperty(value = "4") String page_4,
                @JsonProperty(value = "5") String page_5,
                @JsonProperty(value = "6") String page_6,
                @JsonProperty(value = "7") String page_7,
                @JsonProperty(value = "8") String page_8,
                @JsonProperty(value = "9") String page_9,
                @JsonProperty(value = "path") String path) {
        Intrinsics.checkNotNullParameter(page_1, "page_1");
        Intrinsics.checkNotNullParameter(page_2, "page_2");
        Intrinsics.checkNotNullParameter(page_3, "page_3");
        Intrinsics.checkNotNullParameter(page_4, "page_4");
        Intrinsics.checkNotNullParameter(page_5, "page_5");
        Intrinsics.checkNotNullParameter(page_6, "page_6");
        Intrinsics.checkNotNullParameter(page_7, "page_7");
        Intrinsics.checkNotNullParameter(page_8, "page_8");
        Intrinsics.checkNotNullParameter(page_9, "page_9");
        Intrinsics.checkNotNullParameter(path, "path");
        this.page_1 = page_1;
        this.page_2 = page_2;
        this.page_3 = page_3;
        this.page_4 = page_4;
        this.page_5 = page_5;
        this.page_6 = page_6;
        this.page_7 = page_7;
        this.page_8 = page_8;
        this.page_9 = page_9;
        this.path = path;
    }

    public final String getPage_1() {
        return page_1;
    }

    public final String getPage_2() {
        return page_2;
    }

    public final String getPage_3() {
        return page_3;
    }

    public final String getPage_4() {
        return page_4;
    }

    public final String getPage_5() {
        return page_5;
    }

    public final String getPage_6() {
        return page_6;
    }

    public final String getPage_7() {
        return page_7;
    }

    public final String getPage_8() {
        return page_8;
    }

    public final String getPage_9() {
        return page_9;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Like every setter in this class, this rejects null with an exception before assigning, so no
     * setter can store null in a field.
     */
    public final void setPage_1(String page_1) {
        Intrinsics.checkNotNullParameter(page_1, "<set-?>");
        this.page_1 = page_1;
    }

    public final void setPage_2(String page_2) {
        Intrinsics.checkNotNullParameter(page_2, "<set-?>");
        this.page_2 = page_2;
    }

    public final void setPage_3(String page_3) {
        Intrinsics.checkNotNullParameter(page_3, "<set-?>");
        this.page_3 = page_3;
    }

    public final void setPage_4(String page_4) {
        Intrinsics.checkNotNullParameter(page_4, "<set-?>");
        this.page_4 = page_4;
    }

    public final void setPage_5(String page_5) {
        Intrinsics.checkNotNullParameter(page_5, "<set-?>");
        this.page_5 = page_5;
    }

    public final void setPage_6(String page_6) {
        Intrinsics.checkNotNullParameter(page_6, "<set-?>");
        this.page_6 = page_6;
    }

    public final void setPage_7(String page_7) {
        Intrinsics.checkNotNullParameter(page_7, "<set-?>");
        this.page_7 = page_7;
    }

    public final void setPage_8(String page_8) {
        Intrinsics.checkNotNullParameter(page_8, "<set-?>");
        this.page_8 = page_8;
    }

    public final void setPage_9(String page_9) {
        Intrinsics.checkNotNullParameter(page_9, "<set-?>");
        this.page_9 = page_9;
    }

    public final void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    /**
     * Builds a new map on each call, with key n holding page_(n+1). Key 0 is page_1 and key 8 is
     * page_9, so callers index from zero while the JSON keys start at one. Changes to the returned
     * map do not reach the fields, and a setter called later is not reflected in a map built
     * earlier.
     */
    public final HashMap<Integer, String> tiles() {
        HashMap<Integer, String> hashMap = new HashMap<>();
        hashMap.put(0, this.page_1);
        hashMap.put(1, this.page_2);
        hashMap.put(2, this.page_3);
        hashMap.put(3, this.page_4);
        hashMap.put(4, this.page_5);
        hashMap.put(5, this.page_6);
        hashMap.put(6, this.page_7);
        hashMap.put(7, this.page_8);
        hashMap.put(8, this.page_9);
        return hashMap;
    }
}
