/*
 * Supplies the no-op builder that BuyItem's default constructor uses, so that item gets a Config
 * with every field null.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default builder that leaves the config untouched
final class EmptyConfigBuilder extends Lambda implements Function1 {
    public static final EmptyConfigBuilder INSTANCE = new EmptyConfigBuilder();

    EmptyConfigBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Function1 must return a value, so the typed call is followed by Unit.
        invoke((BuyItem.Config) o);
        return Unit.INSTANCE;
    }

    public final void invoke(BuyItem.Config config) {
    }
}
