/*
 * Describes one cover card in the library list, keyed by a wokey string held in Config. The
 * constructor runs a builder against a new Config. bindView turns the wokey into a cover address
 * and loads it, rounding the image itself before Lollipop. unbindView clears the image. The
 * Companion holds the shared corner radius and registers LibraryClickHook, which sends the same
 * wokey on a tap.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import java.util.List;

public final class LibraryItem extends MVIItem<LibraryItem, LibraryItem.ViewHolder> {

    public static final Companion Companion = new Companion();

    private final Config config;

    private final Function1<? super Config, Unit> builder;

    public LibraryItem(Function1<? super Config, Unit> builder) {
        // R.id.recent_id becomes the view type that MVIItem reports from getType().
        super(R.layout.item_library, LibraryViewHolderCtor.INSTANCE, R.id.recent_id);
        this.builder = builder;
        config = new Config();
        // Runs once against the fresh Config. A null builder throws NullPointerException here.
        builder.invoke(config);
    }

    public static final class Config {
        private String wokey;

        public final String getWokey() {
            return wokey;
        }

        public final void setWokey(String value) {
            this.wokey = value;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {

        super.bindView(holder, payloads);
        View view = holder.itemView;
        view.getContext();

        String wokey = config.getWokey();

        // A null wokey leaves the cover as unbindView left it, empty.
        if (wokey != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImageView cover = holder.getCover();
                // The base comes from the "server.url" system property, with a built-in fallback.
                // For wokey "abc" the address is base + "/cover-abc-460".
                ViewUtilsKt.loadImg(cover, System.getProperty("server.url", "http://library.wobook.com") + "/cover-" + wokey + "-460", R.drawable.library_placeholder);
            } else {
                // Pre-Lollipop cards cannot clip their content, so the image itself gets rounded corners
                holder.getCardView().setPreventCornerOverlap(false);
                ImageView cover = holder.getCover();
                // Radius is 4 dp converted once by the Companion, for example 4 × 2.0 = 8 px.
                int radius = LibraryItem.Companion.getRadius();
                ViewUtilsKt.loadImgRoundedCorner(cover, System.getProperty("server.url", "http://library.wobook.com") + "/cover-" + wokey + "-460", radius, R.drawable.library_placeholder);
            }
        }

    }

    public final Config getConfig() {
        return config;
    }

    @Override
    public void unbindView(ViewHolder holder) {

        super.unbindView(holder);
        // Clearing the image keeps a recycled holder from briefly showing the previous card's
        // cover.
        holder.getCover().setImageDrawable(null);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final ReadOnlyProperty baseLayoutDelegate;

        private final ReadOnlyProperty coverDelegate;

        private final ReadOnlyProperty cardViewDelegate;

        /**
         * Order must match the getters: 0 baseLayout, 1 cover, 2 cardView.
         */
        static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "baseLayout", "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cover", "getCover()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cardView", "getCardView()Landroidx/cardview/widget/CardView;"))};

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) baseLayoutDelegate.getValue(this, $$delegatedProperties[0]);
        }

        public final ImageView getCover() {
            return (ImageView) coverDelegate.getValue(this, $$delegatedProperties[1]);
        }

        public final CardView getCardView() {
            return (CardView) cardViewDelegate.getValue(this, $$delegatedProperties[2]);
        }


        public ViewHolder(View v) {
            super(v);
            baseLayoutDelegate = KotterknifeKt.bindView(this, R.id.base_layout);
            // The cover uses a numeric id literal, the same one LibCategoryItem's holder binds.
            coverDelegate = KotterknifeKt.bindView(this, 2131361958);
            cardViewDelegate = KotterknifeKt.bindView(this, R.id.card_view);
        }
    }

    public static final class Companion {
        private int radius;

        public final int getRadius() {
            return radius;
        }

        private Companion() {
            Resources system = Resources.getSystem();
            // 4dp corner radius in pixels
            this.radius = (int) (4 * system.getDisplayMetrics().density);
        }

        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            // The adapter must call this for taps on library cards to open the details screen.
            fastAdapter.withEventHook(new LibraryClickHook());
        }

    }

    public LibraryItem() {
        // Mask 1 makes the three-argument constructor swap the null builder for
        // LibraryDefaultBuilder.INSTANCE.
        this(null, 1, null);
    }

    // Default-argument constructor: bit 1 of mask selects the default builder
    public LibraryItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        // Only the lowest bit is tested. Mask 0 keeps the caller's builder, even when it is null.
        this((mask & 1) != 0 ? LibraryDefaultBuilder.INSTANCE : builder);
    }

}
