/*
 * Text view that reads a font, two gradient colours and a gradient switch from XML attributes.
 * After measuring, it narrows its width to the widest laid-out line plus compound padding. When
 * its layout changes with the gradient on, it paints text with a diagonal gradient across its
 * whole size. The width scan uses LineWidthPredicate, which shares a running maximum with
 * getMaxLineWidth.
 */
package com.jaltabex.presskit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import app.presskit.main.R;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

import kotlin.jvm.internal.Ref;

import java.util.Iterator;

public final class CustomTextView extends androidx.appcompat.widget.AppCompatTextView {

    private boolean gradientEnabled;
    private int startColor;
    private int endColor;

    public CustomTextView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read once here, and the typed array is recycled in finally even if a read
        // throws; the font name is read first because it is applied only after recycling.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String typeFaceName = typedArray.getString(R.styleable.CustomTextView_custom_font);
        try {
            // An unset color defaults to opaque black.
            startColor = typedArray.getColor(R.styleable.CustomTextView_gradientPrimaryColor, Color.BLACK);
            endColor = typedArray.getColor(R.styleable.CustomTextView_gradientSecondaryColor, Color.BLACK);
            gradientEnabled = typedArray.getBoolean(R.styleable.CustomTextView_gradient, false);
        } finally {
            typedArray.recycle();
        }
        if (typeFaceName != null) {
            setTypeFace(typeFaceName);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,  int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final  Layout layout = getLayout();
        if (layout != null) {
            final float maxLineWidth = getMaxLineWidth(layout);
            // ceil keeps a fractional line from being clipped: a widest line of 120.3 with 8 px
            // padding on each side gives 121 + 8 + 8 = 137. The width from super is replaced and
            // the height kept.
            final int width = (int) Math.ceil(maxLineWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader depends on the view's size, so it is rebuilt only when the bounds changed;
        // with the gradient off the paint is left untouched.
        if (!changed || !gradientEnabled) {
            return;
        }
        final  TextPaint paint = getPaint();
        paint.setShader(
                new  LinearGradient(
                        0f, 0f, getWidth(), getHeight(), startColor, endColor,  Shader.TileMode.CLAMP));
    }

    // Width of the widest line in the layout
    private float getMaxLineWidth(final  Layout layout) {
        // The sequence is lazy, so each line is tested against the maximum as updated so far, and
        // a wider line replaces it: widths 10, 30, 20 give 10, then 30, and 20 is filtered out,
        // returning 30. A layout with no lines returns 0.
        Ref.FloatRef maxLineWith = new Ref.FloatRef();
        maxLineWith.element = 0;
        Iterator iterator =  SequencesKt.filter(
                        CollectionsKt.asSequence(RangesKt.until(0, layout.getLineCount())),
                        new LineWidthPredicate(maxLineWith, layout))
                .iterator();
        while (iterator.hasNext()) {
            final int line = (int) iterator.next();
            maxLineWith.element = layout.getLineWidth(line);
        }

        return maxLineWith.element;
    }

    private void setTypeFace( String typeFaceName) {
        if (typeFaceName != null) {
            try {
                // A missing or unreadable asset under fonts/ is only logged, and the current
                // typeface stays.
                setTypeface(
                        Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeFaceName));
            } catch (final Exception e) {
                Log.e("CustomTextView", "Font " + typeFaceName + " not found");
            }
        }
    }
}
