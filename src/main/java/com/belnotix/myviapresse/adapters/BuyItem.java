/*
 * Describes one row of a list: a category title, a "see all" link and a nested horizontal
 * RecyclerView of magazine tiles. The constructor runs a builder lambda once on a fresh Config,
 * which is then shared with every BuyAdapter the item creates. bindView fills the title, installs
 * a new adapter and wires the link to open the full list. unbindView clears the title and recycles
 * the nested children, so a reused ViewHolder starts empty.
 */
package com.belnotix.myviapresse.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.activities.MagazineListActivity;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.utils.ActivityUtils;
import com.belnotix.myviapresse.utils.extensions.KotterknifeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class BuyItem extends MVIItem<BuyItem, BuyItem.ViewHolder> {

    /**
     * Filled once by the builder; BuyAdapter reads its fields live, so later setter calls show up
     * on the adapter's next count or bind.
     */
    private final Config config;
    private final Function1<Config, Unit> builder;

    public BuyItem() {
        // With the empty builder every Config field stays null: no title is set and the nested
        // list has zero rows.
        this(EmptyConfigBuilder.INSTANCE);
    }


    public BuyItem(@NonNull Function1<? super Config, Unit> builder) {
        // The superclass gets the row layout, the function that builds a ViewHolder from the
        // inflated view, and an id resource.
        super(R.layout.item_buy, ViewHolderConstructor.INSTANCE, R.id.discover_id);

        // Unchecked cast; it holds because the builder is only invoked with a Config.
        this.builder = (Function1<Config, Unit>)builder;
        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }


    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // A null title skips setText, leaving whatever text the view holds, which unbindView
        // clears to null.
        if (config.getTitleCategory() != null) holder.getTitle().setText(config.getTitleCategory());

        // A new layout manager and adapter are set on every bind, so the nested list shows this
        // item's Config even in a reused holder.
        holder.getContainer().setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.getContainer().setAdapter(new BuyAdapter(config));

        holder.getSee_all().setOnClickListener(it -> {
            Intent intent = new Intent(it.getContext(), MagazineListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Serializes the same list the nested adapter shows, under the same ID, TITLE and MAG
            // keys that the "more" tile in BuyAdapter uses.
            Type listType = new TypeToken<List<? extends Mag>>() {}.getType();
            String listJson = new Gson().toJson(config.getListMag(), listType);
            intent.putExtra("ID", config.getIdCategory());
            intent.putExtra("TITLE", config.getTitleCategory());
            intent.putExtra("MAG", listJson);

            ActivityUtils.INSTANCE.launch(it.getContext(), intent);
        });

    }

    @Override
    public void unbindView(@NonNull ViewHolder holder) {
        super.unbindView(holder);

        holder.getTitle().setText(null);

        // Recycling all children detaches the previous item's tiles before the holder is reused;
        // the null check covers a container that never got a manager.
        RecyclerView.LayoutManager manager = holder.getContainer().getLayoutManager();
        if (manager != null) {
            manager.removeAndRecycleAllViews(holder.getContainer().new Recycler());
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kotterknife delegates that resolve the three child views by id; each getter passes its
         * own entry of delegatedProperties, in the order title, see_all, container.
         */
        private final ReadOnlyProperty titleDelegate;
        private final ReadOnlyProperty seeAllDelegate;
        private final ReadOnlyProperty containerDelegate;
        // Property metadata handed to the view delegates
        static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "title", "getTitle()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "see_all", "getSee_all()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewHolder.class), "container", "getContainer()Landroidx/recyclerview/widget/RecyclerView;"))};


        public final TextView getTitle() {
            return (TextView)this.titleDelegate.getValue(this, delegatedProperties[0]);
        }

        public final TextView getSee_all() {
            return (TextView)this.seeAllDelegate.getValue(this, delegatedProperties[1]);
        }

        public final RecyclerView getContainer() {
            return (RecyclerView)this.containerDelegate.getValue(this, delegatedProperties[2]);
        }

        public ViewHolder(@NonNull View v) {
            super(v);

            this.titleDelegate = KotterknifeKt.bindView(this, R.id.tv_title);
            this.seeAllDelegate = KotterknifeKt.bindView(this, R.id.tv_see_all);
            this.containerDelegate = KotterknifeKt.bindView(this, R.id.container);
        }
    }

    /**
     * Plain mutable holder for the category id, title and magazine list; all three start null and
     * are read as possibly null by the code that uses them.
     */
    public static final class Config {

        private String idCategory;
        private ArrayList<Mag> listMag;
        private String titleCategory;

        public final String getIdCategory() {
            return this.idCategory;
        }

        public final void setIdCategory(String idCategory) {
            this.idCategory = idCategory;
        }

        public final ArrayList<Mag> getListMag() {
            return this.listMag;
        }

        public final void setListMag(ArrayList<Mag> listMag) {
            this.listMag = listMag;
        }

        public final String getTitleCategory() {
            return this.titleCategory;
        }

        public final void setTitleCategory(String titleCategory) {
            this.titleCategory = titleCategory;
        }


    }


}
