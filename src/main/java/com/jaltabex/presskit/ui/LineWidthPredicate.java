/*
 * Predicate for CustomTextView's line scan: true when a line is wider than the running maximum,
 * which the caller raises as it goes, so later answers depend on earlier lines.
 */
package com.jaltabex.presskit.ui;

import android.text.Layout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class LineWidthPredicate extends Lambda implements Function1 {

    final Ref.FloatRef maxWidth;
    final Layout layout;

    LineWidthPredicate(Ref.FloatRef maxWidth, Layout layout) {
        super(1);
        this.maxWidth = maxWidth;
        this.layout = layout;
    }

    @Override
    public Object invoke(final  Object value) {
        return invoke(((Number) value).intValue());
    }

    public final boolean invoke(int line) {
        return layout.getLineWidth(line) > maxWidth.element;
    }
}
