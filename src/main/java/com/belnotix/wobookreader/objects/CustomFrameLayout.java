/*
 * Is a FrameLayout that also holds a zoomable image view and a progress bar, both set from outside
 * and returned by plain getters. It does no layout or drawing of its own. ExtendedViewPager reads
 * the image view from each frame of this type to decide whether a horizontal drag pans the image
 * or turns the page.
 */
package com.belnotix.wobookreader.objects;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class CustomFrameLayout extends FrameLayout {
	
	/**
	 * ExtendedViewPager.canScroll calls isZoomed() on this value for every frame of this type it
	 * checks, so setTouchImageView must run before the pager handles drags over the frame.
	 */
	private TouchImageView touchImageView;
	
	private ProgressBar progressBar;
	
	public CustomFrameLayout(@NonNull Context context) {
		super(context);
	}
	
	public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public ProgressBar getProgressBar() {
		return this.progressBar;
	}
	
	public TouchImageView getTouchImageView() {
		return this.touchImageView;
	}
	
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	public void setTouchImageView(TouchImageView touchImageView) {
		this.touchImageView = touchImageView;
	}
}
