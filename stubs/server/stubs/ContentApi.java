package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stub server: the content API (stands for the host of com.belnotix.myviapresse.network.Road,
 * paths under /v1). The user's token comes from "Authorization: Bearer", the "jaltabex-token"
 * header or a "token" form field; a known but expired token gives status 440 on every route but
 * sign-in, sign-up, password reset and the two renewals.
 */
final class ContentApi extends Api {

    ContentApi(Store store, IssueFiles files) {
        super(store, files);
    }

    @Override
    void register(StubServer s) {
        String id = "([^/]+)";
        String page = "(-?\\d+)";
        s.route("GET", "/v1/catalog/?", this::catalog);
        s.route("GET", "/v1/catalog/categories/?", this::categories);
        s.route("GET", "/v1/catalog/categories/(\\d+)/issues/" + page + "/?", r -> categoryPage(r, r.group(1), r.intGroup(2)));
        s.route("GET", "/v1/catalog/issue/" + id + "/details/?", r -> details(r, false));
        s.route("GET", "/v1/catalog/" + id + "/" + page + "/?", r -> categoryPage(r, r.group(1), r.intGroup(2)));
        s.route("GET", "/v1/discover/" + page + "/?", this::discover);
        s.route("GET", "/v1/search/trending/?", r -> {
            user(r, false);
            return Req.json(store.trending(4));
        });
        s.route("POST", "/v1/search/catalog/?", this::searchCatalog);
        s.route("POST", "/v1/search/library/?", this::searchLibrary);
        s.route("POST", "/v1/search/" + page + "/?", this::searchAll);
        s.route("GET", "/v1/issue/" + id + "/details/?", r -> details(r, false));
        s.route("POST", "/v1/issue/" + id + "/discover/?", this::addIssue);
        s.route("POST", "/v1/issue/" + id + "/purchase/google/?", r -> receipt(r, false));
        s.route("POST", "/v1/issue/" + id + "/subscribe/google/?", r -> receipt(r, true));
        s.route("GET", "/v1/library/?", r -> libraryPage(r, null));
        s.route("GET", "/v1/library/discoveries/" + page + "/?", r -> libraryPage(r, "discover"));
        s.route("GET", "/v1/library/purchases/" + page + "/?", r -> libraryPage(r, "purchase"));
        s.route("GET", "/v1/library/issue/" + id + "/details/?", r -> details(r, true));
        s.route("GET", "/v1/library/issue/" + id + "/archives/" + page + "/?", this::archives);
        s.route("POST", "/v1/signin/?", this::signIn);
        s.route("POST", "/v1/signup/?", this::signUp);
        s.route("POST", "/v1/signout/?", this::signOut);
        s.route("POST", "/v1/account/reset/?", this::reset);
        s.route("GET", "/v1/account/?", r -> Req.json(userJson(r, user(r, true), token(r))));
        s.route("POST", "/v1/account/update/?", this::update);
        s.route("POST", "/v1/renew_token/?", this::renewToken);
        s.route("POST", "/v1/token/renew/?", this::renew);
        s.route("POST", "/v1/profile/avatar/?", this::avatar);
        s.route("GET", "/v1/profile/avatar/" + id + "\\.jpg", this::avatarFile);
        s.route("POST", "/v1/analytics/emarsys/?", this::analytics);
    }

    /** The token value the request carries, if any. */
    static String token(Req r) {
        if (r.bearer() != null) return r.bearer();
        String h = r.header("jaltabex-token");
        if (h != null && !h.trim().isEmpty()) return h.trim();
        return r.param("token");
    }

    /** The request's user: 440 for an expired token, 401 for an unknown one (or none when required). */
    Store.Account user(Req r, boolean required) {
        apiKey(r);
        String value = token(r);
        if (value == null) {
            if (required) throw new HttpError(401, "requiredToken", "Sign in first");
            return null;
        }
        Store.Token t = store.token(value);
        if (t == null || t.kind != Store.Kind.ACCESS) {
            if (required) throw new HttpError(401, "invalidToken", "Unknown token");
            return null;
        }
        if (t.expires <= Store.now()) throw new HttpError(440, "expiredSession", "The session has expired");
        return t.account;
    }

    JsonObject userJson(Req r, Store.Account a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("email", a.email);
        o.addProperty("user_key", a.userKey);
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("avatar", a.avatar == null ? "" : r.base + "/v1/profile/avatar/" + a.userKey + ".jpg");
        return o;
    }

    JsonObject mag(Store.Issue i, Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("key", i.key);
        o.addProperty("name", i.name());
        o.addProperty("number", i.number);
        o.addProperty("date", i.date);
        o.addProperty("type", i.type);
        o.addProperty("unit_offer_id", String.valueOf(i.unit_offer_id));
        o.addProperty("unit_price", price(i.price));
        o.addProperty("sub_offer_id", String.valueOf(i.t.sub_offer_id));
        o.addProperty("sub_price", price(i.t.sub_price));
        o.addProperty("issues", String.valueOf(i.t.issues_per_year));
        o.addProperty("reader_key", store.readerKey(a, i));
        o.addProperty("origin", store.origin(a, i));
        return o;
    }

    JsonArray mags(List<Store.Issue> list, Store.Account a) {
        JsonArray out = new JsonArray();
        for (Store.Issue i : list) out.add(mag(i, a));
        return out;
    }

    JsonObject details(Store.Issue i, Store.Account a, String type, boolean withArchives) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("key", i.key);
        o.addProperty("name", i.name());
        o.addProperty("number", i.number);
        o.addProperty("date", i.date);
        o.addProperty("reader_key", store.readerKey(a, i));
        o.addProperty("description", i.description);
        o.addProperty("summary", i.summary);
        if (withArchives) {
            JsonArray archives = new JsonArray();
            for (Store.Issue x : sameTitle(i)) archives.add(details(x, a, x.type, false));
            o.add("archives", archives);
        }
        o.addProperty("unit_offer_id", String.valueOf(i.unit_offer_id));
        o.addProperty("unit_price", price(i.price));
        o.addProperty("sub_offer_id", String.valueOf(i.t.sub_offer_id));
        o.addProperty("sub_price", price(i.t.sub_price));
        o.addProperty("sku", i.sku());
        o.addProperty("issues", String.valueOf(i.t.issues_per_year));
        return o;
    }

    /** The other issues of the same title, newest first. */
    List<Store.Issue> sameTitle(Store.Issue i) {
        List<Store.Issue> out = new ArrayList<>();
        for (Store.Issue x : store.newest()) if (x.t == i.t && x != i) out.add(x);
        return out;
    }

    Req.Res catalog(Req r) {
        Store.Account a = user(r, false);
        JsonArray out = new JsonArray();
        for (Store.Category c : store.data.categories) {
            JsonArray issues = new JsonArray();
            for (Store.Issue i : store.newest()) if (i.category.equals(c.id)) issues.add(mag(i, a));
            JsonObject o = new JsonObject();
            o.add("issues", issues);
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            out.add(o);
        }
        return Req.json(out);
    }

    Req.Res categories(Req r) {
        user(r, false);
        JsonArray out = new JsonArray();
        for (Store.Category c : store.data.categories) out.add(SdkApi.obj("id", c.id, "name", c.name));
        return Req.json(out);
    }

    Req.Res categoryPage(Req r, String category, int page) {
        Store.Account a = user(r, false);
        if (store.category(category) == null) throw new HttpError(404, "failCatalog", "No category " + category);
        List<Store.Issue> list = new ArrayList<>();
        for (Store.Issue i : store.newest()) if (i.category.equals(category)) list.add(i);
        return Req.json(mags(store.page(list, page), a));
    }

    /** The issues free to discover (the weekly free issue), newest first. */
    Req.Res discover(Req r) {
        Store.Account a = user(r, false);
        List<Store.Issue> list = new ArrayList<>();
        for (Store.Issue i : store.newest()) if (i.type.equals("discover")) list.add(i);
        return Req.json(mags(store.page(list, r.intGroup(1)), a));
    }

    Req.Res details(Req r, boolean library) {
        Store.Account a = user(r, library);
        Store.Issue i = issueOr404(r.group(1));
        if (library && !store.owns(a, i)) throw new HttpError(403, "unauthorizedIssue", "This issue is not in the library");
        return Req.json(details(i, a, library ? store.origin(a, i) : i.type, true));
    }

    Req.Res archives(Req r) {
        Store.Account a = user(r, true);
        Store.Issue i = issueOr404(r.group(1));
        if (!store.owns(a, i)) throw new HttpError(403, "unauthorizedIssue", "This issue is not in the library");
        JsonArray out = new JsonArray();
        for (Store.Issue x : store.page(sameTitle(i), r.intGroup(2))) out.add(details(x, a, x.type, false));
        return Req.json(out);
    }

    JsonObject searchResult(String query, List<Store.Issue> found, Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("query", query);
        o.addProperty("count", found.size());
        o.add("results", mags(found, a));
        return o;
    }

    Req.Res searchCatalog(Req r) {
        Store.Account a = user(r, false);
        String q = r.required("query");
        store.countSearch(q);
        return Req.json(searchResult(q, store.search(q, store.newest()), a));
    }

    Req.Res searchLibrary(Req r) {
        Store.Account a = user(r, true);
        String q = r.required("query");
        return Req.json(searchResult(q, store.search(q, store.library(a, null)), a));
    }

    /** One page of each list: issues to discover, to buy, and the user's discoveries and purchases. */
    Req.Res searchAll(Req r) {
        Store.Account a = user(r, false);
        String q = r.required("query");
        store.countSearch(q);
        int page = r.intGroup(1);
        List<Store.Issue> found = store.search(q, store.newest());
        List<Store.Issue> discover = new ArrayList<>(), catalog = new ArrayList<>();
        for (Store.Issue i : found) (i.type.equals("discover") ? discover : catalog).add(i);
        JsonObject o = new JsonObject();
        o.add("discover", mags(store.page(discover, page), a));
        o.add("catalog", mags(store.page(catalog, page), a));
        o.add("discoveries", mags(a == null ? List.of() : store.page(store.search(q, store.library(a, "discover")), page), a));
        o.add("purchases", mags(a == null ? List.of() : store.page(store.search(q, store.library(a, "purchase")), page), a));
        return Req.json(o);
    }

    Req.Res addIssue(Req r) {
        Store.Account a = user(r, true);
        Store.Issue i = issueOr404(r.group(1));
        if (!store.discover(a, i)) throw new HttpError(409, "failAddIssue", "Already in the library");
        return Req.empty(200);
    }

    /** A store receipt: the offer must be the issue's (or, to subscribe, its title's) and the transaction new. */
    Req.Res receipt(Req r, boolean subscribe) {
        Store.Account a = user(r, true);
        Store.Issue i = issueOr404(r.group(1));
        String offer = r.required("offer_id");
        r.required("receipt");
        r.required("purchase_date");
        String transaction = r.required("transaction_id");
        int expected = subscribe ? i.t.sub_offer_id : i.unit_offer_id;
        if (!offer.equals(String.valueOf(expected))) throw new HttpError(400, "unexpectedReceipt", "Offer " + offer + " is not for this issue");
        store.purchase(a, i, transaction);
        if (subscribe) {
            synchronized (store) {
                a.subscribed = true;
                for (Store.Issue x : store.issues.values()) {
                    if (x.t == i.t && !a.library.containsKey(x.key)) a.library.put(x.key, new Store.Owned("purchase", Store.now()));
                }
            }
        }
        return Req.empty(200);
    }

    Req.Res libraryPage(Req r, String origin) {
        Store.Account a = user(r, true);
        List<Store.Issue> list = store.library(a, origin);
        return Req.json(mags(origin == null ? list : store.page(list, r.intGroup(1)), a));
    }

    Req.Res signIn(Req r) {
        apiKey(r);
        Store.Account a = store.signIn(r.required("email"), r.required("password"));
        return Req.json(userJson(r, a, store.newToken(a, Store.Kind.ACCESS).value));
    }

    Req.Res signUp(Req r) {
        apiKey(r);
        String email = r.required("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, "invalidEmail", "Invalid email");
        Store.Account a = store.signUp(email, r.required("password"), r.required("first_name"), r.required("last_name"));
        return Req.json(201, userJson(r, a, store.newToken(a, Store.Kind.ACCESS).value));
    }

    /** Known token of the account with that user key, expired or not (for sign-out and renewals). */
    Store.Token ownToken(String value, String userKey) {
        Store.Token t = store.token(value);
        if (t == null || t.kind != Store.Kind.ACCESS || !t.account.userKey.equals(userKey)) {
            throw new HttpError(401, "invalidToken", "Token and user key do not match");
        }
        return t;
    }

    Req.Res signOut(Req r) {
        apiKey(r);
        store.revoke(ownToken(r.required("token"), r.required("user_key")));
        return Req.empty(205);
    }

    Req.Res reset(Req r) {
        apiKey(r);
        String email = r.required("email");
        if (store.byEmail(email) == null) throw new HttpError(404, "notFoundUser", "No account with this email");
        synchronized (store) {
            store.resetRequests.add(email);
        }
        return Req.empty(200);
    }

    Req.Res update(Req r) {
        Store.Account a = user(r, true);
        String first = r.required("first_name"), last = r.required("last_name");
        synchronized (store) {
            a.firstName = first;
            a.lastName = last;
        }
        return Req.json(userJson(r, a, token(r)));
    }

    /** A new token for the user key, given the current (even expired) one in the headers; answered as plain text. */
    Req.Res renewToken(Req r) {
        apiKey(r);
        String userKey = r.required("user_key");
        String current = r.bearer() != null ? r.bearer() : r.header("jaltabex-token");
        Store.Token old = ownToken(current, userKey);
        store.revoke(old);
        return Req.text(200, store.newToken(old.account, Store.Kind.ACCESS).value);
    }

    Req.Res renew(Req r) {
        apiKey(r);
        Store.Token old = ownToken(r.required("token"), r.required("user_key"));
        store.revoke(old);
        return Req.json(SdkApi.obj("token", store.newToken(old.account, Store.Kind.ACCESS).value));
    }

    /** Multipart: a "token" part and one file part; answers the new avatar URL as plain text. */
    Req.Res avatar(Req r) {
        Store.Account a = user(r, true);
        byte[] image = null;
        for (Map.Entry<String, byte[]> part : r.files.entrySet()) if (!part.getKey().equals("token")) image = part.getValue();
        if (image == null || image.length == 0) throw new HttpError(400, "requiredField", "Missing image part");
        synchronized (store) {
            a.avatar = image;
        }
        return Req.text(200, r.base + "/v1/profile/avatar/" + a.userKey + ".jpg");
    }

    Req.Res avatarFile(Req r) {
        Store.Account a = store.byUserKey(r.group(1));
        if (a == null || a.avatar == null) throw new HttpError(404, "objectNotFound", "No avatar");
        return Req.bytes("image/jpeg", a.avatar);
    }

    /** The "analytics" field is a JSON object of event lists; the server counts the events by kind. */
    Req.Res analytics(Req r) {
        apiKey(r);
        JsonElement json;
        try {
            json = JsonParser.parseString(r.required("analytics"));
        } catch (RuntimeException e) {
            throw new HttpError(400, "unexpectedToken", "analytics is not JSON");
        }
        if (!json.isJsonObject()) throw new HttpError(400, "unexpectedToken", "analytics is not a JSON object");
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                int n = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray().size() : 1;
                store.analytics.merge(e.getKey(), String.valueOf(n), (x, y) -> String.valueOf(Integer.parseInt(x) + Integer.parseInt(y)));
            }
        }
        return Req.empty(200);
    }
}
