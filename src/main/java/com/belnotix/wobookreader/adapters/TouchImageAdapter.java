/*
 * Supplies ViewPager pages for a Magazine, one per entry in its page list, each a
 * CustomFrameLayout holding a full-size TouchImageView that starts out showing the page thumbnail.
 * mViewList maps positions to the pages currently created; instantiateItem adds to it and
 * destroyItem removes from it. loadLargePictureAt and loadThumbnailAt use it to swap images on a
 * live page, and do nothing for a position the pager has not created or has already destroyed.
 */
package com.belnotix.wobookreader.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.belnotix.wobookreader.R;
import com.belnotix.wobookreader.models.Magazine;
import com.belnotix.wobookreader.models.Page;
import com.belnotix.wobookreader.objects.CustomFrameLayout;
import com.belnotix.wobookreader.objects.TouchImageView;
import com.belnotix.wobookreader.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TouchImageAdapter extends PagerAdapter {

    private final Magazine magazine;
    private final SparseArray<CustomFrameLayout> mViewList;

    @Override
    public int getCount() {
        ArrayList<Page> pages;
        // A null page list counts as zero pages instead of failing.
        return (pages = this.magazine.getPages()) != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // instantiateItem returns the page view itself as the key, so identity is the whole check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        CustomFrameLayout view = new CustomFrameLayout(context);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TouchImageView mImageView = new TouchImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Every page gives its image view this same id, so any lookup by id has to start from the
        // page itself.
        mImageView.setId(R.id.touch_image_view_id);
        mImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(mImageView);
        view.setTouchImageView(mImageView);
        // Recorded before the load starts so later calls for this position can find the page.
        mViewList.put(position, view);
        container.addView(view);
        // Starts with the thumbnail and the empty drawable as placeholder; loadLargePictureAt can
        // later replace it.
        ImageUtils.wobookLoadImg(mImageView, magazine.getThumbnail(position), R.drawable.empty);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // Dropping the entry makes later loads for this position no-ops until the page is created
        // again.
        mViewList.remove(position);
        container.removeView((FrameLayout) object);
    }

    public final void loadLargePictureAt(Bitmap bitmap, int position) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        CustomFrameLayout view = mViewList.get(position);
        if (view != null) {
            TouchImageView mImageView = view.getTouchImageView();
            if (mImageView != null) {
                // A low-resolution load still under way would land later and replace the full page.
                Request lowResolution = new DrawableImageViewTarget(mImageView).getRequest();
                if (lowResolution != null && !lowResolution.isComplete())
                    Glide.with(mImageView.getContext()).clear(mImageView);
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    public final void loadThumbnailAt(int position) {
        CustomFrameLayout view = mViewList.get(position);
        if (view != null) {
            TouchImageView mImageView = view.getTouchImageView();
            if (mImageView != null) {
                // Puts the page back to its thumbnail, here passing 0 where creation passes the
                // empty drawable.
                ImageUtils.wobookLoadImg(mImageView, magazine.getThumbnail(position), 0);
            }
        }
    }

    public TouchImageAdapter(Magazine magazine) {
        super();
        Intrinsics.checkNotNullParameter(magazine, "magazine");
        this.magazine = magazine;
        mViewList = new SparseArray<>();
    }
}
