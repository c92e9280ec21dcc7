/*
 * Holds fifteen mutable fields, fourteen strings plus a nested list of further MagDetails under
 * archives. Three constructors chain together: the no-argument one calls the mask constructor with
 * every bit set. The mask constructor swaps each flagged argument for an empty default and then
 * calls the full constructor, which stores the values as given. getCoverUrl builds an image
 * address from key the same way LibMag does.
 */
package com.belnotix.myviapresse.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class MagDetails {

    private String type;
    private String key;
    private String name;
    private String number;
    private String date;
    private String reader_key;
    private String description;
    private String summary;
    /**
     * The list holds entries of this same type, so the structure can nest, and the no-argument
     * constructor starts it as an empty list rather than null.
     */
    private ArrayList<MagDetails> archives;
    private String unit_offer_id;
    /**
     * Prices are kept as strings, not parsed numbers, so any arithmetic on them needs a conversion
     * first.
     */
    private String unit_price;
    private String sub_offer_id;
    private String sub_price;
    private String sku;
    private String issues;

    /**
     * Stores every argument as passed, nulls included, with no checks or copying, so the archives
     * list is kept by reference.
     */
    public MagDetails(String type, String key, String name, String number, String date, String reader_key, String description, String summary, ArrayList<MagDetails> archives, String unit_offer_id, String unit_price, String sub_offer_id, String sub_price, String sku, String issues) {
        this.type = type;
        this.key = key;
        this.name = name;
        this.number = number;
        this.date = date;
        this.reader_key = reader_key;
        this.description = description;
        this.summary = summary;
        this.archives = archives;
        this.unit_offer_id = unit_offer_id;
        this.unit_price = unit_price;
        this.sub_offer_id = sub_offer_id;
        this.sub_price = sub_price;
        this.sku = sku;
        this.issues = issues;
    }

    public MagDetails() {
        // 32767 is 2^15 - 1, so all fifteen mask bits are set and every field gets its default: an
        // empty string for each string field and a new empty ArrayList for archives. The null
        // arguments passed here are therefore never stored.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32767, null);
    }


    // Each set bit in mask replaces the matching argument with its default value.
    public MagDetails(String type, String key, String name, String number, String date, String reader_key, String description, String summary, ArrayList archives, String unit_offer_id, String unit_price, String sub_offer_id, String sub_price, String sku, String issues, int mask, DefaultConstructorMarker marker) {
        // Bit n (value 2^n) controls the nth parameter in declaration order, from type at bit 0 to
        // issues at bit 14. For example, mask 3 sets bits 0 and 1, so type and key become empty
        // strings while the other arguments pass through, and mask 256 alone replaces only
        // archives with a new empty list. The issues test is written as == 0 with its branches
        // swapped, which gives the same result as the others.
        this((mask & 1) != 0 ? "" : type, (mask & 2) != 0 ? "" : key, (mask & 4) != 0 ? "" : name, (mask & 8) != 0 ? "" : number, (mask & 16) != 0 ? "" : date, (mask & 32) != 0 ? "" : reader_key, (mask & 64) != 0 ? "" : description, (mask & 128) != 0 ? "" : summary, (mask & 256) != 0 ? new ArrayList() : archives, (mask & 512) != 0 ? "" : unit_offer_id, (mask & 1024) != 0 ? "" : unit_price, (mask & 2048) != 0 ? "" : sub_offer_id, (mask & 4096) != 0 ? "" : sub_price, (mask & 8192) != 0 ? "" : sku, (mask & 16384) == 0 ? issues : "");
    }


    /**
     * Returns the stored list itself, so adding to it changes this object's archives.
     */
    public final ArrayList<MagDetails> getArchives() {
        return archives;
    }

    /**
     * Uses the same cover scheme as LibMag: key "k1" and size 2 end in "cover-k1-2".
     */
    public final String getCoverUrl(int size) {
        // Reads server.url on each call, and a null key gives cover-null-2.
        return System.getProperty("server.url", "https://library.wobook.com") + "/cover-" + this.key + "-" + size;
    }

    public final String getDate() {
        return date;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIssues() {
        return this.issues;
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

    public final String getReader_key() {
        return reader_key;
    }

    public final String getSku() {
        return sku;
    }

    public final String getSub_offer_id() {
        return sub_offer_id;
    }

    public final String getSub_price() {
        return sub_price;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getType() {
        return type;
    }

    public final String getUnit_offer_id() {
        return unit_offer_id;
    }

    public final String getUnit_price() {
        return unit_price;
    }

    public final void setArchives(ArrayList<MagDetails> archives) {
        this.archives = archives;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setIssues(String issues) {
        this.issues = issues;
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

    public final void setReader_key(String reader_key) {
        this.reader_key = reader_key;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }

    public final void setSub_offer_id(String sub_offer_id) {
        this.sub_offer_id = sub_offer_id;
    }

    public final void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUnit_offer_id(String unit_offer_id) {
        this.unit_offer_id = unit_offer_id;
    }

    public final void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
