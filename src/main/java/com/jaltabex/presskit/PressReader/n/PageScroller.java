/*
 * A RecyclerView smooth scroller that ends with the target item centred in the list. The snap
 * preference is ignored.
 */
package com.jaltabex.presskit.PressReader.n;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import kotlin.jvm.internal.Intrinsics;

public final class PageScroller extends LinearSmoothScroller {

	public PageScroller(Context context) {
		super(context);
		Intrinsics.checkNotNullParameter(context, "context");
	}

	@Override
	public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
		// Example: view 0..100 and box 200..300 give 250 - 50 = 200, the distance between the two
		// midpoints.
		int boxMiddle = boxStart + (boxEnd - boxStart) / 2;
		int scrollbarMiddle = viewStart + (viewEnd - viewStart) / 2;
		return boxMiddle - scrollbarMiddle;
	}

}
