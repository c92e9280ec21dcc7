/*
 * Carries an issue's descriptive fields, which Jackson reads through the annotated constructor.
 * Keys missing from the JSON leave the boxed fields null rather than zero or false, and unknown
 * keys are skipped. Code that unboxes the results of getPages, getRatio or getSample must check
 * for null first, or unboxing throws.
 */
package com.belnotix.wobookreader.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Metadata {

    private String bgcolor;
    private String name;
    private Integer pages;
    private Float ratio;
    private Boolean sample;
    /**
     * The getter returns this same array, so writes into the returned array change this object's
     * state.
     */
    private int[] widths;

    @JsonCreator
    public Metadata(@JsonProperty(value = "name") String name,
                    @JsonProperty(value = "pages") Integer pages,
                    @JsonProperty(value = "sample") Boolean sample,
                    @JsonProperty(value = "ratio") Float ratio,
                    @JsonProperty(value = "bgcolor") String bgcolor,
                    @JsonProperty(value = "widths") int[] widths) {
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
