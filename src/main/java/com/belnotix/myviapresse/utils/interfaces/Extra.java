/*
 * Declares six string keys, each equal to its own name, once as interface constants and again on a
 * nested Companion class, so the same values can be read directly or through the COMPANION
 * instance.
 */
package com.belnotix.myviapresse.utils.interfaces;

public interface Extra {

    public final static String TYPE = "TYPE";
    public final static String MAG = "MAG";
    public final static String ID = "ID";
    public final static String TITLE = "TITLE";
    public final static String BUNDLE = "BUNDLE";
    public final static String POS = "POS";

    public static final Extra.Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public final static String TYPE = "TYPE";
        public final static String MAG = "MAG";
        public final static String ID = "ID";
        public final static String TITLE = "TITLE";
        public final static String BUNDLE = "BUNDLE";
        public final static String POS = "POS";
        /**
         * The private constructor keeps INSTANCE the only Companion that exists.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
