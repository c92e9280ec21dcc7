/*
 * Exposes new BuyItem.ViewHolder(view) as a single-argument Function1, which BuyItem passes to its
 * superclass.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Reference to the BuyItem.ViewHolder constructor
final class ViewHolderConstructor extends FunctionReference implements Function1 {
    public static final ViewHolderConstructor INSTANCE = new ViewHolderConstructor();

    ViewHolderConstructor() {
        super(1);
    }

    @Override
    public final Object invoke(Object view) {
        // The argument must be a View; anything else fails the cast.
        return new BuyItem.ViewHolder((View) view);
    }

    /**
     * getName, getOwner and getSignature report Kotlin reflection metadata naming the ViewHolder
     * constructor that takes a View and returns void.
     */
    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BuyItem.ViewHolder.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }
}
