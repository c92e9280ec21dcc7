/*
 * Centres a chosen item in a RecyclerView when it is scrolled to smoothly, while keeping plain
 * LinearLayoutManager layout. smoothScrollToPosition hands the target to a private
 * LinearSmoothScroller subclass, and that subclass's calculateDtToFit makes the scroll distance
 * line up the item's centre with the list's centre.
 */
package com.belnotix.wobookreader.objects;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CenterLayoutManager extends LinearLayoutManager {
	
	private static final class CenterSmoothScroller extends LinearSmoothScroller {
		
		public CenterSmoothScroller(Context context) {
			super(context);
		}
		
		@Override
		public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
			// The result is the box centre minus the view centre, and snapPreference is not used.
			// For example, a box from 0 to 1000 (centre 500) and a view from 100 to 200 (centre
			// 150) give 350.
			return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
		}
		
	}
	
	public CenterLayoutManager(Context context) {
		super(context);
	}
	
	public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
	
	public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		// A new scroller is made for each call because a SmoothScroller targets one position per
		// run.
		RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

}
