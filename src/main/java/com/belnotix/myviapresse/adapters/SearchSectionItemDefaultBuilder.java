/*
 * Supplies the do-nothing builder SearchSectionItem falls back on when constructed without one: it
 * checks that the Config it gets is not null, leaves the title unset, and returns Unit.
 */
package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SearchSectionItemDefaultBuilder extends Lambda implements Function1 {
    public static final SearchSectionItemDefaultBuilder INSTANCE = new SearchSectionItemDefaultBuilder();

    SearchSectionItemDefaultBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((SearchSectionItem.Config) o);
        return Unit.INSTANCE;
    }

    public final void invoke(SearchSectionItem.Config receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    }
}
