/*
 * Checks the SDK's endpoint factory against the stub server. buildUrl must join the server's base,
 * the /v3 prefix and a path chosen by route name, and must return an unknown name unchanged. A
 * cover URL must answer 200 with a JPEG, and the two hash helpers must give fixed hex digests.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import app.magazine.network.ApiEndpoints;
import app.magazine.network.Hashing;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import stubs.StubServer;

/** Job 6: ApiEndpoints' route URLs and cover URL on the stub server; Hashing as AppSession's key check uses it. */
public class EndpointsTest {

    @Test
    public void routesCoverAndHashes() throws Exception {
        // StubServer.start returns the server's base address, so every expected route is built
        // from the address it actually hands back.
        String base = StubServer.start() + "/v3";
        ApiEndpoints.EndpointFactory api = ApiEndpoints.factory;
        Issue issue = new com.google.gson.Gson().fromJson("{\"key\":\"JM41\",\"title\":\"jdm\"}", Issue.class);
        assertEquals(base + "/account/signin", api.buildUrl("signin", -1, new IdNamePair("", ""), issue));
        // The articles route takes the issue's key, JM41 from the JSON parsed above; the page and
        // the empty pair play no part.
        assertEquals(base + "/title/issue/JM41/articles/download", api.buildUrl("articles", -1, new IdNamePair("", ""), issue));
        // The category route puts the pair's id before the page: the pair ("2", "Sport") and page
        // 1 give /catalog/category/2/1.
        assertEquals(base + "/catalog/category/2/1", api.buildUrl("category", 1, new IdNamePair("2", "Sport"), issue));
        // Calls the Kotlin default-argument bridge. Mask 14 is binary 1110, so the page, pair and
        // issue take their defaults and the 5 passed is ignored, which is why the path ends in -1.
        assertEquals(base + "/library/-1", ApiEndpoints.EndpointFactory.buildUrl$default(api, "library", 5, null, null, 14, null));
        // A route name that buildUrl does not know comes back as the bare name, with no base.
        assertEquals("nothing", api.buildUrl("nothing", 0, new IdNamePair("", ""), issue));

        HttpURLConnection cover = (HttpURLConnection) new URL(api.coverUrl("400", "JM41", "jdm")).openConnection();
        assertEquals(200, cover.getResponseCode());
        assertEquals("image/jpeg", cover.getContentType());

        // Both digests are lowercase hex: 64 characters for SHA-256 and 32 for MD5.
        assertEquals("9d07e7af9ebf6a9c4123deea0c341407f8bca5f4f068f2adb003a23a48ec3889", Hashing.sha256("YOUR_APP_ID"));
        assertEquals("0219e2f70fd952718097b6a19a33046c", Hashing.md5("k7"));
    }
}
