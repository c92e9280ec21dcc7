/*
 * Stand-in for Groupie's com.xwray.groupie.GroupieViewHolder (Groupie is not served by the
 * registries this build reaches): the view holder of one Item, which passes clicks on to the
 * adapter's OnItemClickListener.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item item;
    private OnItemClickListener onItemClickListener;

    public GroupieViewHolder(@NonNull View rootView) {
        super(rootView);
        rootView.setOnClickListener(v -> {
            if (onItemClickListener != null && item != null) {
                onItemClickListener.onItemClick(item, v);
            }
        });
    }

    public void bind(@NonNull Item item, OnItemClickListener onItemClickListener) {
        this.item = item;
        this.onItemClickListener = onItemClickListener;
    }

    public void unbind() {
        item = null;
        onItemClickListener = null;
    }

    public Item getItem() {
        return item;
    }

    public View getRoot() {
        return itemView;
    }
}
