/*
 * Builds the service URLs as string constants: a base taken from the server.url system property or
 * a built-in default, followed by the version and issue paths.
 */
package com.belnotix.wobookreader.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Road {
    public static final String API = System.getProperty("server.url", "https://magazine-service.example") + "/";
    public static final String API_STAGING = System.getProperty("server.url", "http://magazine-service-staging.example") + "/";
    /**
     * VERSION is a compile-time constant, so it is inlined here even though it is declared further
     * down. HOST starts from API_STAGING.
     */
    public static final String HOST = API_STAGING + Road.VERSION;

    /**
     * {id} stays a literal placeholder. With server.url set to S, ISSUE_READ is S +
     * "/v1/issue/{id}/read/".
     */
    public static final String ISSUE = HOST + "issue/{id}/";
    public static final String ISSUE_ACCEPT = ISSUE + "accept/";
    public static final String ISSUE_ADD = ISSUE + "add/";
    public static final String ISSUE_DOWNLOAD = ISSUE + "download/";
    public static final String ISSUE_READ = ISSUE + "read/";
    public static final String ISSUE_SHARE = ISSUE + "share/";
    public static final String ROAD = "{road}";
    public static final String VERSION = "v1/";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
