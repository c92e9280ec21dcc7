/*
 * Supplies the do-nothing builder CategoryItem uses when none is given, so a default item starts
 * with a Config whose magazine and position are null.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CategoryItemDefaultBuilder extends Lambda implements Function1 {
    public static final CategoryItemDefaultBuilder INSTANCE = new CategoryItemDefaultBuilder();

    CategoryItemDefaultBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((CategoryItem.Config) o);
        return Unit.INSTANCE;
    }

    // The default builder leaves the config unchanged.
    public final void invoke(CategoryItem.Config config) {
    }
}
