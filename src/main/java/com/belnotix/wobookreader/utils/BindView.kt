package com.belnotix.wobookreader.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty

/**
 * Kotterknife's view binding for a list holder: the view with this id is looked up in itemView on
 * first read and kept; Kotterknife.reset(holder) makes the next read look it up again.
 */
@Suppress("UNCHECKED_CAST")
fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        LazyResettable { holder: RecyclerView.ViewHolder, property ->
            holder.itemView.findViewById<View>(id) as V?
                    ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }
