/*
 * Feeds a horizontal RecyclerView with magazine tiles built from a shared BuyItem.Config,
 * rereading its list on every count, type and bind call rather than copying it. getItemViewType
 * picks a tile kind by position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands either the list entry or the category data to the holder. Each holder's
 * click plays a shrink-and-restore animation and only then starts an activity, passing its data as
 * Gson JSON extras.
 */
package com.belnotix.myviapresse.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.activities.DetailsActivity;
import com.belnotix.myviapresse.activities.MagazineListActivity;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.utils.ActivityUtils;
import com.belnotix.myviapresse.utils.CustomTextView;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class BuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Size handed to Mag.getCoverUrl for every cover this adapter loads.
     */
    public static final int COVER_SIZE = 480;
    public static final int MAG_ITEM_TYPE_ID = 0;
    public static final int MORE_ITEM_TYPE_ID = 1;

    private final BuyItem.Config config;


    public BuyAdapter(BuyItem.Config config) {
        this.config = config;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than MAG_ITEM_TYPE_ID, including an unknown value, gets the "more"
        // layout.
        if (viewType == MAG_ITEM_TYPE_ID) {
            return new MagViewHolder(inflate(parent, R.layout.item_buy_mag));
        } else {
            return new MoreViewHolder(inflate(parent, R.layout.item_buy_more));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses by holder class rather than by viewType, so the binding matches whatever
        // onCreateViewHolder built.
        if (holder instanceof MagViewHolder) {
            ((MagViewHolder) holder).bind(config.getListMag() != null ? config.getListMag().get(position) : null);
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind(config.getIdCategory(), config.getTitleCategory(), config.getListMag());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; with three mags the count is 3.
        if (config.getListMag() == null) return 0;
        return config.getListMag().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are magazine tiles: for a list of 3, positions 0 to 2 return
        // MAG_ITEM_TYPE_ID, and only an index of 3 or more would return MORE_ITEM_TYPE_ID.
        if (config.getListMag() != null && position < config.getListMag().size()) {
            return MAG_ITEM_TYPE_ID;
        } else {
            return MORE_ITEM_TYPE_ID;
        }
    }

    private View inflate(ViewGroup parent, @LayoutRes int layoutRes) {
        // attachToRoot is false because RecyclerView attaches the item itself; the parent is still
        // passed so the layout params from the XML are kept.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public static final class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(String idCategory, String titleCategory, ArrayList<Mag> listMag) {
            // Scales the tile to 90% over 75 ms, then back to full size over another 75 ms, and
            // only in the last end action opens the full list, so the launch comes about 150 ms
            // after the tap.
            itemView.setOnClickListener(it -> AnimUtilsKt.scaleXY(it.animate(), 0.9f)
                    .setDuration(75)
                    .withEndAction(() -> AnimUtilsKt.scaleXY(it.animate(), 1f)
                            .setDuration(75)
                            .withEndAction(() -> {
                                Intent intent = new Intent(itemView.getContext(), MagazineListActivity.class);
                                // NEW_TASK lets the start work when the holder's context is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // The TypeToken keeps the generic list type so Gson serializes
                                // each element as a Mag; a null listMag is written as JSON null.
                                Type listType = new TypeToken<List<? extends Mag>>() {}.getType();
                                String listJson = new Gson().toJson(listMag, listType);
                                intent.putExtra("ID", idCategory);
                                intent.putExtra("TITLE", titleCategory);
                                intent.putExtra("MAG", listJson);

                                ActivityUtils.INSTANCE.launch(itemView.getContext(), intent);
                            })));
        }
    }

    public static final class MagViewHolder extends RecyclerView.ViewHolder {
        public MagViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(Mag mag) {
            TextView tvName = (CustomTextView) itemView.findViewById(R.id.tv_name);
            // A null mag clears the name instead of leaving text from a recycled row, and the text
            // frame below is made visible on every bind for the same reason.
            tvName.setText(mag != null ? mag.getName() : null);

            ((LinearLayout) itemView.findViewById(R.id.text_frame)).setVisibility(View.VISIBLE);

            ImageView cover = (ImageView) itemView.findViewById(R.id.cover);
            // book_placeholder is passed along with the URL, which is null when mag is null.
            ViewUtilsKt.loadImg(cover, mag != null ? mag.getCoverUrl(COVER_SIZE) : null, R.drawable.book_placeholder);

            itemView.setOnClickListener(view -> AnimUtilsKt.scaleXY(view.animate(), 0.9f)
                    .setDuration(75)
                    .withEndAction(() -> AnimUtilsKt.scaleXY(view.animate(), 1f)
                            .setDuration(75)
                            .withEndAction(() -> {
                                Intent intent = new Intent(itemView.getContext(), DetailsActivity.class);

                                // With a null mag the details activity starts with no TYPE or MAG
                                // extras.
                                if (mag != null) {
                                    intent.putExtra("TYPE", mag.getType());
                                    intent.putExtra("MAG", new Gson().toJson(mag));
                                }

                                ActivityUtils.INSTANCE.launch(itemView.getContext(), intent);
                            })));
        }
    }

}
