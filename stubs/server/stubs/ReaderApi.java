package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stub server: the reader APIs and the file hosts. Stands for the press reader API
 * (com.example.pressreader IssueService: /v1/issue/{key}/read and /read/full), the page reader
 * API (com.belnotix.wobookreader: Magazine JSON for a "reader_key" header, page tiles), the
 * issue-file host (/files), the cover hosts (/cover-{key}-{size} and
 * /v3/title/{title}/issue/{key}/cover/{size}) and the article audio host (.../listen).
 */
final class ReaderApi extends Api {

    ReaderApi(Store store, IssueFiles files) {
        super(store, files);
    }

    @Override
    void register(StubServer s) {
        String key = "([^/]+)";
        s.route("GET", "/v1/issue/" + key + "/read/?", this::read);
        s.route("GET", "/v1/issue/" + key + "/read/full/?", this::readFull);
        s.route("GET", "/v1/pages/" + key + "/(\\d+)/(\\d|thumb)\\.jpg", this::tile);
        s.route("GET", "/files/" + key + "/issue\\.pdf", this::fullPdf);
        s.route("GET", "/files/" + key + "/preview\\.pdf", r -> Req.bytes("application/pdf", files.pdf(issueOr404(r.group(1)), true)));
        s.route("GET", "/files/" + key + "/([^/]+)\\.zip", this::zip);
        s.route("GET", "/cover-(.+)-(\\d+)", r -> Req.bytes("image/jpeg", files.cover(cover(r.group(1)), r.group(2))));
        s.route("GET", "/v3/title/" + key + "/issue/" + key + "/cover/" + key, r -> Req.bytes("image/jpeg", files.cover(cover(r.group(2)), r.group(3))));
        s.route("GET", "/v3/title/issue/" + key + "/article/" + key + "/listen/?", this::listen);
    }

    Store.Issue cover(String keyOrId) {
        Store.Issue i = store.issue(keyOrId);
        if (i == null) throw new HttpError(404, "notFoundCover", "No cover for " + keyOrId);
        return i;
    }

    /** Bearer user, 401 when missing, unknown or expired. */
    Store.Account bearerUser(Req r) {
        Store.Token t = store.token(r.bearer());
        if (t == null || t.kind != Store.Kind.ACCESS) throw new HttpError(401, "invalidToken", "Unknown token");
        if (t.expires <= Store.now()) throw new HttpError(401, "expiredSession", "The session has expired");
        return t.account;
    }

    JsonObject pressIssue(Req r, Store.Issue i, Store.Account a, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("key", i.key);
        o.addProperty("name", i.name());
        o.addProperty("number", i.number);
        o.addProperty("date", (int) i.epoch());
        o.addProperty("sample", !full);
        o.addProperty("pages", String.valueOf(full ? i.pages.size() : 1));
        o.addProperty("pdf", full ? pdfUrl(r, a, i) : r.base + "/files/" + i.key + "/preview.pdf");
        o.addProperty("bg_color", i.t.color.substring(1));
        o.addProperty("summary", i.summary);
        o.addProperty("description", i.description);
        o.addProperty("zoom_factor", 3);
        return o;
    }

    /** The preview issue (press reader); a request with a reader_key header is the page reader's. */
    Req.Res read(Req r) {
        if (r.header("reader_key") != null) return magazine(r, r.group(1));
        apiKey(r);
        return Req.json(pressIssue(r, issueOr404(r.group(1)), null, false));
    }

    Req.Res readFull(Req r) {
        apiKey(r);
        Store.Issue i = issueOr404(r.group(1));
        Store.Account a = bearerUser(r);
        if (!store.owns(a, i)) throw new HttpError(402, "paymentRequiredUser", "This issue is not in the library");
        return Req.json(pressIssue(r, i, a, true));
    }

    /** Magazine JSON of the page reader: every page for an owner's reader key, the first page for a preview key. */
    Req.Res magazine(Req r, String keyOrId) {
        Store.Issue i = issueOr404(keyOrId);
        String readerKey = r.header("reader_key");
        if (readerKey == null || readerKey.isEmpty()) throw new HttpError(401, "requiredToken", "Missing reader_key header");
        Boolean full = store.readerAccess(readerKey, i);
        if (full == null) throw new HttpError(403, "unauthorizedIssue", "This reader key is not for this issue");
        int count = full ? i.pages.size() : 1;
        JsonObject meta = new JsonObject();
        meta.addProperty("name", i.name() + " N\u00ba " + i.number);
        meta.addProperty("pages", count);
        meta.addProperty("sample", !full);
        meta.addProperty("ratio", (float) IssueFiles.PAGE_W / IssueFiles.PAGE_H);
        meta.addProperty("bgcolor", i.t.color);
        JsonArray widths = new JsonArray();
        JsonArray pages = new JsonArray();
        for (int p = 1; p <= count; p++) {
            widths.add(IssueFiles.PAGE_W);
            JsonObject page = new JsonObject();
            for (int t = 1; t <= 9; t++) page.addProperty(String.valueOf(t), t + ".jpg");
            page.addProperty("path", p + "/");
            pages.add(page);
        }
        meta.add("widths", widths);
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.addProperty("thumbnails_path", "thumb.jpg");
        o.addProperty("pages_path", r.base + "/v1/pages/" + i.key + "/");
        o.add("pages", pages);
        return Req.json(o);
    }

    Req.Res tile(Req r) {
        Store.Issue i = issueOr404(r.group(1));
        int page = r.intGroup(2);
        if (page < 1 || page > i.pages.size()) throw new HttpError(404, "objectNotFound", "No page " + page);
        int tile = r.group(3).equals("thumb") ? 0 : r.intGroup(3);
        if (tile < 0 || tile > 9) throw new HttpError(404, "objectNotFound", "No tile " + tile);
        return Req.bytes("image/jpeg", files.pageTile(i, page - 1, tile));
    }

    Req.Res fullPdf(Req r) {
        Store.Issue i = issueOr404(r.group(1));
        if (!store.granted(r.param("grant"), i)) throw new HttpError(403, "unauthorizedIssue", "No valid grant for this issue");
        return Req.bytes("application/pdf", files.pdf(i, false));
    }

    Req.Res zip(Req r) {
        Store.Issue i = issueOr404(r.group(1));
        if (!r.group(2).equals(i.key)) throw new HttpError(404, "objectNotFound", "No such file");
        if (!store.granted(r.param("grant"), i)) throw new HttpError(403, "unauthorizedIssue", "No valid grant for this issue");
        return Req.bytes("application/zip", files.articleZip(i));
    }

    /** Article audio for the issue whose key ends with the given (four-character) key; owners only. */
    Req.Res listen(Req r) {
        String key = r.group(1);
        Store.Issue issue = store.issue(key);
        if (issue == null) {
            for (Store.Issue x : store.issues.values()) if (x.key.endsWith(key)) issue = x;
        }
        if (issue == null) throw new HttpError(404, "notFoundIssue", "No issue " + key);
        Store.Account a = bearerUser(r);
        if (!store.owns(a, issue)) throw new HttpError(403, "forbiddenAudio", "Audio is for issues in the library");
        int n = 0;
        for (Store.Article art : issue.articles()) {
            if (art.id.equals(r.group(2))) return Req.bytes("audio/wav", files.listen(art, n));
            n++;
        }
        throw new HttpError(404, "unexpectedArticle", "No article " + r.group(2));
    }
}
