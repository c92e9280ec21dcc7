package com.belnotix.myviapresse.adapters;

import android.view.View;

import j.d0.e_2;
import j.z.c.l_2;
import j.z.d.a0;
import j.z.d.i_2;
import j.z.d.k_2;

/**
 * Creates the view holder for an inflated item view.
 */
final class ThumbItem$2
extends i_2
implements l_2<View, ThumbItem.ViewHolder> {
    public static final ThumbItem$2 INSTANCE = new ThumbItem$2();

    public final String getName() {
        return "<init>";
    }

    public final e_2 getOwner() {
        return a0.a(ThumbItem.ViewHolder.class);
    }

    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

    /**
     * Passed to the superclass as the holder factory. Each call wraps the inflated view in a new
     * ViewHolder. Name and signature describe that constructor.
     */
    public final ThumbItem.ViewHolder invoke(View view) {
        k_2.d(view, "p1");
        return new ThumbItem.ViewHolder(view);
    }

    ThumbItem$2() {
        super(1);
    }
}
