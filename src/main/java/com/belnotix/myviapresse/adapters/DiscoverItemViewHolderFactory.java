/*
 * Supplies the function DiscoverItem hands to MVIItem for turning an inflated row view into a
 * DiscoverItem.ViewHolder. The name, owner and signature methods describe it as a reference to
 * that holder's one-argument constructor, and invoke builds the holder, casting its argument to
 * View.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class DiscoverItemViewHolderFactory extends FunctionReference implements Function1 {
    public static final DiscoverItemViewHolderFactory INSTANCE = new DiscoverItemViewHolderFactory();

    DiscoverItemViewHolderFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(DiscoverItem.ViewHolder.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

    @Override
    public final Object invoke(Object view) {
        return new DiscoverItem.ViewHolder((View) view);
    }
}
