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
final class TrendItem$2
extends i_2
implements l_2<View, TrendItem.ViewHolder> {
    public static final TrendItem$2 INSTANCE = new TrendItem$2();

    public final String getName() {
        return "<init>";
    }

    public final e_2 getOwner() {
        return a0.a(TrendItem.ViewHolder.class);
    }

    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

    /**
     * Passed to the superclass as the holder factory. Each call wraps the inflated view in a new
     * ViewHolder. Name and signature describe that constructor.
     */
    public final TrendItem.ViewHolder invoke(View view) {
        k_2.d(view, "p1");
        return new TrendItem.ViewHolder(view);
    }

    TrendItem$2() {
        super(1);
    }
}
