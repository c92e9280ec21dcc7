package reader.kit.app;

import com.jaltabex.presskit.R;

/**
 * Arrays of the presskit article screen; each is the id aapt generated.
 */
public final class ArrayRes {
    public static final int bg_color = R.array.bg_color;

    private ArrayRes() {
    }
}
