/*
 * Base FastAdapter item that holds a layout resource, a factory turning an inflated view into a
 * view holder, and a view type, and returns them through final overrides, so subclasses such as
 * ThumbnailItem only pass the three values to the constructor.
 */
package com.belnotix.wobookreader.adapters;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class WobookIItem<Item extends IItem<?, ?> & IClickable<?>, VH extends RecyclerView.ViewHolder> extends AbstractItem<Item, VH> {
    private final int layoutRes;
    private final Function1<View, VH> viewHolder;
    private final int type;

    @Override
    public final int getLayoutRes() {
        return this.layoutRes;
    }

    /**
     * Items with the same type share recycled holders, so each item kind needs its own value.
     */
    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final VH getViewHolder(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        return this.viewHolder.invoke(v);
    }

    public WobookIItem(@LayoutRes int layoutRes, Function1<? super View, ? extends VH> viewHolder, int type) {
        super();
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        this.layoutRes = layoutRes;
        this.viewHolder = (Function1)viewHolder;
        this.type = type;
    }

    // Default-argument bridge: bit 2 of the mask makes the type default to the layout resource.
    public WobookIItem(int layoutRes, Function1 viewHolder, int type, int mask, DefaultConstructorMarker marker) {
        // With a mask of 4 and layout L the type becomes L whatever type was passed; other mask
        // bits are ignored.
        this(layoutRes, viewHolder, (mask & 4) != 0 ? layoutRes : type);
    }
}
