/*
 * Shows one thumbnail in a FastAdapter list: a caller-supplied builder fills a Config once at
 * construction, and bindView turns that Config into a selection background and a rounded-corner
 * image load. The ViewHolder finds its three views lazily through delegates keyed by a static
 * property table. selectItem and unselectItem only change the Config, so the screen follows on the
 * next bind. Taps reach Config's itemClick only after Companion.bindClickEvents has been called on
 * the adapter that holds these items.
 */
package com.belnotix.wobookreader.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.wobookreader.R;
import com.belnotix.wobookreader.utils.BindViewKt;
import com.belnotix.wobookreader.utils.ImageUtils;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;

import java.util.List;

public final class ThumbnailItem
        extends WobookIItem<ThumbnailItem, ThumbnailItem.ViewHolder> {

    /**
     * Built through the marker constructor; it only carries bindClickEvents.
     */
    public static final ThumbnailItem.Companion Companion = new ThumbnailItem.Companion((DefaultConstructorMarker) null);

    /**
     * Filled once by the builder in the constructor and later changed through selectItem,
     * unselectItem or its own setters; package-visible so the click hook can read itemClick.
     */
    final ThumbnailItem.Config config;
    /**
     * Kept after construction but invoked only in the constructor, so rebinding never reruns it.
     */
    private final Function1<ThumbnailItem.Config, Unit> builder;

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView( ThumbnailItem.ViewHolder holder,
                          List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        super.bindView(holder, payloads);
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        Context context = itemView.getContext();
        ThumbnailItem.Config config = this.config;
        // Selection is drawn as a background on the overlay view and cleared to null otherwise, so
        // a recycled holder does not keep another item's highlight.
        if (config.isSelected()) {
            holder.getSelected().setBackground(ContextCompat.getDrawable(context, R.drawable.blue_gradient));
        } else {
            holder.getSelected().setBackground(null);
        }

        // With no URL the image is left as it is; a holder recycled through unbindView has already
        // had it cleared, so the slot stays blank rather than showing an old thumbnail.
        if (config.getThumbnailUrl() != null) {
            ImageView thumbnail = holder.getThumbnail();
            String thumbnailUrl = config.getThumbnailUrl();

            View holderView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(holderView, "holder.itemView");
            Context holderContext = holderView.getContext();
            Intrinsics.checkNotNullExpressionValue(holderContext, "holder.itemView.context");
            // The last argument is 8 dp converted to pixels, for example 16 px at density 2.0.
            ImageUtils.wobookLoadRoundedCorners(thumbnail, thumbnailUrl, 0, this.dp2px(holderContext, 8));
        }

    }

    /**
     * Resets both views so a recycled holder starts with no highlight and no stale image.
     */
    @Override
    public void unbindView( ThumbnailItem.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.unbindView(holder);
        holder.getSelected().setBackground(null);
        holder.getThumbnail().setImageDrawable(null);
    }

    /**
     * Rounds to nearest by adding 0.5 before the int cast truncates: 3 dp at density 1.5 is 4.5,
     * plus 0.5 gives 5; 8 dp at density 2.625 is 21.0, giving 21.5 and then 21. Negative dp would
     * truncate toward zero instead.
     */
    public final int dp2px(Context ctx, int dp) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        Resources resources = ctx.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        float scale = resources.getDisplayMetrics().density;
        return (int) ((float) dp * scale + 0.5F);
    }

    /**
     * Only flips the flag; the highlight changes when the adapter next binds this item.
     */
    public final void selectItem() {
        this.config.setSelected(true);
    }

    public final void unselectItem() {
        this.config.setSelected(false);
    }

    /**
     * Passes the thumbnail layout, a ViewHolder factory and R.id.thumbnail_id as the view type,
     * then runs the builder once on a fresh Config before storing it.
     */
    public ThumbnailItem(Function1<? super ThumbnailItem.Config, Unit> builder) {
        super(R.layout.item_thumbnail, ThumbnailItem.ViewHolder::new, R.id.thumbnail_id);
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.builder = (Function1)builder;
        ThumbnailItem.Config config = new ThumbnailItem.Config();
        this.builder.invoke(config);
        this.config = config;
    }

    // Default-argument bridge: bit 0 of the mask selects the no-op builder.
    public ThumbnailItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (Function1<ThumbnailItem.Config, Unit>) config -> Unit.INSTANCE : builder);
    }

    /**
     * Leaves every Config field at its default: no URL, unselected, no click handler.
     */
    public ThumbnailItem() {
        this(null, 1, null);
    }

    /**
     * Mutable settings read by bindView and the click hook; every field starts as null or false.
     */
    public static final class Config {
        private String thumbnailUrl;
        private boolean isSelected;
        /**
         * Called with the adapter position when the base layout is tapped; null means taps are
         * ignored.
         */
        private Function1<? super Integer, Unit> itemClick;
        private Integer position;

        public final String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        public final void setThumbnailUrl( String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public final boolean isSelected() {
            return this.isSelected;
        }

        public final void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public final Function1<Integer, Unit> getItemClick() {
            return (Function1<Integer, Unit>) this.itemClick;
        }

        public final void setItemClick( Function1<? super Integer, Unit> itemClick) {
            this.itemClick = itemClick;
        }

        public final Integer getPosition() {
            return this.position;
        }

        public final void setPosition( Integer position) {
            this.position = position;
        }



    }

    /**
     * Each view is looked up on first access through a BindViewKt delegate keyed by an R.id in the
     * item layout.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        static final KProperty[] $$delegatedProperties;
        private final ReadOnlyProperty baseLayout$delegate = BindViewKt.bindView(this, R.id.base_layout);
        private final ReadOnlyProperty selected$delegate = BindViewKt.bindView(this, R.id.selected);
        private final ReadOnlyProperty thumbnail$delegate = BindViewKt.bindView(this, R.id.thumbnail);

        static {
            // Index order 0, 1, 2 must match the getters below, which pass these entries to their
            // delegates.
            KProperty[] properties = new KProperty[3];
            PropertyReference1Impl baseLayoutProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThumbnailItem.ViewHolder.class), "baseLayout",
                    "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;");
            Reflection.property1(baseLayoutProperty);
            properties[0] = baseLayoutProperty;
            PropertyReference1Impl selectedProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThumbnailItem.ViewHolder.class), "selected", "getSelected()Landroid/view/View;");
            Reflection.property1(selectedProperty);
            properties[1] = selectedProperty;
            PropertyReference1Impl thumbnailProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThumbnailItem.ViewHolder.class), "thumbnail", "getThumbnail()Landroid/widget/ImageView;");
            Reflection.property1(thumbnailProperty);
            properties[2] = thumbnailProperty;
            $$delegatedProperties = properties;
        }

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) this.baseLayout$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public final View getSelected() {
            return (View) this.selected$delegate.getValue(this, $$delegatedProperties[1]);
        }

        public final ImageView getThumbnail() {
            return (ImageView) this.thumbnail$delegate.getValue(this, $$delegatedProperties[2]);
        }

        public ViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
        }



    }

    public static final class Companion {
        /**
         * Must be called on the adapter that shows ThumbnailItems; this hook is the only code that
         * invokes itemClick.
         */
        public static void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            Intrinsics.checkNotNullParameter(fastAdapter, "fastAdapter");
            fastAdapter.withEventHook(new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                    List<View> views;
                    // Only thumbnail holders get a listener, on the whole base layout; null leaves
                    // other item kinds in a shared adapter without one.
                    if (viewHolder instanceof ThumbnailItem.ViewHolder) {
                        views = CollectionsKt.listOf(((ThumbnailItem.ViewHolder) viewHolder).getBaseLayout());
                    } else {
                        views = null;
                    }

                    return views;
                }

                @Override
                public void onClick(View v, int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    Intrinsics.checkNotNullParameter(item, "item");
                    // The item is checked as well, and a Config without itemClick ignores the tap;
                    // the position passed on is the one FastAdapter hands to onClick.
                    if (item instanceof ThumbnailItem) {
                        Function1<Integer, Unit> itemClick = ((ThumbnailItem) item).config.getItemClick();
                        if (itemClick != null) {
                            itemClick.invoke(Integer.valueOf(position));
                        }
                    }

                }
            });
        }

        private Companion() {
        }

        /**
         * Used only to build the static Companion field.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
