/*
 * Supplies the function CategoryItem hands to MVIItem for turning an inflated row view into a
 * CategoryItem.ViewHolder. The name, owner and signature methods describe it as a reference to
 * that holder's one-argument constructor, and invoke builds the holder, casting its argument to
 * View.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class CategoryItemViewHolderFactory extends FunctionReference implements Function1 {
    public static final CategoryItemViewHolderFactory INSTANCE = new CategoryItemViewHolderFactory();

    CategoryItemViewHolderFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CategoryItem.ViewHolder.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

    @Override
    public final Object invoke(Object view) {
        return new CategoryItem.ViewHolder((View) view);
    }
}
