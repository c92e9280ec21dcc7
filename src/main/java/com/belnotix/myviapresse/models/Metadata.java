/*
 * Holds the descriptive data of one item as Jackson reads it from JSON. The @JsonCreator
 * constructor binds thirteen named keys, and keys the class does not know are skipped instead of
 * failing. Numeric and flag fields are boxed, so a key missing from the JSON leaves them null, as
 * it does for the strings and the widths array. Every field can be replaced later through its
 * setter.
 */
package com.belnotix.myviapresse.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Metadata {

    private String bgcolor;
    private String name;
    private String date;
    private String key;
    private String number;
    private String summary;
    private String description;
    /**
     * pages, sample, ratio and zoom_factor can all be null, and unboxing one of them into a
     * primitive throws NullPointerException.
     */
    private Integer pages;
    private Boolean sample;
    private String sku;
    private Float ratio;
    private Integer zoom_factor;
    /**
     * A plain int array bound from a JSON array of numbers, left null by a JSON null or a missing
     * key.
     */
    private int[] widths;

    /**
     * The parameter order differs from the field order and from the assignment order below. A
     * caller building one by hand must follow this signature, not the field list: name comes
     * first, then key, sku and date.
     */
    @JsonCreator
    public Metadata(@JsonProperty("name") String name, @JsonProperty("key") String key, @JsonProperty("sku") String sku, @JsonProperty("date") String date, @JsonProperty("number") String number, @JsonProperty("summary") String summary, @JsonProperty("description") String description, @JsonProperty("pages") Integer pages, @JsonProperty("zoom_factor") Integer zoom_factor, @JsonProperty("sample") Boolean sample, @JsonProperty("ratio") Float ratio, @JsonProperty("bgcolor") String bgcolor, @JsonProperty("widths") int[] widths) {
        this.name = name;
        this.sku = sku;
        this.date = date;
        this.key = key;
        this.number = number;
        this.summary = summary;
        this.description = description;
        this.zoom_factor = zoom_factor;
        this.pages = pages;
        this.sample = sample;
        this.ratio = ratio;
        this.bgcolor = bgcolor;
        this.widths = widths;
    }

    public final String getBgcolor() {
        return bgcolor;
    }

    public final String getDate() {
        return date;
    }

    public final String getDescription() {
        return description;
    }

    public final String getKey() {
        return key;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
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

    public final String getSku() {
        return sku;
    }

    public final String getSummary() {
        return summary;
    }

    /**
     * Returns the stored array, so writes into it change this object's widths.
     */
    public final int[] getWidths() {
        return widths;
    }

    public final Integer getZoom_factor() {
        return zoom_factor;
    }

    public final void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNumber(String number) {
        this.number = number;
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

    public final void setSku(String sku) {
        this.sku = sku;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Keeps the given array by reference, so later writes by the caller show through.
     */
    public final void setWidths(int[] widths) {
        this.widths = widths;
    }

    public final void setZoom_factor(Integer zoom_factor) {
        this.zoom_factor = zoom_factor;
    }
}
