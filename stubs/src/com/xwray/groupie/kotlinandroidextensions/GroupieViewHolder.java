/*
 * Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder (Groupie is
 * not served by the registries this build reaches): a holder whose views are read from itemView.
 */
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

public class GroupieViewHolder extends com.xwray.groupie.GroupieViewHolder {
    public GroupieViewHolder(View itemView) {
        super(itemView);
    }
}
