/*
 * Holds an article's title, thumbnail and page strings after checking at construction that none of
 * them is null.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleSummary
{
    private String title;
    private String thumbnail;
    private String page;

    /**
     * Every argument must be non-null: each Kotlin Intrinsics check throws at the first null
     * argument, before any field is assigned.
     */
    public ArticleSummary(String article, String title, String tumbnail, String page)
    {
        Intrinsics.checkParameterIsNotNull(article, "article");

        Intrinsics.checkParameterIsNotNull(title, "title");

        Intrinsics.checkParameterIsNotNull(tumbnail, "tumbnail");

        Intrinsics.checkParameterIsNotNull(page, "page");

        this.title = title;
        this.thumbnail = tumbnail;
        this.page = page;
    }

    public final String getPage()
    {
        return this.page;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final String getThumbnail()
    {
        return this.thumbnail;
    }
}
