/*
 * Defines a list row that shows one issue's cover, taken from an Issue held in a Config that the
 * constructor's builder fills once. bindView stores the adapter position, asks ApiEndpoints for a
 * cover URL built from the issue's key and title, and loads it, using a 16 dp corner-rounding
 * loader below API 21. unbindView clears the cover. The Companion exposes the radius and registers
 * DiscoverItemClickHook, which reads the same Config on tap.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import app.magazine.network.ApiEndpoints;
import app.api.Issue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import java.util.List;

public final class DiscoverItem extends MVIItem<DiscoverItem, DiscoverItem.ViewHolder> {
    public static final Companion Companion = new Companion(null);

    private final Function1<Config, Unit> builder;
    private final Config config;

    private static final int radius;

    static {
        Resources system = Resources.getSystem();
        DisplayMetrics metrics = system.getDisplayMetrics();
        // 16 dp in pixels, truncated: density 2.0 gives 32, 2.625 gives 42.
        radius = (int) (16 *  metrics.density);
    }

    public DiscoverItem() {
        // Mask 1 selects the default builder, so the null passed here is never invoked.
        this(null, 1, null);
    }

    public DiscoverItem(Function1<? super Config, Unit> builder) {
        // Same id argument as CategoryItem, but with this row's own layout and holder factory.
        super(R.layout.item_discover, DiscoverItemViewHolderFactory.INSTANCE, R.id.discover_id);
        this.builder = (Function1<Config, Unit>) builder;
        Config config = new Config();
        // The builder must not be null; it runs once on a fresh Config before the field is set.
        this.builder.invoke(config);
        this.config = config;
    }

    // Falls back to the default builder when bit 0 of the mask is set.
    public DiscoverItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (Function1) DiscoverItemDefaultBuilder.INSTANCE : builder);
    }

    @SuppressLint(value={"SetTextI18n"})
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> list) {
        super.bindView(viewHolder, list);

        View view = viewHolder.itemView;
        Context context = view.getContext();

        // Overwritten on every bind; it may be RecyclerView.NO_POSITION (-1) while a layout is
        // pending.
        this.config.setPosition(Integer.valueOf(viewHolder.getAdapterPosition()));

        Issue issue = this.config.getMagazine();
        String imageUrl = null;
        if (issue != null) {
            // The size goes in as the string "800"; with no issue the URL stays null.
            imageUrl = ApiEndpoints.factory.coverUrl("800", issue.getKey(), issue.getTitle());
        }
        // Unlike CategoryItem, the loader is called even with a null URL; both paths use the same
        // placeholder.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewUtilsKt.loadImg(viewHolder.getCover(), imageUrl, R.drawable.book_placeholder);
        } else {
            viewHolder.getCardView().setPreventCornerOverlap(false);
            ViewUtilsKt.loadImgRoundedCorner(viewHolder.getCover(), imageUrl, radius, R.drawable.book_placeholder);
        }

    }

    @Override
    public void unbindView(ViewHolder viewHolder) {
        super.unbindView(viewHolder);

        // Only the cover is cleared, since this row has no title view.
        viewHolder.getCover().setImageDrawable(null);
    }

    public final Config getConfig() {
        return this.config;
    }

    /**
     * State shared by the builder, bindView and the click hook: magazine comes from the builder,
     * position from bindView.
     */
    public static final class Config {
        private Issue magazine;
        private Integer position;
        private Unit itemClick;

        public final Issue getMagazine() {
            return this.magazine;
        }

        public final Integer getPosition() {
            return this.position;
        }
        public final Unit getItemClick() {
            return this.itemClick;
        }

        public final void setItemClick(Unit newValue) {
            this.itemClick = newValue;
        }

        public final void setMagazine(Issue issue) {
            this.magazine = issue;
        }

        public final void setPosition(Integer position) {
            this.position = position;
        }
    }

    public static final class Companion {


        public final int getRadius() {
            return DiscoverItem.radius;
        }

        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            fastAdapter.withEventHook(new DiscoverItemClickHook());
        }
        private Companion() {
            
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {
        // Property references handed to the view-binding delegates.
        static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "baseLayout", "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cover", "getCover()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cardView", "getCardView()Landroidx/cardview/widget/CardView;"))};
        /**
         * delegatedProperties holds three entries, baseLayout, cover, cardView, and the getters'
         * indices must follow that order.
         */
        private final ReadOnlyProperty baseLayoutDelegate = KotterknifeKt.bindView(this, R.id.base_layout);
        private final ReadOnlyProperty coverDelegate = KotterknifeKt.bindView(this, R.id.cover);
        private final ReadOnlyProperty cardViewDelegate = KotterknifeKt.bindView(this, R.id.cardview);

        public ViewHolder(View view) {
            super(view);
        }

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) this.baseLayoutDelegate.getValue(this, delegatedProperties[0]);
        }

        public final CardView getCardView() {
            // Index 2, because this holder has no title entry.
            return (CardView) this.cardViewDelegate.getValue(this, delegatedProperties[2]);
        }

        public final ImageView getCover() {
            return (ImageView) this.coverDelegate.getValue(this, delegatedProperties[1]);
        }
    }
}
