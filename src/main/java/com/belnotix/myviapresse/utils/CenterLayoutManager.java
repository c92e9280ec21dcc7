/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centered in the
 * RecyclerView rather than aligned to an edge. Only smooth scrolling changes; layout and instant
 * scrolls keep the parent's behavior.
 */
package com.belnotix.myviapresse.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CenterLayoutManager extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Context context = recyclerView.getContext();
        // A new scroller is built for each call, since a LinearSmoothScroller is used for one
        // scroll and then discarded.
        LinearSmoothScroller linearSmoothScroller = new CenterSmoothScroller(context);
        linearSmoothScroller.setTargetPosition(position);
        this.startSmoothScroll(linearSmoothScroller);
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


    private static final class CenterSmoothScroller extends LinearSmoothScroller {
        // Distance that puts the view's center on the center of the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // snapPreference is ignored and the result is always the center offset. Example: box
            // 0..1000 and view 1200..1400 give 0+500-(1200+100) = -800, which moves the view's
            // center from 1300 to 500. Integer division rounds odd sizes down.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }


        public CenterSmoothScroller( Context context) {
            super(context);
        }
    }
}
