/*
 * Handles taps on library cards. For each LibraryItem holder it registers the base layout as the
 * click target. A tap plays a 75 ms shrink and a 75 ms restore on the tapped view, and when the
 * restore ends it opens DetailsActivity with the card's wokey as the ID extra.
 */
package com.belnotix.myviapresse.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.utils.ActivityUtils;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

public class LibraryClickHook extends ClickEventHook<IItem<?, ?>> {

    LibraryClickHook() {
    }

    @Override
    public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
        // Only LibraryItem holders supply a click target; any other holder gets null instead of a
        // list.
        if (viewHolder instanceof LibraryItem.ViewHolder) {
            return CollectionsKt.listOf(((LibraryItem.ViewHolder) viewHolder).getBaseLayout());
        }
        return null;
    }

    @Override
    public void onClick(final View v, int position, FastAdapter<IItem<?, ?>> adapter, final IItem<?, ?> item) {
        // Every item kind's clicks reach this hook, so non-library items are skipped.
        if (!(item instanceof LibraryItem)) return;

        // The Config is fetched at tap time, but getWokey() is read only in the final end action,
        // so the value present about 150 ms later is the one sent.
        final LibraryItem.Config config = ((LibraryItem) item).getConfig();

        // Shrink, grow back, then open the details screen
        ViewPropertyAnimator vpa = v.animate();
        AnimUtilsKt.scaleXY(vpa, 0.9f).setDuration(75).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ViewPropertyAnimator vpa2 = v.animate();
                AnimUtilsKt.scaleXY(vpa2, 1.0f).setDuration(75).withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                        intent.putExtra("TYPE", "lib");
                        // A null wokey is still put under ID, as a null string extra.
                        intent.putExtra("ID", config.getWokey());
                        ActivityUtils.INSTANCE.launch(v.getContext(), intent);
                    }
                });
            }
        });

    }

}
