/*
 * Shows a trend title as text in one list cell and reports taps on it. The constructor runs a
 * builder once on a fresh Config. bindView writes the title when one is set and colors it blue or
 * orange from a static flag on ViewHolder, and unbindView clears the text. bindClickEvents
 * registers a hook on each TrendItem holder's title view that animates the tap and then passes the
 * title to the Config's itemClick. The flag is static and shared by all TrendItem holders, so
 * changing it recolors a cell only when it is next bound.
 */
package com.belnotix.myviapresse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.extensions.AnimUtilsKt;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.FunctionReference;

import java.util.List;

public final class TrendItem extends MVIItem<TrendItem, TrendItem.ViewHolder> {
    public static final Companion Companion = new Companion();

    /**
     * Must be called on the adapter for taps on titles to reach any itemClick.
     */
    public static void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
        Companion.bindClickEvents(fastAdapter);
    }

    /**
     * Set once in the constructor; bindView and the click hook both read it.
     */
    private final Config config;
    private final Function1<Config, Unit> builder;

    public final Config getConfig() {
        return this.config;
    }

    public TrendItem() {
        // The default builder leaves title and itemClick null, so the cell shows no text and taps
        // report nothing.
        this(DefaultBuilder.INSTANCE);
    }

    /**
     * The builder runs synchronously, once, on a new Config before it is stored.
     */
    public TrendItem(Function1<? super Config, Unit> builder) {
        super(R.layout.item_trend, ViewHolderFactory.INSTANCE, R.id.trend_id);
        this.builder = (Function1<Config, Unit>) builder;
        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        super.bindView(holder, payloads);
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.getContext();
        String title = this.config.getTitle();
        // A null title skips setText, so the view keeps its current text; after unbindView that is
        // empty.
        if (title != null) {
            holder.getTitle().setText(title);
        }

        TextView titleView;
        Context context;
        int colorRes;
        // The flag is read at bind time: true, the default, gives new_blue and false gives
        // new_orange. Both branches only differ in the color resource.
        if (ViewHolder.Companion.isDiscover()) {
            titleView = holder.getTitle();
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            context = itemView.getContext();
            colorRes = R.color.new_blue;
            titleView.setTextColor(ContextCompat.getColor(context, colorRes));
        } else {
            titleView = holder.getTitle();
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            context = itemView.getContext();
            colorRes = R.color.new_orange;
            titleView.setTextColor(ContextCompat.getColor(context, colorRes));
        }

    }

    @Override
    public void unbindView(ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.unbindView(holder);
        // Clearing the text keeps a recycled holder from showing an old title when the next item
        // has none.
        holder.getTitle().setText(null);
    }

    public final static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The field initializer creates the delegate before the constructor body, but the view is
         * looked up only when getTitle first runs.
         */
        private final ReadOnlyProperty title$delegate = KotterknifeKt.bindView(this, 2131362425);
        /**
         * A single entry, so getTitle uses index 0.
         */
        static final KProperty[] $$delegatedProperties = new KProperty[]{new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")};
        public static final ViewHolder.Companion Companion = new ViewHolder.Companion();
        /**
         * Public, mutable and shared by every holder; it can be written directly or through
         * Companion.setDiscover with the same effect.
         */
        public static boolean discover = true;

        public final TextView getTitle() {
            return (TextView)this.title$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public ViewHolder(View v) {
            super(v);
        }

        public static final class Companion {
            public final boolean isDiscover() {
                return ViewHolder.discover;
            }

            public final void setDiscover(boolean discover) {
                ViewHolder.discover = discover;
            }

            private Companion() {
            }
        }
    }

    /**
     * Mutable settings filled by the builder; title and itemClick may each stay null.
     */
    public static final class Config {
        private String title;
        private Function1<? super String, Unit> itemClick;

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final Function1<String, Unit> getItemClick() {
            return (Function1<String, Unit>) this.itemClick;
        }

        public final void setItemClick(Function1<? super String, Unit> itemClick) {
            this.itemClick = itemClick;
        }
    }

    public static final class Companion {
        /**
         * Shrinks the tapped title, scales it back, then hands the title to the item's click callback.
         */
        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            Intrinsics.checkParameterIsNotNull(fastAdapter, "fastAdapter");
            ClickEventHook<IItem<?, ?>> clickHook = (new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
                    // Only the title view of a TrendItem holder listens; null skips other holder
                    // types.
                    return viewHolder instanceof ViewHolder?CollectionsKt.listOf((View)((ViewHolder)viewHolder).getTitle()):null;
                }

                @Override
                public void onClick(final View v, int position, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                    Intrinsics.checkParameterIsNotNull(item, "item");
                    // Taps on other item types do nothing.
                    if (item instanceof TrendItem) {
                        final Config config = ((TrendItem)item).getConfig();
                        ViewPropertyAnimator animator = v.animate();
                        Intrinsics.checkExpressionValueIsNotNull(animator, "v.animate()");
                        // The view shrinks to 90% over 75 ms and then grows back over 75 ms, so
                        // the callback runs about 150 ms after the tap.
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
                                        // Both the title and the callback must be non-null at
                                        // animation end; with a null title the tap animates but
                                        // reports nothing, and the position is never passed on.
                                        String title = config.getTitle();
                                        if (title != null) {
                                            Function1<String, Unit> itemClick = config.getItemClick();
                                            if (itemClick != null) {
                                                itemClick.invoke(title);
                                            }
                                        }

                                    }
                                });
                            }
                        });
                    }

                }
            });
            // Adds the hook to the adapter's event hooks.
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
            invoke((TrendItem.Config) o);
            return Unit.INSTANCE;
        }

        public final void invoke(TrendItem.Config config) {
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
         * Singleton passed to the superclass to build holders, described by its name, owner and
         * signature as a reference to the ViewHolder constructor.
         */
        public static final ViewHolderFactory INSTANCE = new ViewHolderFactory();

        public final String getName() {
            return "<init>";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(TrendItem.ViewHolder.class);
        }

        public final String getSignature() {
            return "<init>(Landroid/view/View;)V";
        }

        public final Object invoke(Object view) {
            Intrinsics.checkParameterIsNotNull(view, "p1");
            // Wraps the inflated item view; the title is resolved on first access.
            return new TrendItem.ViewHolder((View) view);
        }

        ViewHolderFactory() {
            super(1);
        }
    }
}
