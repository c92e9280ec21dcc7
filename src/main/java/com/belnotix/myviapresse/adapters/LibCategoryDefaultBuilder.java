/*
 * Supplies the do-nothing configuration function that LibCategoryItem falls back to when it is
 * built without a builder, as one shared instance, so the item's Config keeps its null magazine
 * and position.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LibCategoryDefaultBuilder extends Lambda implements Function1 {

    public static final LibCategoryDefaultBuilder INSTANCE = new LibCategoryDefaultBuilder();

    LibCategoryDefaultBuilder() {
        // Arity 1 matches Function1. The generic invoke casts its argument to Config, so any other
        // argument throws ClassCastException.
        super(1);
    }


    @Override
    public Object invoke(Object o) {
        invoke((LibCategoryItem.Config) o);
        return Unit.INSTANCE;
    }

    // Leaves the config as it is
    public final void invoke(LibCategoryItem.Config receiver) {
    }
}
