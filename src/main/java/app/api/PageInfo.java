/*
 * Holds a title, a page and a description. The constructor rejects null for all three, and the
 * fields are final, so the getters never return null.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class PageInfo
{
    private final String title;
    private final String page;
    private final String desc;

    public PageInfo(String title, String page, String desc)
    {
        // The checks run in parameter order, so the exception names the first null argument.
        Intrinsics.checkParameterIsNotNull(title, "title");

        Intrinsics.checkParameterIsNotNull(page, "page");

        Intrinsics.checkParameterIsNotNull(desc, "desc");
        this.title = title;
        this.page = page;
        this.desc = desc;
    }

    public final String getDesc()
    {
        return this.desc;
    }

    public final String getPage()
    {
        return this.page;
    }

    public final String getTitle()
    {
        return this.title;
    }
}
