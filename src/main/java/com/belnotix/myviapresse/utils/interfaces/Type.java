/*
 * Lists nine string tags, from library to recent, as interface constants and repeats each with the
 * same value on a singleton Companion reached through COMPANION.
 */
package com.belnotix.myviapresse.utils.interfaces;

public interface Type {
    /**
     * LIBRARY is the only tag whose value, "lib", is not its name in lower case, so compare
     * against the constant rather than a spelled-out word.
     */
    String LIBRARY = "lib";
    String OWNED = "owned";
    String PURCHASED = "purchased";
    String DOWNLOADED = "downloaded";
    String BUY = "buy";
    String DISCOVER = "discover";
    String DISCOVERED = "discovered";
    String CATALOG = "catalog";
    String RECENT = "recent";

    public static final Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        /**
         * Each Companion value must stay equal to its interface twin, since nothing ties the two
         * copies together.
         */
        public static final String LIBRARY = "lib";
        public static final String OWNED = "owned";
        public static final String PURCHASED = "purchased";
        public static final String DOWNLOADED = "downloaded";
        public static final String BUY = "buy";
        public static final String DISCOVER = "discover";
        public static final String DISCOVERED = "discovered";
        public static final String CATALOG = "catalog";
        public static final String RECENT = "recent";
        static final Companion INSTANCE = new Companion();
        private Companion() {
        }
    }
}
