package com.belnotix.myviapresse.adapters;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Default builder that leaves the config as it is.
 */
final class ThumbItem$1
extends Lambda
implements kotlin.jvm.functions.Function1 {
    /**
     * Shared builder for the no-argument constructor. It leaves mag and the click callback null.
     */
    public static final ThumbItem$1 INSTANCE = new ThumbItem$1();

    @Override
    public Object invoke(Object o) {
        invoke((ThumbItem.Config) o);
        return Unit.INSTANCE;
    }

    public final void invoke(ThumbItem.Config config) {
        Intrinsics.checkParameterIsNotNull(config, "$receiver");
    }

    ThumbItem$1() {
        super(1);
    }
}
