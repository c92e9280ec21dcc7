/*
 * Shows one page bitmap as a Groupie list item. A highlight flag changes only the frame drawn
 * behind the image.
 */
package com.jaltabex.presskit.PressReader.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder;
import com.xwray.groupie.kotlinandroidextensions.Item;

import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.LayoutRes;

/**
 * One page thumbnail of the reader's strip. The current page's thumbnail is highlighted with an
 * orange frame; the first page starts highlighted, since reading starts there.
 */
public class ThumbnailItem extends Item {

    private final Bitmap bitmap;
    /**
     * Read only in bind(), so after highlight() or unhighlight() the list must rebind this item
     * before the frame changes.
     */
    private boolean highlighted;

    public ThumbnailItem(Bitmap bitmap, boolean firstPage, int pageIndex, boolean tablet) {
        super();
        this.bitmap = bitmap;
        this.highlighted = firstPage;
    }

    public final void highlight() {
        highlighted = true;
    }

    public final void unhighlight() {
        highlighted = false;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }


    @Override
    public void bind(@NonNull GroupieViewHolder viewHolder, int position) {
        ImageView thumbnail = viewHolder.itemView.findViewById(IdRes.thumbnail);
        if (highlighted) {
            // A highlighted item gets a solid orange background behind its bitmap; the others get
            // the rounded white drawable.
            thumbnail.setBackgroundColor(Color.rgb(255, 165, 0));
        } else {
            thumbnail.setBackgroundResource(DrawableIds.rounded_white_small);
        }
        thumbnail.setImageBitmap(bitmap);
    }

    @Override
    public int getLayout() {
        return LayoutRes.thumbnail_item;
    }
}
