/*
 * Base for list items that take their layout, view type and holder factory as constructor values
 * instead of overriding each getter. FastAdapter reads getLayoutRes() to inflate a row, passes the
 * inflated view to getViewHolder(), which runs the stored factory, and uses getType() to tell item
 * kinds apart.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class MVIItem<Item extends IItem<?, ?> & IClickable<?>, VH extends RecyclerView.ViewHolder> extends AbstractItem<Item, VH> {

    private final int layoutRes;

    private final Function1<? super View, ? extends VH> viewHolder;

    private final int type;

    @Override
    public final int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final VH getViewHolder(View v) {
        // The cast is unchecked; the factory's declared return type is what makes the result a VH.
        return (VH) viewHolder.invoke(v);
    }


    public MVIItem(@LayoutRes int layoutRes, Function1<? super View, ? extends VH> viewHolder, int type) {
        this.layoutRes = layoutRes;
        this.viewHolder = viewHolder;
        this.type = type;
    }


    // Default-argument constructor: bit 4 of mask makes the type default to the layout resource
    public MVIItem(int layoutRes, Function1 viewHolder, int type, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 with layoutRes L gives type L whatever type was passed, while mask 0
        // keeps the given type.
        this(layoutRes, viewHolder, (mask & 4) != 0 ? layoutRes : type);
    }

}
