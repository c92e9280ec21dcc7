package reader.kit.app;

import com.jaltabex.presskit.R;

/**
 * Layouts of the presskit article screen; each is the id aapt generated.
 */
public final class LayoutRes {
    public static final int activity_article = R.layout.activity_article;

    private LayoutRes() {
    }
}
