/*
 * Supplies the no-op configuration function LibraryItem uses when it is built without a builder,
 * as one shared instance, so its Config keeps a null wokey.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LibraryDefaultBuilder extends Lambda implements Function1 {

    public static final LibraryDefaultBuilder INSTANCE = new LibraryDefaultBuilder();

    LibraryDefaultBuilder() {
        // Arity 1 matches Function1. The generic invoke casts to LibraryItem.Config, so any other
        // argument throws ClassCastException.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((LibraryItem.Config) o);
        return Unit.INSTANCE;
    }

    // Leaves the config as it is
    public final void invoke(LibraryItem.Config receiver) {
    }
}
