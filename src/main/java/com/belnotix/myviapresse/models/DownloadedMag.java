/*
 * Holds one downloaded entry as Jackson reads it from JSON. The constructor takes the meta object
 * and the cover_path key, and unknown keys are skipped rather than failing.
 */
package com.belnotix.myviapresse.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class DownloadedMag {
    private String number;
    private Integer position;
    private Metadata meta;
    private String wokey;
    private String coverPath;

    /**
     * number, position and wokey are not creator parameters, so Jackson sets them through their
     * setters when matching keys appear, and leaves them null otherwise.
     */
    @JsonCreator
    public DownloadedMag(@JsonProperty("meta") Metadata meta, @JsonProperty("cover_path") String coverPath) {
        this.meta = meta;
        this.coverPath = coverPath;
    }

    public final String getCoverPath() {
        return coverPath;
    }

    public final Metadata getMeta() {
        return meta;
    }

    public final String getNumber() {
        return number;
    }

    /**
     * The value is boxed, so it is null until set, and unboxing it then throws
     * NullPointerException.
     */
    public final Integer getPosition() {
        return position;
    }

    public final String getWokey() {
        return wokey;
    }

    public final void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public final void setMeta(Metadata meta) {
        this.meta = meta;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final void setPosition(Integer position) {
        this.position = position;
    }

    public final void setWokey(String wokey) {
        this.wokey = wokey;
    }
}
