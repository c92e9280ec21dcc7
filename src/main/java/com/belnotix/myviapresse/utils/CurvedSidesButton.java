/*
 * A TextView drawn on a pill-shaped background: two circles at the ends joined by a rectangle,
 * filled with a left-to-right gradient between two colors or with one solid color. The constructor
 * reads the colors and the gradient switch from XML attributes. Each draw builds the background
 * again at the view's current size.
 */
package com.belnotix.myviapresse.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belnotix.myviapresse.R;

public final class CurvedSidesButton extends TextView {

    private final boolean gradientEnabled;
    private final int primaryColor;
    private final int secondaryColor;

    /**
     * A Button with curved sides
     *
     * @param context: context of application
     */
    public CurvedSidesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indices depend on the order of attributes in the generated CurvedSidesButton
        // styleable array: 0 is the gradient flag, 1 the secondary color and 2 the primary color.
        // Defaults are opaque black with the gradient on.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CurvedSidesButton);
        int defaultColor = 0xFF000000;
        try {
            primaryColor = styledAttributes.getColor(2, defaultColor);
            secondaryColor = styledAttributes.getColor(1, defaultColor);
            gradientEnabled = styledAttributes.getBoolean(0, true);
        } finally {
            // The finally block recycles the TypedArray even if a read throws.
            styledAttributes.recycle();
        }
    }

    private void setCurvedSidesBackground() {
        ShapeDrawable drawable = new ShapeDrawable(new CurvedSidesShape(primaryColor, secondaryColor, gradientEnabled));
        drawable.setIntrinsicWidth(getWidth());
        drawable.setIntrinsicHeight(getHeight());
        setBackground(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is replaced before each draw, so the shape follows size changes without a
        // resize hook.
        setCurvedSidesBackground();
        super.draw(canvas);
    }

    public static final class CurvedSidesShape extends RectShape {
        private final int primaryColor;
        private final int secondaryColor;
        private final boolean gradientEnabled;

        public CurvedSidesShape(int primaryColor, int secondaryColor, boolean gradientEnabled) {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.gradientEnabled = gradientEnabled;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {

            Path path = new Path();
            // The ends are circles of half the height. Example: width 300 and height 100 give
            // circles centered at (50,50) and (250,50) with radius 50, joined by a rectangle
            // spanning x from 50 to 250. If the width is less than the height, the circles
            // overlap.
            float radius = getHeight() / 2;
            path.addCircle(radius, radius, radius, Path.Direction.CW);
            path.addCircle(getWidth() - radius, radius, radius, Path.Direction.CW);
            path.addRect(new RectF(radius, 0, getWidth() - radius, getHeight()), Path.Direction.CW);

            if (gradientEnabled) {
                if (paint != null) {
                    // The gradient runs horizontally along the middle row from x=0 to the full
                    // width. CLAMP holds the end colors past either end.
                    paint.setShader(new LinearGradient(
                            0,
                            radius,
                            getWidth(),
                            radius,
                            primaryColor,
                            secondaryColor,
                            Shader.TileMode.CLAMP
                    ));
                }
            } else {
                if (paint != null) {
                    paint.setColor(primaryColor);
                }
            }
            if (paint != null) {
                canvas.drawPath(path, paint);
            }
        }

    }
}
