package stubs;

import java.util.Locale;

/** Stub server: what the three API classes share (the store, the files, key and price helpers). */
abstract class Api {
    final Store store;
    final IssueFiles files;

    Api(Store store, IssueFiles files) {
        this.store = store;
        this.files = files;
    }

    abstract void register(StubServer s);

    /** API routes want the client's API key header (any value: the apps send their own). */
    static void apiKey(Req r) {
        String k = r.header("API-Key");
        if (k == null || k.trim().isEmpty()) throw new HttpError(401, "unauthorizedApp", "Missing API-Key header");
    }

    Store.Issue issueOr404(String keyOrId) {
        Store.Issue i = store.issue(keyOrId);
        if (i == null) throw new HttpError(404, "notFoundIssue", "No issue " + keyOrId);
        return i;
    }

    static String price(int cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    /** Full-issue PDF and zip URLs, usable without headers while the account owns the issue. */
    String pdfUrl(Req r, Store.Account a, Store.Issue i) {
        return store.owns(a, i) ? r.base + "/files/" + i.key + "/issue.pdf?grant=" + store.grant(a, i)
                : r.base + "/files/" + i.key + "/preview.pdf";
    }

    String zipUrl(Req r, Store.Account a, Store.Issue i) {
        return store.owns(a, i) ? r.base + "/files/" + i.key + "/" + i.key + ".zip?grant=" + store.grant(a, i) : "";
    }
}
