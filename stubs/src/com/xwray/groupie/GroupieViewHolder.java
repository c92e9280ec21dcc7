/*
 * Stand-in for Groupie's com.xwray.groupie.GroupieViewHolder (Groupie is not served by the
 * registries this build reaches): the RecyclerView holder of one Item's view.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    public GroupieViewHolder(View itemView) {
        super(itemView);
    }
}
