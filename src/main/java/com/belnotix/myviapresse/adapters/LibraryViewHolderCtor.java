/*
 * Acts as a function reference to the LibraryItem.ViewHolder constructor. MVIItem calls INSTANCE
 * with an inflated view to get a new holder. getOwner, getName and getSignature describe the
 * referenced constructor for Kotlin reflection.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class LibraryViewHolderCtor extends FunctionReference implements Function1 {

    public static final LibraryViewHolderCtor INSTANCE = new LibraryViewHolderCtor();

    LibraryViewHolderCtor() {
        super(1);
    }

    @Override
    public Object invoke(Object view) {
        // An argument that is not a View throws ClassCastException.
        return invoke((View) view);
    }

    public final LibraryItem.ViewHolder invoke(View view) {
        return new LibraryItem.ViewHolder(view);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LibraryItem.ViewHolder.class);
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
