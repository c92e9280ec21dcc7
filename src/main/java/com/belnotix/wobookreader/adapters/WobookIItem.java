package com.belnotix.wobookreader.adapters;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import j.z.c.l_2;
import j.z.d.g_2;
import j.z.d.k_2;

/**
 * Item whose layout, holder factory and view type are fixed at construction.
 */
public class WobookIItem<Item extends IItem<?, ?> & IClickable<?>, VH extends RecyclerView.ViewHolder> extends AbstractItem<Item, VH> {
    private final int layoutRes;
    private final l_2<View, VH> viewHolder;
    private final int type;

    @Override
    public final int getLayoutRes() {
        return this.layoutRes;
    }

    @Override
    public final int getType() {
        // Used as the view type, so items sharing a type must share layout and holder kind,
        // because the adapter reuses holders by type.
        return this.type;
    }

    @Override
    public final VH getViewHolder(View v) {
        k_2.d(v, "v");
        return this.viewHolder.invoke(v);
    }

    public WobookIItem(@LayoutRes int layoutRes, l_2<? super View, ? extends VH> viewHolder, int type) {
        super();
        k_2.d(viewHolder, "viewHolder");
        this.layoutRes = layoutRes;
        this.viewHolder = (l_2)viewHolder;
        this.type = type;
    }

    // Default-argument bridge: bit 2 of the mask makes the type default to the layout resource.
    public WobookIItem(int layoutRes, l_2 viewHolder, int type, int mask, g_2 marker) {
        this(layoutRes, viewHolder, (mask & 4) != 0 ? layoutRes : type);
    }
}
