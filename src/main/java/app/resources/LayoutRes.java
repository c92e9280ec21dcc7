package app.resources;

import com.jaltabex.presskit.R;

/**
 * Layout of the presskit text screen (TextActivity); the id aapt generated.
 */
public final class LayoutRes {
    public static final int activity_text = R.layout.activity_text;

    private LayoutRes() {
    }
}
