/*
 * Handles taps on library-category rows. For each LibCategoryItem holder it registers the base
 * layout as the click target. A tap plays a short shrink-and-restore animation on the tapped view,
 * and only after both steps finish does it open DetailsActivity with the row's magazine as JSON.
 * The nested end actions capture the item, so its config is read when the second step ends, not at
 * the moment of the tap.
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

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import java.util.List;

class LibCategoryClickHook extends ClickEventHook<IItem<?, ?>> {
    LibCategoryClickHook() {
    }

    @Override
    public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
        // Only LibCategoryItem holders expose a click target; for any other holder type the hook
        // returns null instead of a list.
        if (viewHolder instanceof LibCategoryItem.ViewHolder) {
            return CollectionsKt.listOf(((LibCategoryItem.ViewHolder) viewHolder).getBaseLayout());
        }
        return null;
    }

    @Override
    public void onClick(final View v, int position, FastAdapter<IItem<?, ?>> adapter, final IItem<?, ?> item) {
        // The hook receives clicks for every item kind in the adapter, so anything that is not a
        // category item is ignored here.
        if (!(item instanceof LibCategoryItem)) return;
        // Shrink, grow back, then open the details screen
        ViewPropertyAnimator vpa = v.animate();
        // Each step lasts 75 ms, so the details screen opens about 150 ms after the tap. The
        // second step starts from the first step's end action, so the two never overlap.
        AnimUtilsKt.scaleXY(vpa, 0.9f).setDuration(75).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ViewPropertyAnimator vpa2 = v.animate();
                AnimUtilsKt.scaleXY(vpa2, 1.0f).setDuration(75).withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                        // Uses the same TYPE value as LibraryClickHook; this hook adds a MAG extra
                        // where that one adds ID.
                        intent.putExtra("TYPE", "lib");
                        // The magazine is passed to Gson and the result goes into the "MAG" extra.
                        // A null magazine is passed as it is.
                        intent.putExtra("MAG", new Gson()
                                .toJson(((LibCategoryItem) item).getConfig().getMagazine()));
                        ActivityUtils.INSTANCE.launch(v.getContext(), intent);
                    }
                });
            }
        });

    }

}
