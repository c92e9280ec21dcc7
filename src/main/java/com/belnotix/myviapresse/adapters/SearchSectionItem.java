/*
 * Builds a FastAdapter row for a search section header that shows only a title. As in the issue
 * row, a builder fills a fresh Config once at construction. bindView copies the title into the
 * holder's TextView, and unbindView clears it. bindClickEvents separately registers an adapter
 * hook bound to each header's title view.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;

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

public final class SearchSectionItem extends MVIItem<SearchSectionItem, SearchSectionItem.ViewHolder> {
    public static final Companion Companion = new Companion(null);
    private final Function1<Config, Unit> builder;
    private final Config config;

    /**
     * Invokes the builder on a new Config whose title starts null, then stores it, so config is
     * never null.
     */
    public SearchSectionItem(Function1<? super Config, Unit> builder) {
        super(R.layout.item_search_section, SearchSectionItemViewHolderFactory.INSTANCE, R.id.search_section_id);
        this.builder = (Function1<Config, Unit>) builder;

        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }

    // Bit 0 of the mask selects the empty default builder
    public SearchSectionItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? SearchSectionItemDefaultBuilder.INSTANCE : builder);
    }

    public SearchSectionItem() {
        // Passes a null builder with mask 1, so the default builder runs and the title stays null
        // until it is set through getConfig.
        this(null, 1, null);
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        super.bindView(holder, payloads);

        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.getContext();

        String title = this.config.getTitle();
        // A null title skips setText and leaves the view as it is, which after unbindView means
        // empty.
        if (title != null) {
            holder.getTitle().setText(title);
        }
    }

    /**
     * Clearing the title keeps a recycled holder from showing the previous header when the next
     * item's title is null.
     */
    @Override
    public void unbindView(ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.unbindView(holder);

        holder.getTitle().setText(null);
    }

    /**
     * Holds the title TextView, resolved through a delegate bound in the constructor; the getter
     * passes the only descriptor, index 0.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ReadOnlyProperty title$delegate;

        static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;"))};

        public ViewHolder(View v) {
            super(v);
            this.title$delegate = KotterknifeKt.bindView(this, 2131362425);
        }

        public final TextView getTitle() {
            return (TextView) this.title$delegate.getValue(this, $$delegatedProperties[0]);
        }
    }

    /**
     * Mutable header settings. The title is null until a builder or a later setTitle call fills
     * it, and bindView reads it at each bind.
     */
    public static final class Config {
        private String title;

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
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

        /**
         * Adds one hook to the adapter whose onBindMany returns the title view for this item's
         * holders and null for every other holder type.
         */
        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            Intrinsics.checkParameterIsNotNull(fastAdapter, "fastAdapter");
            fastAdapter.withEventHook(new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
                    if (viewHolder instanceof ViewHolder) {
                        return CollectionsKt.listOf(((ViewHolder) viewHolder).getTitle());
                    }
                    return null;
                }

                @Override
                public void onClick(View v, int position, FastAdapter<IItem<?, ?>> fastAdapter, IItem<?, ?> item) {
                }
            });
        }
    }
}
