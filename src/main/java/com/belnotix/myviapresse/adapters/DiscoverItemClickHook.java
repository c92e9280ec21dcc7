/*
 * Handles taps on DiscoverItem rows through their base layout. A tap shrinks the view to 95% and
 * back, then opens DetailsActivity. The Config is captured when the tap arrives, but its issue is
 * read only when the animation ends, so the extras reflect the Config at launch time. TYPE is the
 * fixed string "discover", not a value taken from the issue.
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
import com.belnotix.myviapresse.utils.ActivityUtils;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;

import app.api.Issue;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class DiscoverItemClickHook extends ClickEventHook<IItem<?, ?>> {
    @Override
    public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
        // Other holder types yield null, so this hook binds no views on them.
        if (viewHolder instanceof DiscoverItem.ViewHolder) {
            return CollectionsKt.listOf(((DiscoverItem.ViewHolder) viewHolder).getBaseLayout());
        }
        return null;
    }

    @Override
    public void onClick(View v, int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
        if (!(item instanceof DiscoverItem)) {
            return;
        }
        DiscoverItem discoverItem = (DiscoverItem) item;
        DiscoverItem.Config config = discoverItem.getConfig();
        ViewPropertyAnimator animate = v.animate();
        // Two 75 ms phases chained by end actions; the launch runs only after the view is back at
        // full scale.
        AnimUtilsKt.scaleXY(animate, 0.95f).setDuration(75).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ViewPropertyAnimator animate = v.animate();
                AnimUtilsKt.scaleXY(animate, 1.0f).setDuration(75).withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                        System.out.println("discoveritem");
                        Issue issue = config.getMagazine();
                        // Without an issue the activity still starts, with neither TYPE nor MAG
                        // set.
                        if (issue != null) {
                            System.out.println("discoveritem2");
                            intent.putExtra("TYPE", "discover");
                            String date = issue.getDate();
                            System.out.println(date);
                            String fromString = issue.toString();
                            System.out.println(fromString);
                            // MAG carries the whole Issue as Gson JSON, paired with the TYPE set
                            // above.
                            intent.putExtra("MAG", new Gson().toJson(issue));
                        }
                        ActivityUtils.INSTANCE.launch(v.getContext(), intent);
                    }
                });
            }
        });
    }
}
