package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Default builder that leaves the config as it is.
 */
final class TrendItem$1
extends Lambda
implements kotlin.jvm.functions.Function1 {
    /**
     * Shared builder for the no-argument constructor. It leaves the title and the click callback
     * null.
     */
    public static final TrendItem$1 INSTANCE = new TrendItem$1();

    @Override
    public Object invoke(Object o) {
        invoke((TrendItem.Config) o);
        return Unit.INSTANCE;
    }

    public final void invoke(TrendItem.Config config) {
        Intrinsics.checkParameterIsNotNull(config, "$receiver");
    }

    TrendItem$1() {
        super(1);
    }
}
