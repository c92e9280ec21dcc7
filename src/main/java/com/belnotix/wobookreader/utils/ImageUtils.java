/*
 * Static view helpers. One tints a ProgressBar spinner, one turns a View's touch stream into a
 * single-tap callback, and two load images from a URL with Glide with no disk caching and no
 * animation. One of the loaders also center-crops the image and rounds its corners.
 */
package com.belnotix.wobookreader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageUtils {
	
	public static final void color(final ProgressBar progressBar, @ColorRes int color) {
		// The colour resource is resolved through the view's context. SRC_IN keeps the spinner's
		// shape and replaces its colour.
		progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(progressBar.getContext(), color), PorterDuff.Mode.SRC_IN);
	}
	
	@SuppressLint({"ClickableViewAccessibility"})
	public static final void setOnSingleTapListener(final View view, @SuppressWarnings("NullableProblems") final Function2<? super View, ? super MotionEvent, Unit> onSingleTap) {
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Actions other than down and up return false.
				boolean result = false;
				// Returning true on down keeps the rest of the gesture coming to this listener.
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						result = true;
						break;
					case MotionEvent.ACTION_UP:
						// a short press counts as a single tap
						if (event.getEventTime() - event.getDownTime() < 100) {
							onSingleTap.invoke(v, event);
						}
						// An up event is consumed whether or not it counted as a tap.
						result = true;
				}
				return result;
			}
		});
	}
	
	public static final void wobookLoadImg(@NonNull final ImageView imageView, @Nullable final String url, @DrawableRes int placeHolder) {
		final RequestOptions myOptions = (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.NONE)
				.dontAnimate();
		// A value of 0 means no placeholder is set.
		if (placeHolder != 0) {
			myOptions.placeholder(placeHolder);
		}
		//load only when a url is given
		if (!TextUtils.isEmpty(url)) {
			final RequestManager requestManager = Glide.with(imageView.getContext());
			// The options become the defaults of the manager for this context, so they also affect
			// later loads made through that same manager.
			requestManager.applyDefaultRequestOptions(myOptions);
			requestManager.load(url).into(imageView);
		}

	}

	/**
	 * Unlike wobookLoadImg, this passes a null or empty url straight to Glide.
	 */
	public static final void wobookLoadRoundedCorners(@NonNull final ImageView imageView, @Nullable final String url, @DrawableRes int placeHolder, @Px int radius) {
		final Context context = imageView.getContext();
		if(context != null) {
			// CenterCrop runs before the corner rounding, so the corners are cut on the final
			// cropped size. The 0 is the corner margin.
			final RequestOptions myOptions = (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.NONE)
					.transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0))
					.dontAnimate();
			if (placeHolder != 0) {
				myOptions.placeholder(placeHolder);
			}
			// The application context ties the request to the app's lifetime rather than to an
			// activity.
			final RequestManager requestManager = Glide.with(context.getApplicationContext());
			requestManager.applyDefaultRequestOptions(myOptions);
			requestManager.load(url).into(imageView);
		}


	}
}
