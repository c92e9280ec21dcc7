/*
 * Republishes view ids of com.jaltabex.presskit's R class as constants of app.resources, one field
 * per id under the same name, so callers can refer to them without importing that R. It keeps no
 * state and has no methods.
 */
package app.resources;

import com.jaltabex.presskit.R;

/**
 * View ids of the presskit reader's layouts, under the names its screens and adapters use; each is
 * the id aapt generated.
 */
public final class IdRes {
    /**
     * Each field keeps its id's exact spelling, mixed case and underscores included, so renaming a
     * field leaves the layouts untouched but breaks every caller that uses the old name.
     */
    public static final int ArticleLayout = R.id.ArticleLayout;
    public static final int Progressbardownload = R.id.Progressbardownload;
    public static final int back_button_article = R.id.back_button_article;
    public static final int cardview = R.id.cardview;
    public static final int decrease_button_article = R.id.decrease_button_article;
    public static final int increase_button_article = R.id.increase_button_article;
    public static final int logo = R.id.logo;
    public static final int page_tv = R.id.page_tv;
    public static final int pdf_button = R.id.pdf_button;
    public static final int speaker_article = R.id.speaker_article;
    public static final int stop_button_article = R.id.stop_button_article;
    public static final int thumbnail = R.id.thumbnail;
    public static final int toc_button_article = R.id.toc_button_article;
    public static final int toc_iv = R.id.toc_iv;
    public static final int toc_tv = R.id.toc_tv;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_error = R.id.tv_error;
    public static final int tv_error_article = R.id.tv_error_article;
    public static final int tv_page = R.id.tv_page;
    public static final int tv_title = R.id.tv_title;
    public static final int vpArticle_read = R.id.vpArticle_read;
    public static final int webView = R.id.webView;

    /**
     * Private, so the class is only a holder of constants and is never instantiated.
     */
    private IdRes() {
    }
}
