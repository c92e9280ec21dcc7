package com.belnotix.wobookreader.models;

import e.c.a.a.i_2;
import e.c.a.a.v;
import e.e.b.x.c;

import j.z.d.k_2;

import java.util.HashMap;

public final class Page {

    @c(value = "1")
    private String page_1;
    @c(value = "2")
    private String page_2;
    @c(value = "3")
    private String page_3;
    @c(value = "4")
    private String page_4;
    @c(value = "5")
    private String page_5;
    @c(value = "6")
    private String page_6;
    @c(value = "7")
    private String page_7;
    @c(value = "8")
    private String page_8;
    @c(value = "9")
    private String page_9;
    @c(value = "path")
    private String path;

    @i_2
    public Page(@v(value = "1") String page_1,
                @v(value = "2") String page_2,
                @v(value = "3") String page_3,
                @v(value = "4") String page_4,
                @v(value = "5") String page_5,
                @v(value = "6") String page_6,
                @v(value = "7") String page_7,
                @v(value = "8") String page_8,
                @v(value = "9") String page_9,
                @v(value = "path") String path) {
        k_2.d(page_1, "page_1");
        k_2.d(page_2, "page_2");
        k_2.d(page_3, "page_3");
        k_2.d(page_4, "page_4");
        k_2.d(page_5, "page_5");
        k_2.d(page_6, "page_6");
        k_2.d(page_7, "page_7");
        k_2.d(page_8, "page_8");
        k_2.d(page_9, "page_9");
        k_2.d(path, "path");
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

    public final void setPage_1(String page_1) {
        k_2.d(page_1, "<set-?>");
        this.page_1 = page_1;
    }

    public final void setPage_2(String page_2) {
        k_2.d(page_2, "<set-?>");
        this.page_2 = page_2;
    }

    public final void setPage_3(String page_3) {
        k_2.d(page_3, "<set-?>");
        this.page_3 = page_3;
    }

    public final void setPage_4(String page_4) {
        k_2.d(page_4, "<set-?>");
        this.page_4 = page_4;
    }

    public final void setPage_5(String page_5) {
        k_2.d(page_5, "<set-?>");
        this.page_5 = page_5;
    }

    public final void setPage_6(String page_6) {
        k_2.d(page_6, "<set-?>");
        this.page_6 = page_6;
    }

    public final void setPage_7(String page_7) {
        k_2.d(page_7, "<set-?>");
        this.page_7 = page_7;
    }

    public final void setPage_8(String page_8) {
        k_2.d(page_8, "<set-?>");
        this.page_8 = page_8;
    }

    public final void setPage_9(String page_9) {
        k_2.d(page_9, "<set-?>");
        this.page_9 = page_9;
    }

    public final void setPath(String path) {
        k_2.d(path, "<set-?>");
        this.path = path;
    }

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
