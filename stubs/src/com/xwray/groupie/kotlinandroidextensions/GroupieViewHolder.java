/*
 * Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder: a view holder
 * that is a LayoutContainer, for Kotlin synthetic view look-ups.
 */
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

import androidx.annotation.NonNull;

import kotlinx.android.extensions.LayoutContainer;

public class GroupieViewHolder extends com.xwray.groupie.GroupieViewHolder implements LayoutContainer {

    public GroupieViewHolder(@NonNull View containerView) {
        super(containerView);
    }

    @Override
    public View getContainerView() {
        return itemView;
    }
}
