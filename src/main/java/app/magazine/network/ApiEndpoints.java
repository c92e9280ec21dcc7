/*
 * Turns a route name into a full REST URL. The base comes from the "server.url" system property,
 * with a built-in fallback, and is always followed by "/v3". Each route then adds fixed segments,
 * the numeric id, a category id or an issue key. buildUrl$default supplies placeholder arguments
 * for callers that leave them out, and coverUrl builds issue cover URLs. The single factory
 * instance holds no state, so every call reads the property again.
 */
package app.magazine.network;

import app.api.IdNamePair;
import app.api.Issue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiEndpoints
{
    /**
     * Shared instance. The marker constructor is called with null only to reach the private one.
     */
    public static final EndpointFactory factory = new EndpointFactory(null);

    public static final class EndpointFactory
    {
        /**
         * A road not listed below comes back unchanged, and so does one whose hash matches but
         * whose equals check fails. category and PKissue must be non-null even for routes that
         * ignore them.
         */
        public final String buildUrl(String road, int id, IdNamePair category, Issue PKissue)
        {

            Intrinsics.checkParameterIsNotNull(road, "road");

            Intrinsics.checkParameterIsNotNull(category, "category");

            Intrinsics.checkParameterIsNotNull(PKissue, "PKissue");
            StringBuilder builder;
            // The hashCode switch narrows the candidates cheaply. Each case's equals call then
            // confirms the exact name before road is replaced.
            switch(road.hashCode()) {
                case -1326197564:
                    if(road.equals("domain")) {
                        // "domain" gives only the versioned base, <base>/v3, with no trailing
                        // slash.
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3";
                    }
                    break;
                case -1249474914:
                    if(road.equals("options")) {
                        builder = new StringBuilder();
                        // All issue routes share <base>/v3/title/issue/<key>. For key "abc" this
                        // case gives <base>/v3/title/issue/abc/options.
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/title");
                        builder.append("/issue/");
                        builder.append(PKissue.getKey());
                        builder.append("/options");
                        road = builder.toString();
                    }
                    break;
                case -1228877251:
                    if(road.equals("articles")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/title");
                        builder.append("/issue/");
                        builder.append(PKissue.getKey());
                        // This uses the same issue prefix and ends in /articles/download.
                        builder.append("/articles/download");
                        road = builder.toString();
                    }
                    break;
                case -1177318867:
                    if(road.equals("account")) {
                        // Account routes take no arguments. account, signin, signup, token,
                        // signout, subscribe and check each map to a fixed path under
                        // <base>/v3/account.
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account";
                    }
                    break;
                case -902467678:
                    if(road.equals("signin")) {
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account/signin";
                    }
                    break;
                case -902467304:
                    if(road.equals("signup")) {
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account/signup";
                    }
                    break;
                case -181956077:
                    if(road.equals("searchlibrary")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/search/library/");
                        // id is appended as a decimal int. With the default of -1 this gives
                        // <base>/v3/search/library/-1.
                        builder.append(id);
                        road = builder.toString();
                    }
                    break;
                case 50511102:
                    if(road.equals("category")) {
                        builder = new StringBuilder();
                        // category uses the /v3/catalog prefix instead: a category id of 5 and an
                        // id of 2 give <base>/v3/catalog/category/5/2.
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/catalog");
                        builder.append("/category/");
                        builder.append(category.getId());
                        builder.append('/');
                        builder.append(id);
                        road = builder.toString();
                    }
                    break;
                case 96417:
                    if(road.equals("add")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/title");
                        builder.append("/issue/");
                        builder.append(PKissue.getKey());
                        // "add" and "issue" build the same URL, <base>/v3/title/issue/<key>.
                        road = builder.toString();
                        break;
                    }
                    break;
                case 100509913:
                    if(road.equals("issue")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/title");
                        builder.append("/issue/");
                        builder.append(PKissue.getKey());
                        road = builder.toString();
                        break;
                    }
                    break;
                case 110371416:
                    if(road.equals("title")) {
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/title";
                    }
                    break;
                case 110541305:
                    if(road.equals("token")) {
                        // token and signout share the /account/token stem: signout stops there and
                        // token adds /renew.
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account/token/renew";
                    }
                    break;
                case 110834:
                    if(road.equals("pdf")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/title");
                        builder.append("/issue/");
                        builder.append(PKissue.getKey());
                        // pdf differs from articles only in that it ends with /download right
                        // after the issue key.
                        builder.append("/download");
                        road = builder.toString();
                        break;
                    }
                    break;
                case 166208699:
                    if(road.equals("library")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/library/");
                        // library and catalog follow the same id-only pattern as the search
                        // routes, without the search segment: id 3 gives <base>/v3/library/3.
                        builder.append(id);
                        road = builder.toString();
                    }
                    break;
                case 555704345:
                    if(road.equals("catalog")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/catalog");
                        builder.append('/');
                        builder.append(id);
                        road = builder.toString();
                    }
                    break;
                case 1296516636:
                    if(road.equals("categories")) {
                        // categories ignores both id and category and always gives the fixed
                        // /v3/catalog/category/all path.
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/catalog/category/all";
                    }
                    break;
                case 207539569:
                    if(road.equals("searchcatalog")) {
                        builder = new StringBuilder();
                        builder.append(System.getProperty("server.url", "https://api.magazine-service.example") + "/v3");
                        builder.append("/search/catalog/");
                        builder.append(id);
                        road = builder.toString();
                    }
                    break;
                case 2088279153:
                    if(road.equals("signout")) {
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account/token";
                    }
                    break;
                case 514841930:
                    if(road.equals("subscribe")) {
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account/subscribe";
                    }
                    break;
                case 94627080:
                    if(road.equals("check")) {
                        // This is the last case, so no break is needed before the return.
                        road = System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/account/code/check";
                    }
            }

            return road;
        }

        // Fills in the default values for the parameters flagged in mask
        public static String buildUrl$default(EndpointFactory endpoints, String road, int id, IdNamePair category, Issue PKissue, int mask, Object marker) {
            // Bit 2 replaces id with -1, bit 4 replaces category with an empty IdNamePair, and bit
            // 8 replaces PKissue with a new Issue. Bit 1 is not tested, so road is always used as
            // given. With mask 14 and road "title", the result is <base>/v3/title.
            return endpoints.buildUrl(road, (mask & 2) != 0 ? -1 : id, (mask & 4) != 0 ? new IdNamePair("", "") : category, (mask & 8) != 0 ? new Issue() : PKissue);
        }

        public final String coverUrl(String coverSize, String key, String title)
        {
            Intrinsics.checkParameterIsNotNull(coverSize, "coverSize");

            Intrinsics.checkParameterIsNotNull(key, "key");

            Intrinsics.checkParameterIsNotNull(title, "title");
            // Example: coverSize "large", key "k1" and title "t9" give
            // <base>/v3/title/t9/issue/k1/cover/large. title comes before key in the path, even
            // though key is the earlier parameter.
            return System.getProperty("server.url", "https://api.magazine-service.example") + "/v3/title/" + title + "/issue/" + key + "/cover/" + coverSize;
        }

        private EndpointFactory() {
        }

        /**
         * Public only so the static field can build the otherwise private factory; the marker is
         * ignored.
         */
        public EndpointFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
