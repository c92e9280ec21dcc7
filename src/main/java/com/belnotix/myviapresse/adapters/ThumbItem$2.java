package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the view holder for an inflated item view.
 */
final class ThumbItem$2
extends FunctionReference
implements Function1 {
    public static final ThumbItem$2 INSTANCE = new ThumbItem$2();

    public final String getName() {
        return "<init>";
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ThumbItem.ViewHolder.class);
    }

    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

    /**
     * Passed to the superclass as the holder factory. Each call wraps the inflated view in a new
     * ViewHolder. Name and signature describe that constructor.
     */
    public final Object invoke(Object view) {
        Intrinsics.checkParameterIsNotNull(view, "p1");
        return new ThumbItem.ViewHolder((View) view);
    }

    ThumbItem$2() {
        super(1);
    }
}
