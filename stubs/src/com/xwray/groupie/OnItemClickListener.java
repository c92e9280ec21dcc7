/*
 * Stand-in for Groupie's com.xwray.groupie.OnItemClickListener (Groupie is not served by the
 * registries this build reaches): told when an item's view is clicked.
 */
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(Item item, View view);
}
