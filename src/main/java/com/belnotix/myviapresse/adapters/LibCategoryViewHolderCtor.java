/*
 * Acts as a function reference to the LibCategoryItem.ViewHolder constructor.
 * MVIItem.getViewHolder calls the shared INSTANCE with an inflated view and gets a new holder
 * back. getOwner, getName and getSignature describe the referenced constructor for Kotlin
 * reflection.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class LibCategoryViewHolderCtor extends FunctionReference implements Function1 {
    public static final LibCategoryViewHolderCtor INSTANCE = new LibCategoryViewHolderCtor();

    LibCategoryViewHolderCtor() {
        super(1);
    }

    @Override
    public Object invoke(Object view) {
        // An argument that is not a View throws ClassCastException.
        return invoke((View) view);
    }

    public final LibCategoryItem.ViewHolder invoke(View view) {
        return new LibCategoryItem.ViewHolder(view);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LibCategoryItem.ViewHolder.class);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

}
