/*
 * Shows a downloaded magazine's cover in one list cell and reports taps on it. The constructor
 * runs a builder function once on a fresh Config. bindView reads the mag from that Config to load
 * its cover, and unbindView clears the image when the holder is recycled. Tap handling is set up
 * separately: bindClickEvents registers a FastAdapter hook on each ThumbItem holder's base layout.
 * The hook plays a shrink-and-restore animation and only then calls the Config's itemClick with
 * the position and mag. The layout, view-holder factory and id are passed to the MVIItem
 * superclass.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.models.DownloadedMag;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.FunctionReference;

import java.util.List;

/**
 * An item used in a regular list.
 * The item takes a builder which configures the data flowing into the item.
 */
public final class ThumbItem
extends MVIItem<ThumbItem, ThumbItem.ViewHolder> {

    /**
     * Singleton holding the static helpers; the static bindClickEvents below only forwards to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Without this call on the adapter, nothing in this class ever invokes a Config's itemClick.
     */
    public static void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
        Companion.bindClickEvents(fastAdapter);
    }
    // Corner radius of 4dp, in pixels
    private static final int radius;

    /**
     * Built once in the constructor and read by every bind and click, so later edits to it show up
     * on the next bind or tap.
     */
    private final Config config;
    private final Function1<Config, Unit> builder;

    static {
        // System resources need no Context, which lets the static initializer compute pixels; a
        // density of 2.0 gives 8 px and 1.5 gives 6 px after truncation.
        Resources system = Resources.getSystem();
        radius = (int) (4 * system.getDisplayMetrics().density);
    }

    public ThumbItem() {
        // The default builder sets nothing, so mag and itemClick stay null and bindView falls back
        // to a null cover path with the placeholder.
        this(DefaultBuilder.INSTANCE);
    }

    /**
     * The builder runs synchronously, exactly once, on a new Config before it is stored, so
     * callers set mag and itemClick inside it.
     */
    public ThumbItem(Function1<? super ThumbItem.Config, Unit> builder) {
        super(R.layout.item_archive, ViewHolderFactory.INSTANCE, R.id.archive_id);
        this.builder = (Function1<Config, Unit>) builder;
        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView(ThumbItem.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        super.bindView(holder, payloads);
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.getContext();
        DownloadedMag mag = this.config.getMag();
        String coverPath;
        // A null mag yields a null cover path, which is still handed to the loader together with
        // the placeholder drawable.
        if (mag != null) {
            coverPath = mag.getCoverPath();
        } else {
            coverPath = null;
        }

        // From API 21 the cover loads as is; on older versions CardView does not clip its
        // children, so corner-overlap padding is turned off and the image itself is rounded by the
        // 4dp radius.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewUtilsKt.loadImg(holder.getCover(), coverPath, R.drawable.library_placeholder);
        } else {

            holder.getCardView().setPreventCornerOverlap(false);
            ViewUtilsKt.loadImgRoundedCorner(holder.getCover(), coverPath, radius, R.drawable.library_placeholder);
        }
    }

    @Override
    public void unbindView(ThumbItem.ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.unbindView(holder);
        // Dropping the drawable keeps a recycled holder from showing the previous magazine's cover
        // before the next load finishes.
        holder.getCover().setImageDrawable(null);
    }

    public final Config getConfig() {
        return config;
    }

    /**
     * Mutable settings filled by the builder; either field may remain null, and both readers check
     * for that.
     */
    public static final class Config {
        private DownloadedMag mag;
        private Function2<? super Integer, ? super DownloadedMag, Unit> itemClick;

        public final DownloadedMag getMag() {
            return mag;
        }

        public final void setMag(DownloadedMag mag) {
            this.mag = mag;
        }

        public final Function2<Integer, DownloadedMag, Unit> getItemClick() {
            return (Function2<Integer, DownloadedMag, Unit>) this.itemClick;
        }

        public final void setItemClick(Function2<? super Integer, ? super DownloadedMag, Unit> itemClick) {
            this.itemClick = itemClick;
        }
    }

    /**
     * Views are looked up lazily through delegates. Each getter passes its own entry of
     * $$delegatedProperties, so indexes 0, 1 and 2 must stay matched to baseLayout, cover and
     * cardView.
     */
    public static final class ViewHolder
    extends RecyclerView.ViewHolder {
        private final ReadOnlyProperty baseLayout$delegate;
        private final ReadOnlyProperty cover$delegate;
        private final ReadOnlyProperty cardView$delegate;
        static final KProperty[] $$delegatedProperties;

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout)this.baseLayout$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public final ImageView getCover() {
            return (ImageView)this.cover$delegate.getValue(this, $$delegatedProperties[1]);
        }

        public final CardView getCardView() {
            return (CardView)this.cardView$delegate.getValue(this, $$delegatedProperties[2]);
        }

        public ViewHolder(View v) {
            super(v);
            // Raw resource ints are used here, so they must match view ids in the inflated layout
            // or the lookup fails on first access.
            this.baseLayout$delegate = KotterknifeKt.bindView(this, 2131361902);
            this.cover$delegate = KotterknifeKt.bindView(this, 2131361958);
            this.cardView$delegate = KotterknifeKt.bindView(this, 2131361971);
        }

        static {
            // The array order fixes the indexes used by the three getters above.
            KProperty[] properties = new KProperty[]{new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "baseLayout", "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cover", "getCover()Landroid/widget/ImageView;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cardView", "getCardView()Landroidx/cardview/widget/CardView;")};
            $$delegatedProperties = properties;
        }
    }

    public static final class Companion {
        /**
         * Exposes the same pixel radius that bindView uses for rounded corners on older versions.
         */
        public final int getRadius() {
            return ThumbItem.radius;
        }

        /**
         * Shrinks the tapped item, scales it back, then hands the position and mag to the item's click callback.
         */
        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            Intrinsics.checkParameterIsNotNull(fastAdapter, "fastAdapter");
            ClickEventHook<IItem<?, ?>> clickHook = (new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
                    // Only ThumbItem holders get the hook, and only their base layout listens;
                    // returning null skips every other holder type.
                    return viewHolder instanceof ViewHolder?CollectionsKt.listOf((View)((ViewHolder)viewHolder).getBaseLayout()):null;
                }

                @Override
                public void onClick(final View v, final int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                    Intrinsics.checkParameterIsNotNull(item, "item");
                    // Taps on items of any other type are ignored without animation.
                    if (item instanceof ThumbItem) {
                        final Config config = ((ThumbItem)item).getConfig();
                        ViewPropertyAnimator animator = v.animate();
                        Intrinsics.checkExpressionValueIsNotNull(animator, "v.animate()");
                        // The view shrinks to 90% over 75 ms, and the end action restores it to
                        // 100% over another 75 ms, so the callback runs about 150 ms after the
                        // tap.
                        animator = AnimUtilsKt.scaleXY(animator, 0.9F);
                        long duration = 75L;
                        animator.setDuration(duration).withEndAction(new Runnable() {
                            public final void run() {
                                ViewPropertyAnimator backAnimator = v.animate();
                                Intrinsics.checkExpressionValueIsNotNull(backAnimator, "v.animate()");
                                backAnimator = AnimUtilsKt.scaleXY(backAnimator, 1.0F);
                                long backDuration = 75L;
                                backAnimator.setDuration(backDuration).withEndAction(new Runnable() {
                                    public final void run() {
                                        // The config is read after the animation ends, so the
                                        // latest itemClick is used. A null callback makes the tap
                                        // animation-only, and the position is the one captured at
                                        // tap time.
                                        final Function2<Integer, DownloadedMag, Unit> itemClick = config.getItemClick();
                                        if (itemClick != null) {
                                            itemClick.invoke(position, config.getMag());
                                        }
                                    }
                                });
                            }
                        });
                    }

                }
            });
            fastAdapter.withEventHook(clickHook);
        }

        private Companion() {
        }

    }

    /**
     * Default builder that leaves the config as it is.
     */
    static final class DefaultBuilder
    extends Lambda
    implements kotlin.jvm.functions.Function1 {
        /**
         * Shared no-op builder; its typed invoke only null-checks the config.
         */
        public static final DefaultBuilder INSTANCE = new DefaultBuilder();

        @Override
        public Object invoke(Object o) {
            // Bridge for the erased Function1 signature: casts, delegates and returns Unit.
            invoke((ThumbItem.Config) o);
            return Unit.INSTANCE;
        }

        public final void invoke(ThumbItem.Config config) {
            Intrinsics.checkParameterIsNotNull(config, "$receiver");
        }

        DefaultBuilder() {
            super(1);
        }
    }

    /**
     * Creates the view holder for an inflated item view.
     */
    static final class ViewHolderFactory
    extends FunctionReference
    implements Function1 {
        /**
         * Singleton handed to the superclass to create holders. getName, getOwner and getSignature
         * describe it as a reference to the ViewHolder constructor.
         */
        public static final ViewHolderFactory INSTANCE = new ViewHolderFactory();

        public final String getName() {
            return "<init>";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ThumbItem.ViewHolder.class);
        }

        public final String getSignature() {
            return "<init>(Landroid/view/View;)V";
        }

        public final Object invoke(Object view) {
            Intrinsics.checkParameterIsNotNull(view, "p1");
            // Wraps the inflated item view; its delegated views are not resolved until a getter
            // runs.
            return new ThumbItem.ViewHolder((View) view);
        }

        ViewHolderFactory() {
            super(1);
        }
    }
}
