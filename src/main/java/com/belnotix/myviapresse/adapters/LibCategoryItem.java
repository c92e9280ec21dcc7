/*
 * Describes one magazine cover card in the library-category list. The constructor runs a builder
 * function against a fresh Config, and that Config holds the magazine shown and the last adapter
 * position. bindView reads the magazine to load a cover image, with rounded corners drawn on the
 * image before Lollipop, and to set the title text. unbindView blanks both views again. The
 * Companion computes the corner radius once and registers LibCategoryClickHook, which reads the
 * same Config when a card is tapped.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class LibCategoryItem extends MVIItem<LibCategoryItem, LibCategoryItem.ViewHolder> {

    public static final Companion Companion = new Companion();

    private final Config config;

    private final Function1<? super Config, Unit> builder;

    public LibCategoryItem(Function1<? super Config, Unit> builder) {
        // R.id.discover_id is passed as the type, which MVIItem returns from getType() as this
        // item's view type.
        super(R.layout.item_category_lib, LibCategoryViewHolderCtor.INSTANCE, R.id.discover_id);
        this.builder = builder;

        config = new Config();
        // The builder runs exactly once, here, against a new Config; later changes go through
        // getConfig(). A null builder throws NullPointerException at this call.
        builder.invoke(config);

    }

    public static final class Config {
        private Issue magazine;

        /**
         * Boxed Integer: it stays null until bindView first stores the holder's adapter position.
         */
        private Integer position;

        public final Issue getMagazine() {
            return magazine;
        }

        public final void setMagazine(Issue value) {
            this.magazine = value;
        }

        public final Integer getPosition() {
            return position;
        }

        public final void setPosition(Integer value) {
            this.position = value;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        int radius;

        super.bindView(holder, payloads);
        View view = holder.itemView;
        view.getContext();
        // Refreshed on every bind, so it holds the position from the most recent bind.
        // getAdapterPosition() gives RecyclerView.NO_POSITION (-1) when the holder currently has
        // no position.
        config.setPosition(holder.getAdapterPosition());
        Issue magazine = config.getMagazine();

        // With no magazine nothing is drawn, and the holder keeps what unbindView left: an empty
        // cover and an empty title.
        if (magazine != null) {
            // The fixed "400" argument, the magazine key and the title are handed to the shared
            // endpoint factory, which builds the image address.
            final String url = ApiEndpoints.factory.coverUrl("400", magazine.getKey(), magazine.getTitle());

            // On Lollipop and later the image is loaded without rounding, with library_placeholder
            // as the placeholder drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImageView cover = holder.getCover();
                ViewUtilsKt.loadImg(cover, url, R.drawable.library_placeholder);
            } else {
                // Pre-Lollipop cards cannot clip their content, so the image itself gets rounded corners
                holder.getCardView().setPreventCornerOverlap(false);
                ImageView cover = holder.getCover();
                // The radius comes from the Companion, computed once from system display density,
                // for example 8 × 2.0 = 16 px.
                radius = LibCategoryItem.Companion.getRadius();
                ViewUtilsKt.loadImgRoundedCorner(cover, url, radius, R.drawable.library_placeholder);
            }

            TextView title = holder.getTitle();
            title.setText(magazine.getName());
        }
    }

    public final Config getConfig() {
        return config;
    }

    @Override
    public void unbindView(ViewHolder holder) {

        super.unbindView(holder);
        // Clearing the cover and title keeps a recycled holder from showing the previous item's
        // content, which matters because bindView leaves both untouched when the magazine is null.
        holder.getCover().setImageDrawable(null);
        holder.getTitle().setText("");
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final ReadOnlyProperty baseLayoutDelegate;

        private final ReadOnlyProperty coverDelegate;

        private final ReadOnlyProperty titleDelegate;

        private final ReadOnlyProperty numDelegate;

        private final ReadOnlyProperty cardViewDelegate;

        /**
         * Array order must match the getters below: 0 baseLayout, 1 cover, 2 title, 3 num, 4
         * cardView. Reordering either side gives a getter the wrong property metadata.
         */
        static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "baseLayout", "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cover", "getCover()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "num", "getNum()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "cardView", "getCardView()Landroidx/cardview/widget/CardView;"))
        };

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) baseLayoutDelegate.getValue(this, $$delegatedProperties[0]);
        }

        public final ImageView getCover() {
            return (ImageView) coverDelegate.getValue(this, $$delegatedProperties[1]);
        }

        public final TextView getTitle() {
            return (TextView) titleDelegate.getValue(this, $$delegatedProperties[2]);
        }

        public final TextView getNum() {
            return (TextView) numDelegate.getValue(this, $$delegatedProperties[3]);
        }

        public final CardView getCardView() {
            return (CardView) cardViewDelegate.getValue(this, $$delegatedProperties[4]);
        }


        public ViewHolder(View v) {
            super(v);
            baseLayoutDelegate = KotterknifeKt.bindView(this, R.id.base_layout);
            // The cover binds through a numeric id literal, while the other views use R constants.
            coverDelegate = KotterknifeKt.bindView(this, 2131361958);
            titleDelegate = KotterknifeKt.bindView(this, R.id.tv_category_lib_title);
            numDelegate = KotterknifeKt.bindView(this, R.id.tv_category_lib_num);
            cardViewDelegate = KotterknifeKt.bindView(this, R.id.card_view);

        }
    }

    /**
     * A single static instance, created when LibCategoryItem is initialised, holds values shared
     * by every item of this kind.
     */
    public static final class Companion {

        private final int radius;

        public final int getRadius() {
            return radius;
        }

        private Companion() {
            Resources system = Resources.getSystem();
            // 8dp corner radius in pixels
            this.radius = (int) (8 * system.getDisplayMetrics().density);
        }

        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            // The adapter needs this call before taps on these cards can open the details screen.
            fastAdapter.withEventHook(new LibCategoryClickHook());
        }

    }

    public LibCategoryItem() {
        // Mask 1 sets the lowest bit, so the null builder is replaced by
        // LibCategoryDefaultBuilder.INSTANCE.
        this(null, 1, null);
    }

    // Default-argument constructor: bit 1 of mask selects the default builder
    public LibCategoryItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        // With mask 0 the given builder is used as it is. Mask 3 still picks the default, because
        // only the lowest bit is tested.
        this((mask & 1) != 0 ? LibCategoryDefaultBuilder.INSTANCE : builder);
    }

}
