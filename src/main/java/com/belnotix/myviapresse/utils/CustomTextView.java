/*
 * A text view that loads a font from the app's assets and can fill its text with a gradient. Its
 * measured width is the widest laid-out line plus padding, not TextView's own width. The
 * constructor reads the font name, gradient flag and two colors from XML attributes. onLayout
 * reapplies the gradient when the view's bounds change, and setGradient sets new colors at
 * runtime.
 */
package com.belnotix.myviapresse.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnotix.myviapresse.R;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;

public final class CustomTextView extends AppCompatTextView
{
    private boolean isGradient;
    private int primaryColor;
    private int secondaryColor;
    /**
     * Returns the widest line, or 0 when there are no lines. The filter is lazy, so each line is
     * compared against the maximum as it stands at that step. Example: widths 120, 80, 150 pass
     * 120, skip 80 and pass 150, returning 150.
     */
    private float getMaxLineWidth(Layout layout) {
        float[] maxWidth = {0.0F};
        // Lines are checked lazily, each against the widest line found so far
        Iterator<Integer> iterator = SequencesKt.filter(CollectionsKt.asSequence(RangesKt.until(0, layout.getLineCount())),
                line -> layout.getLineWidth(line) > maxWidth[0]).iterator();
        while (iterator.hasNext()) {
            maxWidth[0] = layout.getLineWidth(iterator.next());
        }
        return maxWidth[0];
    }

    private void setTypeFace( String fontName) {
        if (fontName != null) {
            try {
                Context context = getContext();
                // Fonts load from the assets "fonts/" folder; a name such as "x.ttf" reads
                // "fonts/x.ttf". On failure the error is logged and the current typeface is kept.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
            } catch (Exception e) {
                Log.e(CustomTextView.class.getSimpleName(), "Font " + fontName + " not found");
            }
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the bounds changed and the XML flag is on. setGradient
        // does not set isGradient, so a gradient set through code is not resized here unless the
        // flag was on.
        if (changed && isGradient) {
            TextPaint textPaint = this.getPaint();
            textPaint.setShader(new LinearGradient(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), primaryColor, secondaryColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = this.getLayout();
        if (layout != null) {
            // The width becomes the rounded-up widest line plus the left and right compound
            // padding; the height from super stays. Example: a widest line of 150.3 with 8 px
            // padding on each side gives 151+16 = 167.
            this.setMeasuredDimension((int) Math.ceil((double) this.getMaxLineWidth(layout)) + this.getCompoundPaddingLeft() + this.getCompoundPaddingRight(), this.getMeasuredHeight());
        }
    }

    public final void setGradient(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        TextPaint textPaint = this.getPaint();
        // The gradient spans the current width and height, so calling this before layout uses the
        // pre-layout size.
        textPaint.setShader(new LinearGradient(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), primaryColor, secondaryColor, Shader.TileMode.CLAMP));
        this.invalidate();
    }

    public CustomTextView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        // The font name is read before the try block; the indices follow the generated styleable
        // array: 0 font, 1 gradient flag, 2 primary color, 3 secondary color.
        String fontName = styledAttributes.getString(0);
        int defaultColor = 0xFF000000;
        try {
            primaryColor = styledAttributes.getColor(2, defaultColor);
            secondaryColor = styledAttributes.getColor(3, defaultColor);
            isGradient = styledAttributes.getBoolean(1, false);
        } finally {
            styledAttributes.recycle();
        }

        if (fontName != null) {
            setTypeFace(fontName);
        }
    }
}
