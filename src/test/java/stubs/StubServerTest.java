/*
 * Exercises StubServer's HTTP rules that the app relies on: sign-up and sign-in, bearer tokens
 * with expiry and renewal, and the weekly free discovery that fills a library. One server is
 * started for the whole class and every request goes through call, which sends the API-Key header,
 * an optional bearer token and a URL-encoded form body. The tests assert on status codes and parse
 * JSON replies with Gson.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stub server's own rules that the app's jobs rest on: accounts, tokens, libraries. */
public class StubServerTest {
    /**
     * Set once for the class, so both tests share one server and whatever accounts it holds.
     */
    private static String base;
    private final HttpClient http = HttpClient.newHttpClient();

    @BeforeClass
    public static void startServer() {
        base = StubServer.start();
    }

    /**
     * form is read as key, value pairs: ("email", "a b") becomes "email=a+b", and pairs are joined
     * with '&'; an odd count would fail on the missing value.
     */
    private HttpResponse<String> call(String method, String path, String token, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        // Every request carries the API-Key header and the form content type; with no pairs the
        // body is empty, for GETs too.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).header("API-Key", "YOUR_API_KEY")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, form.length == 0 ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.toString()));
        // Without a token no Authorization header is sent, which is how the unauthenticated cases
        // are made.
        if (token != null) b.header("Authorization", "Bearer " + token);
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Expects a JSON object; an array body, as the library route returns, must be parsed
     * separately.
     */
    private static JsonObject json(HttpResponse<String> r) {
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    @Test
    public void signInChecksThePasswordAndTokensGuardTheAccount() throws Exception {
        assertEquals(201, call("POST", "/v1/signup/", null, "first_name", "Jean", "last_name", "Dupont", "email", "jean@example.com", "password", "secret1").statusCode());
        // The second sign-up differs from the first only in the case of the email, and gets 409,
        // so email matching ignores case.
        assertEquals(409, call("POST", "/v1/signup/", null, "first_name", "J", "last_name", "D", "email", "JEAN@example.com", "password", "x").statusCode());
        assertEquals(401, call("POST", "/v1/signin", null, "email", "jean@example.com", "password", "wrong").statusCode());
        JsonObject user = json(call("POST", "/v1/signin", null, "email", "jean@example.com", "password", "secret1"));
        String token = user.get("token").getAsString();

        // The account route refuses a request with no token.
        assertEquals(401, call("GET", "/v1/account/", null).statusCode());
        assertEquals("Dupont", json(call("GET", "/v1/account/", token)).get("last_name").getAsString());

        // An expired token: 440 on the content API, then renewal gives a new token and retires the old one.
        assertTrue(StubServer.expire(token));
        // After expiry the content API answers 440, distinct from the 401 given for a missing or
        // retired token.
        assertEquals(440, call("GET", "/v1/catalog/categories", token).statusCode());
        // Renewal takes the old token and the user_key from sign-in, with no bearer header.
        String renewed = json(call("POST", "/v1/token/renew", null, "token", token, "user_key", user.get("user_key").getAsString()))
                .get("token").getAsString();
        assertEquals(200, call("GET", "/v1/account/", renewed).statusCode());
        // The old token is retired once renewed, so it now gets 401 while the new one works.
        assertEquals(401, call("GET", "/v1/account/", token).statusCode());
    }

    @Test
    public void discoveringAddsOneFreeIssueAWeekToThatUsersLibrary() throws Exception {
        // The v3 sign-up returns its token as access_token, unlike the v1 sign-in's token field.
        String token = json(call("POST", "/v3/account/signup", null, "first_name", "Ana", "last_name", "Lee", "email", "ana@example.com", "password", "secret2"))
                .get("access_token").getAsString();
        // Downloading an issue not yet in the library answers 402.
        assertEquals(402, call("GET", "/v3/title/issue/EH10/download", token).statusCode());

        assertEquals(200, call("POST", "/v1/issue/EH10/discover", token).statusCode());
        // After one discovery, a request on a second title in the same week is refused with 403.
        assertEquals(403, call("POST", "/v3/title/issue/SX17", token).statusCode());

        // The discoveries library lists only the discovered issue.
        JsonArray library = JsonParser.parseString(call("GET", "/v3/library/0?option=discoveries", token).body()).getAsJsonArray();
        assertEquals(1, library.size());
        assertEquals("EH10", library.get(0).getAsJsonObject().get("key").getAsString());
        HttpResponse<String> pdf = call("GET", "/v3/title/issue/EH10/download", token);
        assertEquals(200, pdf.statusCode());
        // The download now succeeds and its body begins with the PDF file signature.
        assertTrue(pdf.body().startsWith("%PDF-"));
    }
}
