/*
 * Supplies the do-nothing builder SearchItem uses when created without one: it checks that the
 * Config it receives is not null, changes nothing, and returns Unit.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SearchItemDefaultBuilder extends Lambda implements Function1 {
    public static final SearchItemDefaultBuilder INSTANCE = new SearchItemDefaultBuilder();

    SearchItemDefaultBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((SearchItem.Config) o);
        return Unit.INSTANCE;
    }

    public final void invoke(SearchItem.Config receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    }
}
