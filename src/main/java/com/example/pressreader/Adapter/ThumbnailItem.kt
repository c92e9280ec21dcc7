package com.example.pressreader.Adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.example.pressreader.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * The thumbnail of one page in the reader's strip. The selected one (the page shown) carries a
 * highlight, a border on tablets and a gradient on phones.
 */
class ThumbnailItem(
        private val bitmap: Bitmap,
        private var selected: Boolean,
        private val index: Int,
        private val isTablet: Boolean
) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.thumbnail_item2

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val thumbnail = viewHolder.itemView.findViewById<ImageView>(R.id.thumbnail)!!
        thumbnail.setImageBitmap(bitmap)
        thumbnail.contentDescription = (index + 1).toString()
        val highlight = viewHolder.itemView.findViewById<View>(R.id.selected)!!
        highlight.setBackgroundResource(if (isTablet) R.drawable.orange_border_tablet else R.drawable.orange_gradient)
        highlight.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    fun select() {
        selected = true
    }

    fun unselect() {
        selected = false
    }
}
