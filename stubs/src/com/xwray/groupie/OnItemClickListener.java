/*
 * Stand-in for Groupie's com.xwray.groupie.OnItemClickListener: told of a click on an item's view.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemClickListener {
    void onItemClick(@NonNull Item item, @NonNull View view);
}
