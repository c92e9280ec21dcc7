/*
 * Gson model for one table-of-contents section, holding its page and title strings and the
 * articles read from the JSON key articles; absent keys leave empty defaults.
 */
package com.jaltabex.presskit.PressReader.toc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TocSection {

    @SerializedName("page")
    private String page = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("articles")
    private ArrayList<Article> articles = new ArrayList<>();

    public final ArrayList<Article> getArticles() {
        return this.articles;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getPage() {
        return this.page;
    }
}
