/*
 * Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions.Item (Groupie is not served by
 * the registries this build reaches): an Item bound through the kotlin-android-extensions holder.
 */
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

public abstract class Item extends com.xwray.groupie.Item<GroupieViewHolder> {
    @Override
    public GroupieViewHolder createViewHolder(View itemView) {
        return new GroupieViewHolder(itemView);
    }
}
