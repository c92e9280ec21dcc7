/*
 * A Groupie list item that shows one page thumbnail from the thumbnail_item layout: bind gives the
 * thumbnail view a rounded white background and has Glide load the held bitmap into that same
 * view.
 */
package com.jaltabex.presskit.PressReader.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;

import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.LayoutRes;

public class ThumbnailAdapter extends com.xwray.groupie.kotlinandroidextensions.Item {

    private Bitmap bitmap;
    private boolean highlighted;

    public ThumbnailAdapter(Bitmap bitmap, boolean centered, int borderColor, boolean highlighted) {
        super();
        this.bitmap = bitmap;
        this.highlighted = highlighted;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bind(com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder viewHolder, int position) {

        // The background is set before the load so the rounded drawable sits behind the image;
        // Glide.with(view) ties the request to the lifecycle of the screen that holds the view.
        viewHolder.itemView.findViewById(IdRes.thumbnail).setBackgroundResource(DrawableIds.rounded_white_small);

        Glide.with(
                viewHolder.itemView.findViewById(IdRes.thumbnail))
                .load(bitmap)
                .into((ImageView) viewHolder.itemView.findViewById(IdRes.thumbnail));

    }

    public final void onAttached(){}

    public final void onDetached(){}

    @Override
    public int getLayout() {
        return LayoutRes.thumbnail_item;
    }
}
