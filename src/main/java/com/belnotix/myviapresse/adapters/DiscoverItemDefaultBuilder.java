/*
 * Supplies the do-nothing builder DiscoverItem uses when none is given, so a default item starts
 * with a Config whose issue, position and itemClick are null.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DiscoverItemDefaultBuilder extends Lambda implements Function1 {
    public static final DiscoverItemDefaultBuilder INSTANCE = new DiscoverItemDefaultBuilder();

    DiscoverItemDefaultBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((DiscoverItem.Config) o);
        return Unit.INSTANCE;
    }

    // The default builder leaves the config unchanged.
    public final void invoke(DiscoverItem.Config config) {
    }
}
