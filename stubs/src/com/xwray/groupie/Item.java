/*
 * Stand-in for Groupie's com.xwray.groupie.Item (Groupie is not served by the registries this build
 * reaches): one row of a GroupAdapter, with its layout, its binding and an id. Items made without an
 * id get -1, -2, ... from one counter for the whole process, as in Groupie.
 */
package com.xwray.groupie;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

public abstract class Item<VH extends GroupieViewHolder> {
    private static final AtomicLong ID_COUNTER = new AtomicLong(0);
    private final long id;

    public Item() {
        this.id = ID_COUNTER.decrementAndGet();
    }

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    public long getId() {
        return id;
    }
}
