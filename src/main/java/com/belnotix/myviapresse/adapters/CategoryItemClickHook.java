/*
 * Handles taps on CategoryItem rows, with the whole base layout as the tap target. A tap shrinks
 * the view to 90% and back, then opens DetailsActivity. The magazine goes along as its type plus a
 * JSON copy, read from the item's Config only when the animation ends.
 */
package com.belnotix.myviapresse.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.utils.ActivityUtils;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class CategoryItemClickHook extends ClickEventHook<IItem<?, ?>> {
    @Override
    public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
        // Other holder types yield null, so this hook binds no views on them.
        if (viewHolder instanceof CategoryItem.ViewHolder) {
            return CollectionsKt.listOf(((CategoryItem.ViewHolder) viewHolder).getBaseLayout());
        }
        return null;
    }

    @Override
    public void onClick(View v, int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
        if (!(item instanceof CategoryItem)) {
            return;
        }
        CategoryItem categoryItem = (CategoryItem) item;
        ViewPropertyAnimator animate = v.animate();
        // Each phase lasts 75 ms, so the activity starts about 150 ms after the tap; nested end
        // actions keep scale-down, scale-up and launch in that order.
        AnimUtilsKt.scaleXY(animate, 0.9f).setDuration(75).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ViewPropertyAnimator animate = v.animate();
                AnimUtilsKt.scaleXY(animate, 1.0f).setDuration(75).withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                        Mag mag = categoryItem.getConfig().getMagazine();
                        // Without a magazine the activity still starts, with neither extra set.
                        if (mag != null) {
                            intent.putExtra("TYPE", mag.getType());
                            intent.putExtra("MAG", new Gson().toJson(mag));
                        }
                        ActivityUtils.INSTANCE.launch(v.getContext(), intent);
                    }
                });
            }
        });
    }
}
