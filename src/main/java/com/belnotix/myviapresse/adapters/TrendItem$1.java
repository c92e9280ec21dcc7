package com.belnotix.myviapresse.adapters;

import j.s;
import j.z.d.k_2;
import j.z.d.l_2;

/**
 * Default builder that leaves the config as it is.
 */
final class TrendItem$1
extends l_2
implements j.z.c.l_2 {
    /**
     * Shared builder for the no-argument constructor. It leaves the title and the click callback
     * null.
     */
    public static final TrendItem$1 INSTANCE = new TrendItem$1();

    @Override
    public Object invoke(Object o) {
        invoke((TrendItem.Config) o);
        return s.a;
    }

    public final void invoke(TrendItem.Config config) {
        k_2.d(config, "$receiver");
    }

    TrendItem$1() {
        super(1);
    }
}
