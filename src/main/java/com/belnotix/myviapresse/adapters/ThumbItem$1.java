package com.belnotix.myviapresse.adapters;

import j.s;
import j.z.d.k_2;
import j.z.d.l_2;

/**
 * Default builder that leaves the config as it is.
 */
final class ThumbItem$1
extends l_2
implements j.z.c.l_2 {
    /**
     * Shared builder for the no-argument constructor. It leaves mag and the click callback null.
     */
    public static final ThumbItem$1 INSTANCE = new ThumbItem$1();

    @Override
    public Object invoke(Object o) {
        invoke((ThumbItem.Config) o);
        return s.a;
    }

    public final void invoke(ThumbItem.Config config) {
        k_2.d(config, "$receiver");
    }

    ThumbItem$1() {
        super(1);
    }
}
