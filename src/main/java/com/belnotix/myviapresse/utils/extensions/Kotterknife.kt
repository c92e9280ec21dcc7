/*
 * Binds a list holder's child views as lazily found, cached properties. bindView wraps the lookup
 * in LazyView, which runs it on the first read and hands back the kept result afterwards. A
 * missing id throws IllegalStateException naming the id and the property.
 */
package com.belnotix.myviapresse.utils.extensions

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view of the holder's item view, looked up on first use and kept.
 */
fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    LazyView { holder, prop ->
        @Suppress("UNCHECKED_CAST")
        holder.itemView.findViewById<View>(id) as V?
            ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
    }

private class LazyView<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var value: Any? = null
    /**
     * A separate flag, so the initializer runs only once even if its result were null.
     */
    private var set = false

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (!set) {
            value = initializer(thisRef, property)
            set = true
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
