/*
 * Acts as the holder-making function SearchItem passes to MVIItem, turning an inflated View into a
 * new SearchItem.ViewHolder. Its name, owner and signature overrides describe it as a reference to
 * that holder's one-View constructor.
 */
package com.belnotix.myviapresse.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class SearchItemViewHolderFactory extends FunctionReference implements Function1 {
    public static final SearchItemViewHolderFactory INSTANCE = new SearchItemViewHolderFactory();

    SearchItemViewHolderFactory() {
        super(1);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "<init>";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchItem.ViewHolder.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "<init>(Landroid/view/View;)V";
    }

    public final Object invoke(Object view) {
        // A null view throws here before any holder is built.
        Intrinsics.checkParameterIsNotNull(view, "p1");
        return new SearchItem.ViewHolder((View) view);
    }
}
