package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub server: the SDK API (stands for the host of app.magazine.network.ApiEndpoints, paths under
 * /v3). Bodies may be forms or JSON objects; users are told by "Authorization: Bearer <token>";
 * errors are {"error": ErrorCode name, "message": text}.
 */
final class SdkApi extends Api {

    SdkApi(Store store, IssueFiles files) {
        super(store, files);
    }

    @Override
    void register(StubServer s) {
        String key = "([^/]+)";
        String page = "(-?\\d+)";
        s.route("GET", "/v3/?", r -> Req.json(obj("api", "v3")));
        s.route("POST", "/v3/account/signup/?", this::signUp);
        s.route("POST", "/v3/account/signin/?", this::signIn);
        s.route("GET", "/v3/account/?", r -> Req.json(account(user(r, true), r.bearer(), null)));
        s.route("PATCH|PUT|POST", "/v3/account/?", this::updateAccount);
        s.route("DELETE|POST", "/v3/account/token/?", this::signOut);
        s.route("POST|PUT", "/v3/account/token/renew/?", this::renew);
        s.route("POST", "/v3/account/subscribe/?", this::subscribe);
        s.route("GET|POST", "/v3/account/code/check/?", this::checkCode);
        s.route("GET", "/v3/title/?", this::title);
        s.route("GET", "/v3/title/issue/" + key + "/options/?", this::options);
        s.route("GET", "/v3/title/issue/" + key + "/articles/download/?", this::articles);
        s.route("GET", "/v3/title/issue/" + key + "/download/?", this::pdf);
        s.route("GET", "/v3/title/issue/" + key + "/meta\\.json", r -> issueJson(r));
        s.route("GET", "/v3/title/issue/" + key + "/?", r -> issueJson(r));
        s.route("POST|PUT", "/v3/title/issue/" + key + "/?", this::add);
        s.route("DELETE", "/v3/title/issue/" + key + "/?", this::delete);
        s.route("GET", "/v3/catalog/category/all/?", this::categories);
        s.route("GET", "/v3/catalog/category/" + key + "/" + page + "/?", this::category);
        s.route("GET", "/v3/catalog/" + page + "/?", this::catalog);
        s.route("GET", "/v3/library/" + page + "/?", this::library);
        s.route("GET|POST", "/v3/search/catalog/" + page + "/?", this::searchCatalog);
        s.route("GET|POST", "/v3/search/library/" + page + "/?", this::searchLibrary);
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** The user of the Bearer token; null when none is sent and none is required. */
    Store.Account user(Req r, boolean required) {
        apiKey(r);
        String value = r.bearer();
        if (value == null) {
            if (required) throw new HttpError(401, "requiredToken", "Sign in first");
            return null;
        }
        Store.Token t = store.token(value);
        if (t == null || t.kind != Store.Kind.ACCESS) throw new HttpError(401, "invalidToken", "Unknown token");
        if (t.expires <= Store.now()) throw new HttpError(401, "expiredSession", "The session has expired");
        return t.account;
    }

    JsonObject account(Store.Account a, String access, String refresh) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access == null ? "" : access);
        o.addProperty("token", access == null ? "" : access);
        o.addProperty("refresh_token", refresh == null ? "" : refresh);
        o.addProperty("country_code", a.countryCode);
        o.addProperty("email", a.email);
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("login", a.email);
        o.add("organization", obj("login", "", "name", ""));
        o.addProperty("phone", a.phone);
        o.addProperty("subscribed", a.subscribed);
        o.addProperty("user_id", a.id);
        o.addProperty("user_key", a.userKey);
        return o;
    }

    Req.Res signedIn(int status, Store.Account a) {
        return Req.json(status, account(a, store.newToken(a, Store.Kind.ACCESS).value, store.newToken(a, Store.Kind.REFRESH).value));
    }

    Req.Res signUp(Req r) {
        apiKey(r);
        String email = r.required("email");
        String password = r.required("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, "invalidEmail", "Invalid email");
        if (password.length() < 4) throw new HttpError(400, "invalidPassword", "Password too short");
        Store.Account a = store.signUp(email, password, r.required("first_name"), r.required("last_name"));
        return signedIn(201, a);
    }

    Req.Res signIn(Req r) {
        apiKey(r);
        return signedIn(200, store.signIn(r.required("email", "login"), r.required("password")));
    }

    Req.Res updateAccount(Req r) {
        Store.Account a = user(r, true);
        String first = r.param("first_name"), last = r.param("last_name"), email = r.param("email");
        String phone = r.param("phone"), country = r.param("country_code");
        if (first == null && last == null && email == null && phone == null && country == null) {
            throw new HttpError(400, "requiredField", "Nothing to update");
        }
        if (email != null) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, "invalidEmail", "Invalid email");
            store.changeEmail(a, email);
        }
        synchronized (store) {
            if (first != null) a.firstName = first;
            if (last != null) a.lastName = last;
            if (phone != null) a.phone = phone;
            if (country != null) a.countryCode = country;
        }
        return Req.json(account(a, r.bearer(), null));
    }

    Req.Res signOut(Req r) {
        user(r, true);
        store.revoke(store.token(r.bearer()));
        String refresh = r.param("refresh_token");
        Store.Token t = store.token(refresh);
        if (t != null && t.kind == Store.Kind.REFRESH) store.revoke(t);
        return Req.json(obj("message", "signed out"));
    }

    /** New access token from a refresh token, or from the (even expired) access token itself. */
    Req.Res renew(Req r) {
        apiKey(r);
        Store.Token refresh = store.token(r.param("refresh_token"));
        if (refresh != null && refresh.kind == Store.Kind.REFRESH && refresh.expires > Store.now()) {
            return Req.json(account(refresh.account, store.newToken(refresh.account, Store.Kind.ACCESS).value, refresh.value));
        }
        Store.Token old = store.token(r.bearer() != null ? r.bearer() : r.param("token", "access_token"));
        if (old == null || old.kind != Store.Kind.ACCESS) throw new HttpError(401, "invalidRefreshToken", "Nothing to renew");
        store.revoke(old);
        return Req.json(account(old.account, store.newToken(old.account, Store.Kind.ACCESS).value, null));
    }

    Req.Res subscribe(Req r) {
        Store.Account a = user(r, true);
        String code = r.required("code");
        Boolean valid = store.codeValid(code);
        if (valid == null) throw new HttpError(404, "invalidCode", "Unknown code");
        if (!valid) throw new HttpError(410, "expiredCode", "This code has expired");
        synchronized (store) {
            a.subscribed = true;
        }
        return Req.json(account(a, r.bearer(), null));
    }

    Req.Res checkCode(Req r) {
        apiKey(r);
        String code = r.required("code");
        Boolean valid = store.codeValid(code);
        if (valid == null) throw new HttpError(404, "invalidCode", "Unknown code");
        if (!valid) throw new HttpError(410, "expiredCode", "This code has expired");
        JsonObject o = obj("code", code.toUpperCase());
        o.addProperty("valid", true);
        return Req.json(o);
    }

    static JsonObject titleJson(Store.Title t) {
        return obj("color", t.color, "desc", t.desc, "name", t.name, "ref", t.ref);
    }

    /** The title named by the "title" header (or ?ref=); all titles when none is named. */
    Req.Res title(Req r) {
        apiKey(r);
        String ref = r.header("title") != null ? r.header("title") : r.param("ref", "title");
        if (ref == null) {
            JsonArray all = new JsonArray();
            for (Store.Title t : store.titles.values()) all.add(titleJson(t));
            return Req.json(all);
        }
        Store.Title t = store.titles.get(ref);
        if (t == null) {
            for (Store.Title x : store.titles.values()) if (x.name.equalsIgnoreCase(ref)) t = x;
        }
        if (t == null) throw new HttpError(404, "notFoundTitle", "No title " + ref);
        return Req.json(titleJson(t));
    }

    JsonObject issue(Req r, Store.Issue i, Store.Account a, String type) {
        boolean owned = store.owns(a, i);
        JsonObject o = new JsonObject();
        o.addProperty("articles", zipUrl(r, a, i));
        o.addProperty("date", String.valueOf(i.epoch()));
        o.addProperty("desc", i.summary);
        o.addProperty("description", i.description);
        o.addProperty("frequency", i.t.issues_per_year);
        o.addProperty("id", i.id);
        o.addProperty("key", i.key);
        o.addProperty("name", i.name());
        o.addProperty("new", store.newest().stream().filter(x -> x.t == i.t).findFirst().get() == i);
        o.addProperty("no_promo", true);
        o.addProperty("number", i.number);
        o.addProperty("pdf", pdfUrl(r, a, i));
        o.addProperty("periodicity", i.t.periodicity);
        o.addProperty("price", i.price);
        o.addProperty("price_newsstand", i.price);
        o.addProperty("sample", !owned);
        o.addProperty("sku", i.sku());
        o.addProperty("sub_offer_id", i.t.sub_offer_id);
        o.addProperty("sub_price", i.t.sub_price);
        o.addProperty("subcategory", i.subcategory);
        o.addProperty("summary", i.summary);
        o.addProperty("title", i.t.ref);
        o.addProperty("type", type);
        o.addProperty("unit_offer_id", i.unit_offer_id);
        o.addProperty("unit_price", i.price);
        o.addProperty("issues_per_year", i.t.issues_per_year);
        return o;
    }

    String typeFor(Store.Account a, Store.Issue i) {
        String origin = store.origin(a, i);
        return origin.isEmpty() ? i.type : origin.equals("discover") ? "discoveries" : "purchases";
    }

    JsonArray issues(Req r, List<Store.Issue> list, Store.Account a) {
        JsonArray out = new JsonArray();
        for (Store.Issue i : list) out.add(issue(r, i, a, typeFor(a, i)));
        return out;
    }

    Req.Res issueJson(Req r) {
        Store.Account a = user(r, false);
        Store.Issue i = issueOr404(r.group(1));
        return Req.json(issue(r, i, a, typeFor(a, i)));
    }

    /** Adds the week's free issue to the user's library. */
    Req.Res add(Req r) {
        Store.Account a = user(r, true);
        Store.Issue i = issueOr404(r.group(1));
        boolean added = store.discover(a, i);
        return Req.json(added ? 201 : 200, issue(r, i, a, typeFor(a, i)));
    }

    Req.Res delete(Req r) {
        Store.Account a = user(r, true);
        store.remove(a, issueOr404(r.group(1)));
        return Req.json(obj("message", "removed"));
    }

    Req.Res options(Req r) {
        Store.Account a = user(r, false);
        Store.Issue i = issueOr404(r.group(1));
        JsonArray out = new JsonArray();
        out.add(obj("key", "preview", "desc", "Aperçu"));
        if (store.owns(a, i)) {
            out.add(obj("key", "pdf", "desc", "PDF"));
            out.add(obj("key", "article", "desc", "Articles"));
            out.add(obj("key", "audio", "desc", "Ecoute"));
        }
        return Req.json(out);
    }

    /** Full PDF for an owner (Bearer or ?grant=); the preview with ?format=preview or a "format: preview" header. */
    Req.Res pdf(Req r) {
        Store.Issue i = issueOr404(r.group(1));
        String format = r.param("format") != null ? r.param("format") : r.header("format");
        if ("preview".equals(format)) return Req.bytes("application/pdf", files.pdf(i, true));
        if (!store.granted(r.param("grant"), i)) {
            Store.Account a = user(r, true);
            if (!store.owns(a, i)) throw new HttpError(402, "paymentRequiredUser", "This issue is not in the library");
        }
        return Req.bytes("application/pdf", files.pdf(i, false));
    }

    Req.Res articles(Req r) {
        Store.Issue i = issueOr404(r.group(1));
        if (!store.granted(r.param("grant"), i)) {
            Store.Account a = user(r, true);
            if (!store.owns(a, i)) throw new HttpError(402, "paymentRequiredUser", "This issue is not in the library");
        }
        return Req.bytes("application/zip", files.articleZip(i));
    }

    Req.Res categories(Req r) {
        apiKey(r);
        JsonArray out = new JsonArray();
        for (Store.Category c : store.data.categories) out.add(obj("id", c.id, "name", c.name));
        return Req.json(out);
    }

    /** Catalog issues, newest first, optionally of one category (?category=) or title (header or ?title=). */
    List<Store.Issue> catalogOf(Req r, String category) {
        String title = r.header("title") != null ? r.header("title") : r.param("title");
        List<Store.Issue> out = new ArrayList<>();
        for (Store.Issue i : store.newest()) {
            if (category != null && !category.equals(i.category)) continue;
            if (title != null && store.titles.containsKey(title) && !title.equals(i.t.ref)) continue;
            out.add(i);
        }
        return out;
    }

    Req.Res category(Req r) {
        Store.Account a = user(r, false);
        String id = r.group(1);
        if (store.category(id) == null) throw new HttpError(404, "failCatalog", "No category " + id);
        return Req.json(issues(r, store.page(catalogOf(r, id), r.intGroup(2)), a));
    }

    Req.Res catalog(Req r) {
        Store.Account a = user(r, false);
        return Req.json(issues(r, store.page(catalogOf(r, r.param("category")), r.intGroup(1)), a));
    }

    /** ?option=discoveries|purchases keeps one kind. */
    Req.Res library(Req r) {
        Store.Account a = user(r, true);
        return Req.json(issues(r, store.page(store.library(a, origin(r)), r.intGroup(1)), a));
    }

    static String origin(Req r) {
        String option = r.param("option");
        return "discoveries".equals(option) ? "discover" : "purchases".equals(option) ? "purchase" : null;
    }

    /** The search text: a query field, or the name/ref/desc of the Title the SDK searches with, or the title header. */
    static String query(Req r) {
        String q = r.param("query", "q", "search", "text", "keyword", "name", "ref", "desc");
        if (q == null) q = r.header("title");
        if (q == null || q.trim().isEmpty()) throw new HttpError(400, "requiredField", "Missing search text");
        return q;
    }

    Req.Res searchCatalog(Req r) {
        Store.Account a = user(r, false);
        String q = query(r);
        store.countSearch(q);
        return Req.json(issues(r, store.page(store.search(q, store.newest()), r.intGroup(1)), a));
    }

    Req.Res searchLibrary(Req r) {
        Store.Account a = user(r, true);
        String q = query(r);
        return Req.json(issues(r, store.page(store.search(q, store.library(a, origin(r))), r.intGroup(1)), a));
    }
}
