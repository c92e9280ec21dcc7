/*
 * Defines a list row that shows one magazine's cover and name. A Config is filled once by the
 * builder given to the constructor. bindView reads the magazine from that Config, stores the row's
 * adapter position in it and loads the cover, using a corner-rounding loader below API 21.
 * unbindView clears the cover and title so a recycled row shows nothing stale. The Companion
 * exposes the shared corner radius and registers CategoryItemClickHook, which reads the same
 * Config when a row is tapped.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import java.util.List;

public final class CategoryItem extends MVIItem<CategoryItem, CategoryItem.ViewHolder> {
    public static final Companion Companion = new Companion(null);

    /**
     * Kept as a field, but invoked only once, in the constructor.
     */
    private final Function1<Config, Unit> builder;
    private final Config config;

    /**
     * Corner radius in pixels for the pre-21 rounded-cover path, computed once from the system
     * display density and shared by all instances.
     */
    private static final int radius;

    static {
        Resources system = Resources.getSystem();
        DisplayMetrics metrics = system.getDisplayMetrics();
        // Converts 8 dp to pixels and truncates: density 2.0 gives 16, 1.5 gives 12, 2.625 gives
        // 21.
        radius = (int) (8 *  metrics.density);
    }

    public CategoryItem() {
        // Mask 1 selects the default builder, so the null passed here is never invoked.
        this(null, 1, null);
    }

    public CategoryItem(Function1<? super Config, Unit> builder) {
        // Hands MVIItem the row layout, the factory that wraps an inflated view in a ViewHolder,
        // and an id.
        super(R.layout.item_category, CategoryItemViewHolderFactory.INSTANCE, R.id.discover_id);
        this.builder = (Function1<Config, Unit>) builder;
        Config config = new Config();
        // The builder must not be null, since it is invoked directly; it runs on a fresh Config
        // before the field is set, so any magazine it sets is present before the first bind.
        this.builder.invoke(config);
        this.config = config;
    }

    // Falls back to the default builder when bit 0 of the mask is set.
    public CategoryItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (Function1) CategoryItemDefaultBuilder.INSTANCE : builder);
    }

    @SuppressLint(value={"SetTextI18n"})
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> list) {
        super.bindView(viewHolder, list);

        View view = viewHolder.itemView;
        Context context = view.getContext();

        // Overwritten on every bind, so it holds the last position the item was bound at;
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout is pending.
        this.config.setPosition(Integer.valueOf(viewHolder.getAdapterPosition()));
        Mag magazine = this.config.getMagazine();
        if (magazine != null) {
            // With a null URL no load is started, and the cover keeps whatever it holds, which is
            // empty after unbindView.
            String imageUrl = magazine.getCoverUrl(460);
            if (imageUrl != null) {
                // API 21 and above use the plain loader; below that, corner-overlap prevention on
                // the card is turned off and the image itself is rounded with radius, with a
                // different placeholder.
                if (Build.VERSION.SDK_INT >= 21) {
                    ViewUtilsKt.loadImg(viewHolder.getCover(), imageUrl, R.drawable.book_placeholder);
                } else {
                    viewHolder.getCardView().setPreventCornerOverlap(false);
                    ViewUtilsKt.loadImgRoundedCorner(viewHolder.getCover(), imageUrl, radius, R.drawable.library_placeholder);
                }
            }
        }
        TextView textView = viewHolder.getTitle();
        Mag mag = this.config.getMagazine();
        // A missing magazine gives a null name, which setText shows as empty text.
        String name = mag != null ? mag.getName() : null;
        textView.setText(name);

    }

    @Override
    public void unbindView(ViewHolder viewHolder) {
        super.unbindView(viewHolder);

        // Clearing both views keeps a recycled holder from showing the previous row's cover or
        // title before its next bind.
        viewHolder.getCover().setImageDrawable(null);
        viewHolder.getTitle().setText("");
    }

    public final Config getConfig() {
        return this.config;
    }

    /**
     * Mutable state shared by the builder, bindView and the click hook: magazine comes from the
     * builder, position from bindView.
     */
    public static final class Config {
        private Mag magazine;
        private Integer position;

        public final Mag getMagazine() {
            return this.magazine;
        }

        public final Integer getPosition() {
            return this.position;
        }

        public final void setMagazine(Mag mag) {
            this.magazine = mag;
        }

        public final void setPosition(Integer position) {
            this.position = position;
        }
    }

    public static final class Companion {
        public final int getRadius() {
            return CategoryItem.radius;
        }

        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            // Adds a new CategoryItemClickHook to the adapter so taps on rows of this type are
            // handled.
            fastAdapter.withEventHook(new CategoryItemClickHook());
        }
        private Companion() {
            
        }

        /**
         * Used by the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {
        // Property references handed to the view-binding delegates.
        static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "baseLayout", "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cover", "getCover()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cardView", "getCardView()Landroidx/cardview/widget/CardView;"))};
        /**
         * Each delegate finds its view by id; the getters pass the matching delegatedProperties
         * entry, so the array order baseLayout, cover, title, cardView must stay aligned with the
         * indices used below.
         */
        private final ReadOnlyProperty baseLayoutDelegate = KotterknifeKt.bindView(this, R.id.base_layout);
        private final ReadOnlyProperty coverDelegate = KotterknifeKt.bindView(this, R.id.cover);
        private final ReadOnlyProperty titleDelegate = KotterknifeKt.bindView(this, R.id.title);
        private final ReadOnlyProperty cardViewDelegate = KotterknifeKt.bindView(this, R.id.cardview);

        public ViewHolder(View view) {
            super(view);
        }

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) this.baseLayoutDelegate.getValue(this, delegatedProperties[0]);
        }

        public final CardView getCardView() {
            // Index 3 is cardView's place in the array, not the order the getters appear in.
            return (CardView) this.cardViewDelegate.getValue(this, delegatedProperties[3]);
        }

        public final ImageView getCover() {
            return (ImageView) this.coverDelegate.getValue(this, delegatedProperties[1]);
        }

        public final TextView getTitle() {
            return (TextView) this.titleDelegate.getValue(this, delegatedProperties[2]);
        }
    }
}
