package com.belnotix.wobookreader.models;

import e.c.a.a.i_2;
import e.c.a.a.q;
import e.c.a.a.v;

@q(ignoreUnknown = true)
public final class Metadata {

    private String bgcolor;
    private String name;
    private Integer pages;
    private Float ratio;
    private Boolean sample;
    private int[] widths;

    @i_2
    public Metadata(@v(value = "name") String name,
                    @v(value = "pages") Integer pages,
                    @v(value = "sample") Boolean sample,
                    @v(value = "ratio") Float ratio,
                    @v(value = "bgcolor") String bgcolor,
                    @v(value = "widths") int[] widths) {
        this.name = name;
        this.pages = pages;
        this.sample = sample;
        this.ratio = ratio;
        this.bgcolor = bgcolor;
        this.widths = widths;
    }

    public final String getBgcolor() {
        return bgcolor;
    }

    public final String getName() {
        return name;
    }

    public final Integer getPages() {
        return pages;
    }

    public final Float getRatio() {
        return ratio;
    }

    public final Boolean getSample() {
        return sample;
    }

    public final int[] getWidths() {
        return widths;
    }

    public final void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPages(Integer pages) {
        this.pages = pages;
    }

    public final void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public final void setSample(Boolean sample) {
        this.sample = sample;
    }

    public final void setWidths(int[] widths) {
        this.widths = widths;
    }

}
