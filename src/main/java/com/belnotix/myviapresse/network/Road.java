/*
 * Collects the server endpoints as string constants: a base URL chosen when the class loads, and
 * relative paths built from "v1/" that the service interfaces use in their Retrofit annotations.
 * Templates such as {page} or {issue_key} are filled by @Path arguments of the same name, so
 * placeholder names here must match those arguments.
 */
package com.belnotix.myviapresse.network;

public final class Road {

    public static final Companion Companion = new Companion();

    /**
     * Retrofit's base URL is CONTENT_API (the server.url setting when set); endpoints built from HOST are
     * relative to it, because annotation values must be constants. No call uses API.
     */
    public static final String API = "https://app-api.backend.example/";
    public static final String API_STAGING = "http://app-api-dev.backend.example/";
    /**
     * Read once when the class loads; the "server.url" system property replaces the default host,
     * and the appended "/" makes the value usable as a Retrofit base URL.
     */
    public static final String CONTENT_API = System.getProperty("server.url", "https://content-api.backend.example") + "/";
    public static final String VERSION = "v1/";
    /**
     * An absolute form of the versioned root, unlike HOST.
     */
    public static final String CONTENT_HOST = CONTENT_API + "v1/";
    /**
     * It has no leading slash, so paths built from it resolve under the base URL's path instead of
     * replacing that path.
     */
    public static final String HOST = VERSION;
    public static final String APIKEY = "YOUR_API_KEY";

    public static final String LIBRARY = HOST + "library/";
    public static final String CATALOG = HOST + "catalog/";

    /**
     * LIBRARY already ends in "/", which gives v1/library/discoveries/{page}.
     */
    public static final String LIBRARY_DISCOVERED = LIBRARY + "discoveries/{page}";
    public static final String LIBRARY_PURCHASED = LIBRARY + "purchases/{page}";

    public static final String CATALOG_CATEGORY = CATALOG + "{category}/{page}";

    public static final String LOGIN = HOST + "signin";
    public static final String RENEW_TOKEN = HOST + "renew_token/";
    public static final String SIGNUP = HOST + "signup/";
    public static final String FORGOTTEN = HOST + "account/reset";
    public static final String ACCOUNT = HOST + "account/";
    public static final String UPDATEACC = HOST + "account/update";
    public static final String PROFILE = HOST + "profile/";
    public static final String PROFILE_AVATAR = PROFILE + "avatar/";
    public static final String ANALYTICS = HOST + "analytics/emarsys";
    public static final String RENEW = HOST + "token/renew";
    public static final String LOGOUT = HOST + "signout";

    public static final String DISCOVER = HOST +"discover/{page}";

    public static final String SEARCH = HOST +"search/";
    public static final String SEARCH_CATALOG = SEARCH +"catalog/";
    /**
     * Only the page follows the search prefix, so page 3 yields v1/search/3.
     */
    public static final String SEARCH_MAG = SEARCH + "{page}";
    public static final String SEARCH_TRENDING = SEARCH +"trending/";
    public static final String SEARCH_LIBRARY = SEARCH + "library/";

    public static final String ISSUE = HOST +  "issue/";

    public static final String ISSUE_READ = ISSUE + "read/";
    public static final String ISSUE_SHARE = ISSUE + "share/";

    /**
     * The issue key sits mid-path, so key abc gives v1/issue/abc/purchase/google.
     */
    public static final String PURCHASE = ISSUE + "{issue_key}/purchase/google";
    public static final String SUBSCRIBE = ISSUE + "{issue_key}/subscribe/google";

    public static final String CATALOG_CATEGORIES = CATALOG+ "categories";
    public static final String CATALOG_CATEGORIES_ISSUES = CATALOG+ "categories/{id}/issues/{page}";
    public static final String ISSUE_LIBRARY = HOST + "library/issue/{key}/details";
    public static final String ISSUE_DISCOVER = HOST + "issue/discover/{id}";
    public static final String ISSUE_DOWNLOAD = HOST + "issue/download/{key}";
    public static final String ISSUE_CATALOG = HOST + "catalog/issue/{id}/details";
    public static final String ISSUE_ARCHIVE = HOST + "library/issue/{issue_key}/archives/{page}";
    public static final String ISSUE_ACCEPT = HOST + "issue/accept/";

    /**
     * Differs from ISSUE_DISCOVER because the key comes first here: v1/issue/{issue_key}/discover.
     */
    public static final String ISSUE_ADD = HOST + "issue/{issue_key}/discover";


    /**
     * Holds no members, and its constructor is private, so the static field above is its single
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
