/*
 * Extension helpers for image loading, top margins, inflation and progress bar tint. The three
 * Glide loaders share one rule: a null or empty url shows the placeholder and starts no request.
 * Otherwise the placeholder stands in while loading and on error. They differ only in the shape
 * they apply.
 */
package com.belnotix.myviapresse.utils.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Loads an image URL or a local file path; with no url only the placeholder shows.
 */
fun ImageView.loadImg(url: String?, @DrawableRes placeholder: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholder)
        return
    }
    Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(this)
}

fun ImageView.loadImgRoundedCorner(url: String?, radius: Int, @DrawableRes placeholder: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholder)
        return
    }
    // CenterCrop runs first, so the corners of radius pixels are rounded on the cropped image,
    // with no margin.
    Glide.with(context).load(url)
        .apply(RequestOptions().placeholder(placeholder).error(placeholder)
            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0)))
        .into(this)
}

fun ImageView.loadImgCircle(url: String?, @DrawableRes placeholder: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholder)
        return
    }
    Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(this)
}

fun ImageView.loadImgDrawable(drawable: Drawable?) {
    setImageDrawable(drawable)
}

fun View.setMarginTop(margin: Int) {
    // A view whose layout params carry no margins is left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = margin
    // Assigning the params back requests a new layout, so the margin takes effect.
    layoutParams = params
}

/**
 * The parent supplies the layout params; by default the view is not attached to it.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Tints the bar's progress drawable and, when indeterminate, its spinner too.
 */
fun ProgressBar.setTintColor(@ColorInt color: Int, indeterminate: Boolean) {
    // mutate() gives this bar its own drawable state, so the tint does not spread to other views
    // that share the same drawable.
    progressDrawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    if (indeterminate) indeterminateDrawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
