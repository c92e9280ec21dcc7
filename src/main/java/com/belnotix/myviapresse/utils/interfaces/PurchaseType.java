/*
 * Names two purchase modes as ints, BUY 0 and SUBSCRIBE 1, repeated with equal values on a
 * singleton Companion.
 */
package com.belnotix.myviapresse.utils.interfaces;

public interface PurchaseType {

    int BUY = 0;
    int SUBSCRIBE = 1;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final int BUY = 0;
        public static final int SUBSCRIBE = 1;
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
