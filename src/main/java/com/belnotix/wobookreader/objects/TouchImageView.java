package com.belnotix.wobookreader.objects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnotix.wobookreader.models.TouchEvent;
import com.belnotix.wobookreader.utils.RxBus;

/**
 * Page image shown whole (fitted and centred), zoomed by pinch or double tap and panned by drag
 * while zoomed. Each gesture is published on RxBus as a TouchEvent: a single tap, a zoom, or
 * (false, false) for any other gesture such as a drag.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix pageMatrix = new Matrix();
    private final float[] values = new float[9];
    /** Zoom relative to the fitted image: 1 shows the whole page. */
    private float scale = MIN_SCALE;
    private boolean gestureReported;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                report(new TouchEvent(false, true));
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RxBus.publish(new TouchEvent(true, false));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in, a double tap shows the whole page again; otherwise it zooms on the tap.
                zoomBy((isZoomed() ? MIN_SCALE : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                report(new TouchEvent(false, true));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    pageMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                report(new TouchEvent());
                return true;
            }
        });
    }

    /** True while the page is shown larger than fitted; the pager then holds still. */
    public boolean isZoomed() {
        return scale > MIN_SCALE + 0.01f;
    }

    /** The page is always fitted whole and zoomed from there, so any scale type asked for acts as FIT_CENTER. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    /** A new image (the full page replacing its low-resolution copy) keeps the zoom and the point in the centre. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        float[] centre = pageMatrix == null ? null : imagePointAtCentre();
        super.setImageDrawable(drawable);
        if (pageMatrix != null) fit(centre);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(imagePointAtCentre());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) gestureReported = false;
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    /** One event per touch sequence, so a drag does not flood the bus. */
    private void report(TouchEvent event) {
        if (!gestureReported) {
            gestureReported = true;
            RxBus.publish(event);
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        scale = target;
        pageMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    /** The image point (0..1 on each axis) shown at the view's centre, or null without an image. */
    private float[] imagePointAtCentre() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return null;
        pageMatrix.getValues(values);
        return new float[]{
                (getWidth() / 2f - values[Matrix.MTRANS_X]) / (drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]),
                (getHeight() / 2f - values[Matrix.MTRANS_Y]) / (drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y])};
    }

    private void fit(float[] centre) {
        Drawable drawable = getDrawable();
        int width = getWidth(), height = getHeight();
        if (drawable == null || width <= 0 || height <= 0) return;
        int imageWidth = drawable.getIntrinsicWidth(), imageHeight = drawable.getIntrinsicHeight();
        if (imageWidth <= 0 || imageHeight <= 0) return;
        float fitted = Math.min((float) width / imageWidth, (float) height / imageHeight) * scale;
        pageMatrix.setScale(fitted, fitted);
        if (centre == null) centre = new float[]{0.5f, 0.5f};
        pageMatrix.postTranslate(width / 2f - centre[0] * imageWidth * fitted, height / 2f - centre[1] * imageHeight * fitted);
        applyMatrix();
    }

    /** Keeps the image on screen: centred on an axis where it is smaller than the view, edge to edge otherwise. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            pageMatrix.getValues(values);
            float shownWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
            float shownHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
            pageMatrix.postTranslate(
                    correction(values[Matrix.MTRANS_X], shownWidth, getWidth()),
                    correction(values[Matrix.MTRANS_Y], shownHeight, getHeight()));
        }
        setImageMatrix(pageMatrix);
    }

    private static float correction(float offset, float shown, float available) {
        if (shown <= available) return (available - shown) / 2f - offset;
        if (offset > 0) return -offset;
        if (offset + shown < available) return available - shown - offset;
        return 0f;
    }
}
