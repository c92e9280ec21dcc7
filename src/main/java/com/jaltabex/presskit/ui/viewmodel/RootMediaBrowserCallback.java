package com.jaltabex.presskit.ui.viewmodel;

import android.support.v4.media.MediaBrowserCompat;

public final class RootMediaBrowserCallback extends MediaBrowserCompat.SubscriptionCallback {

    /**
     * Package-private, so only this package creates it.
     */
    RootMediaBrowserCallback() {}
}
