/*
 * Builds a FastAdapter list row that shows one magazine issue's cover, name and number, with a
 * text-frame background chosen by a library flag. A caller passes a builder function that fills a
 * fresh Config once at construction. bindView reads that Config to fill the ViewHolder, and
 * unbindView clears the views it set. Taps are handled by a single adapter-wide hook from
 * bindClickEvents, which plays a short press animation and then hands the issue to the Config's
 * itemClick callback.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;
import com.belnotix.myviapresse.utils.extensions.ViewUtilsKt;

import app.magazine.network.ApiEndpoints;
import app.api.Issue;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import java.util.List;

public final class SearchItem extends MVIItem<SearchItem, SearchItem.ViewHolder> {
    public static final Companion Companion = new Companion(null);

    /**
     * Forwards to the Companion so Java code can call SearchItem.bindClickEvents(adapter); no code
     * in this class reacts to taps until some caller registers the hook this way.
     */
    public static void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
        Companion.bindClickEvents(fastAdapter);
    }
    private final Function1<Config, Unit> builder;
    /**
     * The builder fills this object once in the constructor, and bindView and the click hook both
     * read it. Setters called later through getConfig therefore show up at the next bind or the
     * next tap.
     */
    private final Config config;

    private static final int radius;

    static {
        // This is 8 dp in pixels: 8 times the system display density, truncated to int. For
        // example, density 2.625 gives 21 px and density 1.5 gives 12 px. It is computed once when
        // the class loads, from system resources rather than an Activity context.
        radius = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Runs the builder on a new, all-null Config before storing it, so the config field is never
     * null; a builder that throws leaves no item constructed.
     */
    public SearchItem(Function1<? super Config, Unit> builder) {
        super(R.layout.item_search, SearchItemViewHolderFactory.INSTANCE, R.id.search_id);
        this.builder = (Function1<Config, Unit>) builder;

        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }

    // Bit 0 of the mask selects the empty default builder
    public SearchItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? SearchItemDefaultBuilder.INSTANCE : builder);
    }

    public SearchItem() {
        // Passes a null builder with mask 1, so the null is replaced by SearchItemDefaultBuilder
        // and every Config field starts null.
        this(null, 1, null);
    }

    /**
     * Fills the row from config; any Config field left null leaves its matching views untouched.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        super.bindView(holder, payloads);

        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.getContext();

        // isLibrary has three states: true and false each pick one of two frame backgrounds, and
        // null sets none, so the frame keeps the background it already has.
        Boolean isLibrary = this.config.isLibrary();
        if (isLibrary != null) {
            boolean library = isLibrary.booleanValue();
            if (library) {
                LinearLayout textFrame = holder.getTextFrame();
                ViewCompat.setBackground(textFrame, ContextCompat.getDrawable(itemView.getContext(), R.drawable.search_text_frame_background));
            } else {
                LinearLayout textFrame = holder.getTextFrame();
                ViewCompat.setBackground(textFrame, ContextCompat.getDrawable(itemView.getContext(), R.drawable.search_discover_text_frame));
            }
        }

        Issue issue = this.config.getMagazine();
        // Without an issue nothing below runs, so the cover, title and number are not set.
        if (issue != null) {
            // On API 21 and later the cover loads unrounded. Below that, the CardView's
            // corner-overlap padding is switched off and the image itself is rounded by radius
            // pixels. Both paths pass book_placeholder.
            if (Build.VERSION.SDK_INT >= 21) {
                ViewUtilsKt.loadImg(holder.getCover(), ApiEndpoints.factory.coverUrl("400", issue != null ? issue.getKey() : null, issue != null ? issue.getTitle() : null), R.drawable.book_placeholder);
            } else {
                holder.getCardView().setPreventCornerOverlap(false);
                ViewUtilsKt.loadImgRoundedCorner(holder.getCover(), ApiEndpoints.factory.coverUrl("400", issue != null ? issue.getKey() : null, issue != null ? issue.getTitle() : null), radius, R.drawable.book_placeholder);
            }
            holder.getTitle().setText(issue.getName());
            // The number follows the prefix with no space, e.g. 42 gives "Nº42".
            holder.getNum().setText("Nº" + issue.getNumber());
        }
    }

    /**
     * Clears the cover image, title text and frame background. A recycled holder then does not
     * carry this issue's image or background into a bind whose Config leaves them unset.
     */
    @Override
    public void unbindView(ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.unbindView(holder);

        holder.getCover().setImageDrawable(null);
        holder.getTitle().setText(null);
        ViewCompat.setBackground(holder.getTextFrame(), null);
    }

    /**
     * Holds the six views of item_search; each getter resolves its view through a delegate bound
     * by id in the constructor.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ReadOnlyProperty baseLayout$delegate;
        private final ReadOnlyProperty cardView$delegate;
        private final ReadOnlyProperty cover$delegate;
        private final ReadOnlyProperty num$delegate;
        private final ReadOnlyProperty textFrame$delegate;
        private final ReadOnlyProperty title$delegate;

        /**
         * Each delegate gets its matching descriptor from this array. The array order (baseLayout,
         * cover, title, num, cardView, textFrame) differs from the field order, and every getter
         * indexes by the array order, so adding or reordering a view means updating both.
         */
        static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "baseLayout", "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cover", "getCover()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "num", "getNum()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cardView", "getCardView()Landroidx/cardview/widget/CardView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "textFrame", "getTextFrame()Landroid/widget/LinearLayout;"))};

        public ViewHolder(View v) {
            super(v);
            this.baseLayout$delegate = KotterknifeKt.bindView(this, R.id.baseLayout);
            this.cover$delegate = KotterknifeKt.bindView(this, R.id.cover);
            this.title$delegate = KotterknifeKt.bindView(this, R.id.title);
            this.num$delegate = KotterknifeKt.bindView(this, R.id.num);
            this.cardView$delegate = KotterknifeKt.bindView(this, R.id.cardView);
            this.textFrame$delegate = KotterknifeKt.bindView(this, R.id.textFrame);
        }

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) this.baseLayout$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public final ImageView getCover() {
            return (ImageView) this.cover$delegate.getValue(this, $$delegatedProperties[1]);
        }

        public final TextView getNum() {
            return (TextView) this.num$delegate.getValue(this, $$delegatedProperties[3]);
        }

        public final CardView getCardView() {
            return (CardView) this.cardView$delegate.getValue(this, $$delegatedProperties[4]);
        }

        public final LinearLayout getTextFrame() {
            return (LinearLayout) this.textFrame$delegate.getValue(this, $$delegatedProperties[5]);
        }

        public final TextView getTitle() {
            return (TextView) this.title$delegate.getValue(this, $$delegatedProperties[2]);
        }
    }

    /**
     * Mutable settings for one item; every field starts null. A null field means "leave that part
     * unset" for bindView or "do nothing" for the click hook.
     */
    public static final class Config {
        private Boolean isLibrary;
        private Function1<? super Issue, Unit> itemClick;
        private Issue magazine;

        public final Issue getMagazine() {
            return this.magazine;
        }

        public final void setMagazine(Issue issue) {
            this.magazine = issue;
        }

        public final Boolean isLibrary() {
            return this.isLibrary;
        }

        public final void setLibrary(Boolean isLibrary) {
            this.isLibrary = isLibrary;
        }

        public final Function1<Issue, Unit> getItemClick() {
            return (Function1<Issue, Unit>) this.itemClick;
        }

        public final void setItemClick(Function1<? super Issue, Unit> itemClick) {
            this.itemClick = itemClick;
        }
    }

    public final Config getConfig() {
        return this.config;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getRadius() {
            return radius;
        }

        /**
         * Adds one click hook to the adapter for all SearchItem rows; items never register it
         * themselves, so call it while setting up the adapter.
         */
        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            Intrinsics.checkParameterIsNotNull(fastAdapter, "fastAdapter");
            fastAdapter.withEventHook(new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
                    // Other holder types get null, so only this item's base layout is given to the
                    // hook.
                    if (viewHolder instanceof ViewHolder) {
                        return CollectionsKt.listOf(((ViewHolder) viewHolder).getBaseLayout());
                    }
                    return null;
                }

                @Override
                public void onClick(final View v, int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                    Intrinsics.checkParameterIsNotNull(item, "item");
                    // Clicks delivered for any other item type are ignored.
                    if (!(item instanceof SearchItem)) {
                        return;
                    }
                    final Config config = ((SearchItem) item).getConfig();
                    // Shrink the view, restore it, then dispatch the click
                    ViewPropertyAnimator animate = v.animate();
                    Intrinsics.checkExpressionValueIsNotNull(animate, "v.animate()");
                    // Each half of the press animation takes 75 ms, so the callback fires about
                    // 150 ms after the tap, once the view has scaled to 95% and back to full size.
                    AnimUtilsKt.scaleXY(animate, 0.95f).setDuration(75).withEndAction(new Runnable() {
                        public final void run() {
                            ViewPropertyAnimator animate = v.animate();
                            Intrinsics.checkExpressionValueIsNotNull(animate, "v.animate()");
                            AnimUtilsKt.scaleXY(animate, 1.0f).setDuration(75).withEndAction(new Runnable() {
                                public final void run() {
                                    // The issue and callback are read when the animation ends, not
                                    // at tap time, so a change made during the animation is what
                                    // gets used. If either is null, the tap ends with only the
                                    // animation.
                                    Issue magazine = config.getMagazine();
                                    if (magazine != null) {
                                        Function1<Issue, Unit> itemClick = config.getItemClick();
                                        if (itemClick != null) {
                                            itemClick.invoke(magazine);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
