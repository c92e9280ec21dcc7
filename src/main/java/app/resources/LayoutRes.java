package app.resources;

import com.jaltabex.presskit.R;

/**
 * Layouts of the presskit text screen (TextActivity), the reader's download screen and its list
 * rows; each is the id aapt generated.
 */
public final class LayoutRes {
    public static final int activity_text = R.layout.activity_text;
    public static final int activity_download = R.layout.activity_download;
    public static final int list_search = R.layout.list_search;
    public static final int logo = R.layout.logo;
    public static final int row_toc = R.layout.row_toc;
    public static final int thumbnail_item = R.layout.thumbnail_item;

    private LayoutRes() {
    }
}
