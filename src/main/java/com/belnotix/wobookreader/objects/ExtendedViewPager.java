/*
 * Is a ViewPager that leaves horizontal drags to a page's image when that image is zoomed. For all
 * other views it keeps the standard ViewPager check.
 */
package com.belnotix.wobookreader.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public final class ExtendedViewPager extends ViewPager {
	
	public ExtendedViewPager(@NonNull Context context) {
		super(context);
	}
	
	public ExtendedViewPager(@NonNull Context context, @NonNull AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean canScroll(@NonNull View v, boolean checkV, int dx, int x, int y){
		// A true result makes the pager treat the page as scrollable and not start paging, so a
		// zoomed image can be panned and an unzoomed one lets the swipe turn the page.
		if (v instanceof CustomFrameLayout) {
			return ((CustomFrameLayout) v).getTouchImageView().isZoomed();
		}
		else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}

}
