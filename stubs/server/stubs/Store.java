package stubs;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stub server state (stands for the publishers' backend data): the catalog read from
 * stubs/data/catalog.json, and the accounts, tokens and libraries that requests create.
 * Every method that touches the mutable state is synchronized on this object.
 */
final class Store {

    // ---- catalog (read from catalog.json; field names are the file's keys) ----

    static final class Title {
        String ref, name, color, desc, engine, periodicity;
        int issues_per_year, sub_offer_id, sub_price;
    }

    static final class Category {
        String id, name;
    }

    static final class Article {
        String title, text;
        transient String id, image;

        int words() {
            return text.trim().split("\\s+").length;
        }
    }

    static final class Section {
        String title;
        List<Article> articles;
    }

    static final class Issue {
        String id, key, title, category, subcategory, number, date, type, summary, description;
        int price, unit_offer_id;
        List<Section> pages;
        transient Title t;
        transient String searchText;

        long epoch() {
            return LocalDateTime.parse(date).toEpochSecond(ZoneOffset.UTC);
        }

        String name() {
            return t.name;
        }

        String sku() {
            return "issue_" + key.toLowerCase(Locale.ROOT);
        }

        List<Article> articles() {
            List<Article> all = new ArrayList<>();
            for (Section s : pages) all.addAll(s.articles);
            return all;
        }
    }

    static final class Code {
        String code, expires;
    }

    static final class Seed {
        String email, password, first_name, last_name;
    }

    static final class Data {
        int page_size;
        List<Title> titles;
        List<Category> categories;
        List<Issue> issues;
        LinkedHashMap<String, Integer> trending;
        List<Code> codes;
        List<Seed> accounts;
    }

    // ---- accounts, tokens, libraries (made by requests) ----

    static final class Owned {
        final String origin; // "discover" or "purchase"
        final long since;

        Owned(String origin, long since) {
            this.origin = origin;
            this.since = since;
        }
    }

    static final class Account {
        int id;
        String userKey, email, salt, passwordHash, firstName, lastName;
        String phone = "", countryCode = "FR";
        boolean subscribed;
        byte[] avatar;
        long lastDiscover = Long.MIN_VALUE;
        final LinkedHashMap<String, Owned> library = new LinkedHashMap<>();
    }

    enum Kind { ACCESS, REFRESH }

    static final class Token {
        final String value;
        final Account account;
        final Kind kind;
        long expires;
        boolean revoked;

        Token(String value, Account account, Kind kind, long expires) {
            this.value = value;
            this.account = account;
            this.kind = kind;
            this.expires = expires;
        }
    }

    static final long WEEK = 7L * 24 * 3600;

    final Data data;
    final Map<String, Title> titles = new LinkedHashMap<>();
    final Map<String, Issue> issues = new LinkedHashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Map<String, String> analytics = new LinkedHashMap<>();
    final long tokenTtl;

    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byUserKey = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String[]> grants = new HashMap<>();     // grant -> {userKey, issueKey}
    private final Map<String, String[]> readerKeys = new HashMap<>(); // reader key -> {userKey or "", issueKey}
    private final Set<String> transactions = new HashSet<>();
    final List<String> resetRequests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Store(Path catalogJson, long tokenTtl) throws IOException {
        this.tokenTtl = tokenTtl;
        try (Reader reader = Files.newBufferedReader(catalogJson, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        for (Title t : data.titles) titles.put(t.ref, t);
        for (Issue issue : data.issues) {
            issue.t = titles.get(issue.title);
            issues.put(issue.key, issue);
            int n = 0;
            StringBuilder text = new StringBuilder();
            text.append(issue.t.name).append(' ').append(issue.number).append(' ').append(issue.summary).append(' ')
                    .append(issue.description).append(' ').append(issue.subcategory).append(' ').append(category(issue.category).name);
            for (Article a : issue.articles()) {
                n++;
                a.id = issue.key + "-a" + n;
                // 15 letters: "IMG", the key with digits as letters, "ARTICLE", a letter per article.
                StringBuilder img = new StringBuilder("IMG");
                for (char c : issue.key.toCharArray()) img.append(Character.isDigit(c) ? (char) ('A' + c - '0') : Character.toUpperCase(c));
                a.image = img.append("ARTICLE").append((char) ('A' + n - 1)).toString();
                text.append(' ').append(a.title).append(' ').append(a.text);
            }
            issue.searchText = normalize(text.toString());
        }
        searches.putAll(data.trending);
        for (Seed s : data.accounts) signUp(s.email, s.password, s.first_name, s.last_name);
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String normalize(String s) {
        String d = Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return d.toLowerCase(Locale.ROOT).trim();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- catalog queries ----

    Category category(String id) {
        for (Category c : data.categories) if (c.id.equals(id)) return c;
        return null;
    }

    /** Finds an issue by key or by id. */
    Issue issue(String keyOrId) {
        Issue i = issues.get(keyOrId);
        if (i != null) return i;
        for (Issue x : issues.values()) if (x.id.equals(keyOrId)) return x;
        return null;
    }

    /** All issues, newest first. */
    List<Issue> newest() {
        List<Issue> all = new ArrayList<>(issues.values());
        all.sort(Comparator.comparingLong(Issue::epoch).reversed());
        return all;
    }

    /** Issues whose text holds every word of the query (case and accents ignored). */
    List<Issue> search(String query, List<Issue> among) {
        String[] words = normalize(query).split("\\s+");
        List<Issue> out = new ArrayList<>();
        for (Issue i : among) {
            boolean all = true;
            for (String w : words) if (!w.isEmpty() && !i.searchText.contains(w)) all = false;
            if (all) out.add(i);
        }
        return out;
    }

    synchronized void countSearch(String query) {
        String q = normalize(query);
        if (!q.isEmpty()) searches.merge(q, 1, Integer::sum);
    }

    synchronized List<String> trending(int n) {
        List<Map.Entry<String, Integer>> e = new ArrayList<>(searches.entrySet());
        e.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < e.size() && i < n; i++) out.add(e.get(i).getKey());
        return out;
    }

    /** Page p (from 0) of the list; page -1 is the whole list. */
    <T> List<T> page(List<T> list, int p) {
        if (p < 0) return list;
        int from = Math.min(list.size(), p * data.page_size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + data.page_size)));
    }

    // ---- accounts ----

    synchronized Account signUp(String email, String password, String first, String last) {
        String e = normalize(email);
        if (byEmail.containsKey(e)) throw new HttpError(409, "conflictUser", "An account already uses this email");
        Account a = new Account();
        a.id = nextId++;
        a.userKey = randomHex(8);
        a.email = email.trim();
        a.salt = randomHex(8);
        a.passwordHash = sha256(a.salt + password);
        a.firstName = first;
        a.lastName = last;
        byEmail.put(e, a);
        byUserKey.put(a.userKey, a);
        return a;
    }

    synchronized Account signIn(String email, String password) {
        Account a = byEmail.get(normalize(email));
        if (a == null || !a.passwordHash.equals(sha256(a.salt + password))) {
            throw new HttpError(401, "invalidCredentials", "Wrong email or password");
        }
        return a;
    }

    synchronized Account byEmail(String email) {
        return byEmail.get(normalize(email));
    }

    synchronized Account byUserKey(String userKey) {
        return userKey == null ? null : byUserKey.get(userKey);
    }

    synchronized void changeEmail(Account a, String email) {
        String e = normalize(email);
        Account other = byEmail.get(e);
        if (other != null && other != a) throw new HttpError(409, "conflictUser", "An account already uses this email");
        byEmail.remove(normalize(a.email));
        a.email = email.trim();
        byEmail.put(e, a);
    }

    synchronized Token newToken(Account a, Kind kind) {
        long ttl = kind == Kind.ACCESS ? tokenTtl : 30L * 24 * 3600;
        Token t = new Token(randomHex(20), a, kind, now() + ttl);
        tokens.put(t.value, t);
        return t;
    }

    /** The token with that value, expired or not; null when unknown or revoked. */
    synchronized Token token(String value) {
        Token t = value == null ? null : tokens.get(value);
        return t == null || t.revoked ? null : t;
    }

    synchronized void revoke(Token t) {
        t.revoked = true;
    }

    /** Makes the token expired at once (tests use this to reach the expiry paths). */
    synchronized boolean expire(String value) {
        Token t = tokens.get(value);
        if (t == null) return false;
        t.expires = now() - 1;
        return true;
    }

    // ---- libraries ----

    synchronized boolean owns(Account a, Issue i) {
        return a != null && a.library.containsKey(i.key);
    }

    /** The free weekly issue: one discovery per account every seven days. */
    synchronized boolean discover(Account a, Issue i) {
        if (a.library.containsKey(i.key)) return false;
        if (!"discover".equals(i.type)) throw new HttpError(402, "paymentRequiredUser", "This issue is not free to discover");
        long now = now();
        if (a.lastDiscover != Long.MIN_VALUE && now - a.lastDiscover < WEEK) {
            throw new HttpError(403, "forbiddenAddIssue", "The free issue of this week is already taken");
        }
        a.lastDiscover = now;
        a.library.put(i.key, new Owned("discover", now));
        return true;
    }

    synchronized void purchase(Account a, Issue i, String transactionId) {
        if (!transactions.add(transactionId)) throw new HttpError(409, "forbiddenReceipt", "This transaction was already used");
        a.library.put(i.key, new Owned("purchase", now()));
    }

    synchronized void remove(Account a, Issue i) {
        Owned o = a.library.get(i.key);
        if (o == null) throw new HttpError(404, "notFoundIssue", "This issue is not in the library");
        if (o.origin.equals("purchase")) throw new HttpError(403, "forbiddenRemoveIssue", "A bought issue stays in the library");
        a.library.remove(i.key);
    }

    /** The account's issues, newest added first, optionally only one origin. */
    synchronized List<Issue> library(Account a, String origin) {
        List<Issue> out = new ArrayList<>();
        List<Map.Entry<String, Owned>> entries = new ArrayList<>(a.library.entrySet());
        for (int n = entries.size() - 1; n >= 0; n--) {
            Map.Entry<String, Owned> e = entries.get(n);
            if (origin == null || origin.equals(e.getValue().origin)) out.add(issues.get(e.getKey()));
        }
        return out;
    }

    synchronized String origin(Account a, Issue i) {
        Owned o = a == null ? null : a.library.get(i.key);
        return o == null ? "" : o.origin;
    }

    // ---- download grants and reader keys ----

    /** A grant that lets a file URL be fetched without headers; stable per account and issue. */
    synchronized String grant(Account a, Issue i) {
        for (Map.Entry<String, String[]> e : grants.entrySet()) {
            if (e.getValue()[0].equals(a.userKey) && e.getValue()[1].equals(i.key)) return e.getKey();
        }
        String g = randomHex(12);
        grants.put(g, new String[]{a.userKey, i.key});
        return g;
    }

    /** True while the grant's account still owns that issue. */
    synchronized boolean granted(String grant, Issue i) {
        String[] g = grant == null ? null : grants.get(grant);
        if (g == null || !g[1].equals(i.key)) return false;
        return owns(byUserKey.get(g[0]), i);
    }

    /** Reader key for the page reader: a full one for an owner, else the issue's preview key. */
    synchronized String readerKey(Account a, Issue i) {
        String user = owns(a, i) ? a.userKey : "";
        for (Map.Entry<String, String[]> e : readerKeys.entrySet()) {
            if (e.getValue()[0].equals(user) && e.getValue()[1].equals(i.key)) return e.getKey();
        }
        String k = randomHex(10);
        readerKeys.put(k, new String[]{user, i.key});
        return k;
    }

    /** null when the key is unknown or not for this issue; else true for full, false for preview. */
    synchronized Boolean readerAccess(String readerKey, Issue i) {
        String[] r = readerKey == null ? null : readerKeys.get(readerKey);
        if (r == null || !r[1].equals(i.key)) return null;
        return !r[0].isEmpty() && owns(byUserKey.get(r[0]), i);
    }

    /** Subscription and promotion codes: null when unknown, else whether still valid. */
    Boolean codeValid(String code) {
        for (Code c : data.codes) {
            if (c.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return LocalDateTime.parse(c.expires).toEpochSecond(ZoneOffset.UTC) > now();
            }
        }
        return null;
    }

    static long epoch(String isoUtc) {
        return LocalDateTime.parse(isoUtc).toEpochSecond(ZoneOffset.UTC);
    }
}
