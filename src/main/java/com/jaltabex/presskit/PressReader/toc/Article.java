/*
 * Gson model for one table-of-contents article that maps the JSON keys title, article, thumbnail,
 * page and words onto string fields, each kept as an empty string when its key is absent.
 */
package com.jaltabex.presskit.PressReader.toc;

import com.google.gson.annotations.SerializedName;

public final class Article {

    @SerializedName("title")
    private String title = "";
    @SerializedName("article")
    private String body = "";
    @SerializedName("thumbnail")
    private String thumbnail = "";
    @SerializedName("page")
    private String page = "";
    @SerializedName("words")
    private String words = "";

    public final String getBody() {
        return this.body;
    }

    /**
     * The article's id is its file id, the body read from the key "article".
     */
    public final String getId() {
        return this.body;
    }

    /**
     * Returns the raw JSON string, for example "12", which TocAdapter shows after "Page ".
     */
    public final String getPage() {
        return this.page;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getTitle() {
        return this.title;
    }
}
