/*
 * Serializable holder of seven string fields, all mutable through setters, plus a method that
 * builds a cover image address from the key. The base address comes from the server.url system
 * property, with a built-in default when that property is unset.
 */
package com.belnotix.myviapresse.models;

import java.io.Serializable;

/**
 * Java object serialization can write instances of this class, and every field is a String, so all
 * of them serialize.
 */
public final class LibMag implements Serializable {

    private String key;
    private String name;
    private String number;
    private String issues;
    private String reader_key;
    private String origin;
    private String date;

    public LibMag(String key, String name, String number, String issues, String reader_key, String origin, String date) {
        this.key = key;
        this.name = name;
        this.number = number;
        this.issues = issues;
        this.reader_key = reader_key;
        this.origin = origin;
        this.date = date;
    }


    /**
     * Joins key and size with hyphens after the cover- prefix: key "k1" and size 3 end in
     * "cover-k1-3". A null key yields "cover-null-3". The size is not range-checked.
     */
    public final String getCoverUrl(int size) {
        // The property is read on every call, so changing server.url at run time changes the URLs
        // built afterwards. The base and the path are joined with no slash added or trimmed.
        return System.getProperty("server.url", "https://library.wobook.com") + "/cover-" + this.key + "-" + size;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getIssues() {
        return this.issues;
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

    public final String getOrigin() {
        return this.origin;
    }

    public final String getReader_key() {
        return this.reader_key;
    }

    public final void setDate(String date) {
        this.date = date;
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

    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    public final void setReader_key(String reader_key) {
        this.reader_key = reader_key;
    }
}
