/*
 * Gates the app's data requests behind a one-time activation. activate hashes the supplied key and
 * compares the digest with a fixed set of values. On a match it stores the context and hands
 * origin, key, context and store to Repository.instance. The flag and the context live in static
 * fields of the outer class, shared by every caller through the single companion. Most request
 * methods check that flag and either forward to the repository or fail the callback with a
 * notActivated DownloadError, so activate must succeed before they do anything. The $default
 * helpers fill omitted optional arguments from a bit mask.
 */
package app.api;

import android.content.Context;

import app.resources.StringResourceIds;
import app.magazine.network.Hashing;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

public final class AppSession {
    /**
     * False until a key matches. Only activate and setActivated write it, and both guard methods
     * read it.
     */
    private static boolean activated;
    /**
     * Written only by a successful activate or by setContext. The guards read it just to look up
     * localized error text, and they fall back when it is null.
     */
    private static Context context;
    /**
     * Single shared entry point. Api's no-argument constructor is private, so callers reach Api
     * through this instance.
     */
    public static final Api companion = new Api(null);

    /**
     * Holds no state of its own; everything it reads or writes sits in the outer class's static
     * fields.
     */
    public static final class Api {

        // An activation key is accepted when its SHA-256 digest is one of these values.
        private final boolean isKnownHash(String key) {
            // The "sha" argument selects the SHA-256 branch, which also prints the digest to
            // standard output.
            String digest = digest(key, "sha");
            if (Intrinsics.areEqual((Object) digest, (Object) "fa82b0094ed46c2d8a122197501e19ea526f3a667a0f3e1aa18e308d8a7de2b1") || Intrinsics.areEqual((Object) digest, (Object) "70a4d2803eee6f12ff756d7f05299cb4047dd00e265a10137961989ac2ea114d") || Intrinsics.areEqual((Object) digest, (Object) "b8ce6d4330598c160c3aa671cebcfd50b53537ac86a4cccb13a4f06fb6ada4c") || Intrinsics.areEqual((Object) digest, (Object) "387577b3a17a7fa022c2a5afd86bda677961bbacbfc723d5146c7b5822359aa0") || Intrinsics.areEqual((Object) digest, (Object) "f95e6634ce8e3f73b11e2751f4ff3dd4712facc98a7eaeb0951e5e06bae93645") || Intrinsics.areEqual((Object) digest, (Object) "a0b5ab207fde13f1cc9702ecc9021a49dfa1ed3618fdec5d75a8486c349966d2") || Intrinsics.areEqual((Object) digest, (Object) "e58007933aaa4521ad9f35e8981337dd9d2117b0efa6c637697526d46e16cce3") || Intrinsics.areEqual((Object) digest, (Object) "72a77ccbf007b5e5d767ec5d2ea1706f2990c62b75406a9ba3576ed1dda39f52") || Intrinsics.areEqual((Object) digest, (Object) "e58007933aaa4521ad9f35e8981337dd9d2117b0efa6c637697526d46e16cce3") || Intrinsics.areEqual((Object) digest, (Object) "263ba786df1ec7f0dcf2b93c7d7f25f592757c123e9069a1247f491a04169594")) {
                return true;
            }
            return false;
        }

        public final void activate(String origin, String key, String store, Context context) {
            Intrinsics.checkParameterIsNotNull(origin, "origin");
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(store, "store");
            Intrinsics.checkParameterIsNotNull(context, "context");
            // The flag is overwritten on every call, so a later call with an unknown key switches
            // off a session an earlier key had activated, while the stored context and the
            // repository keep what they had.
            AppSession.activated = isKnownHash(key);
            if (AppSession.activated) {
                AppSession.context = context;
                // The repository is initialized with origin, key and context first, then given the
                // store. Both calls run only on a match, so an unmatched key leaves the repository
                // untouched.
                Repository.instance.initialize(origin, key, context);
                Repository.instance.setStore(store);
            }
        }

        /**
         * When the guard fails, completionHandler.failed has already been called inside
         * checkCredentials and the repository is never reached.
         */
        public final void addIssue(Issue issue, Title title, ResultCallback<? super Issue, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(issue, "issue");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.addIssue(issue, title, completionHandler);
            }
        }

        /**
         * Generic over T so any callback type can be guarded. When activated it returns true with
         * no side effect. Otherwise it calls failed exactly once and returns false. Example: in a
         * fresh process where activate was never called, context is null, so the error carries an
         * empty description.
         */
        public final <T> boolean checkCredentials(ResultCallback<? super T, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (AppSession.activated) {
                return true;
            }
            // Both guards report the same notActivated code and differ only in the message
            // resource they look up.
            ErrorCode errorCode = ErrorCode.notActivated;
            Context context = AppSession.context;
            String string = context != null ? context.getString(StringResourceIds.InvalidCredentials) : "";
            completionHandler.failed(new DownloadError(errorCode, string));
            return false;
        }

        /**
         * Used by fetchUser, login and register. It uses the NotActivated message instead of
         * InvalidCredentials. Because of String.valueOf, a null context yields the four-character
         * text "null" as the description.
         */
        private final boolean checkActivated(ResultCallback<? super UserAccount, ? super DownloadError> completionHandler) {
            if (AppSession.activated) {
                return true;
            }
            ErrorCode errorCode = ErrorCode.notActivated;
            Context context = AppSession.context;
            completionHandler.failed(new DownloadError(errorCode, String.valueOf(context != null ? context.getString(StringResourceIds.NotActivated) : null)));
            return false;
        }

        public final void deleteIssue(Issue issue, ResultCallback<? super Void, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(issue, "issue");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.deleteIssue(issue, completionHandler);
            }
        }

        /**
         * "md5" selects Hashing.md5 and "sha" selects Hashing.sha256. Any other algorithm returns
         * the input unchanged and prints nothing. Both hashing branches print "computed … value
         * is" followed by the hash before returning it.
         */
        private final String digest(String input, String algorithm) {
            String hash;
            StringBuilder sb;
            // Starts with the md5 wording; only the sha branch replaces it.
            String prefix = "computed md5 value is ";
            if (Intrinsics.areEqual((Object) algorithm, (Object) "md5")) {
                hash = Hashing.md5(input);
                sb = new StringBuilder();
            } else if (!Intrinsics.areEqual((Object) algorithm, (Object) "sha")) {
                return input;
            } else {
                hash = Hashing.sha256(input);
                sb = new StringBuilder();
                prefix = "computed sha256 value is ";
            }
            sb.append(prefix);
            sb.append(hash);
            System.out.println(sb.toString());
            return hash;
        }

        /**
         * Does not consult the activation flag. It forwards the issue with the fixed arguments
         * DownloadFormat.pdf, DownloadFormat.dowload and true, and progress and results arrive
         * through downloadListener.
         */
        public final void downloadIssue(Issue issue, boolean force, DownloadListener downloadListener) {
            Intrinsics.checkParameterIsNotNull(issue, "issue");
            Intrinsics.checkParameterIsNotNull(downloadListener, "pkDelegate");
            Repository.instance.downloadIssue(issue, DownloadFormat.pdf, DownloadFormat.dowload, true, downloadListener);
        }

        /**
         * Guarded by checkCredentials. page, filters, force and title pass through as given, and
         * title is not null-checked.
         */
        public final void fetchIssues(Scope scope, int page, Map<String, String> filters, boolean force, Title title, ResultCallback<? super ArrayList<Issue>, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(scope, "scope");
            Intrinsics.checkParameterIsNotNull(filters, "filters");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.fetchIssues(scope, page, filters, force, title, completionHandler);
            }
        }

        public final void fetchTitle(Issue issue, ResultCallback<? super Title, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(issue, "issue");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.fetchTitle(issue, completionHandler);
            }
        }

        /**
         * Uses checkActivated, so a failure carries the NotActivated message.
         */
        public final void fetchUser(ResultCallback<? super UserAccount, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkActivated(completionHandler)) {
                Repository.instance.fetchUser(completionHandler);
            }
        }

        /**
         * Reads straight from the repository without any activation check.
         */
        public final UserAccount getUser() {
            return Repository.instance.getUser();
        }

        public final void login(Map<String, String> parameters, ResultCallback<? super UserAccount, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(parameters, "parameters");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkActivated(completionHandler)) {
                Repository.instance.login(parameters, completionHandler);
            }
        }

        public final void logout(ResultCallback<? super Void, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.logout(completionHandler);
            }
        }

        /**
         * Returns the repository's result synchronously, using the caller's context and no
         * activation check.
         */
        public final ArrayList<Issue> loadIssues(Context contextFrom) {
            Intrinsics.checkParameterIsNotNull(contextFrom, "contextFrom");
            return Repository.instance.loadIssues(contextFrom);
        }

        /**
         * Takes the same arguments and guard as fetchIssues but forwards to the repository's
         * refreshIssues.
         */
        public final void refreshIssues(Scope scope, int page, Map<String, String> filters, boolean force, Title title, ResultCallback<? super ArrayList<Issue>, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(scope, "scope");
            Intrinsics.checkParameterIsNotNull(filters, "filters");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.refreshIssues(scope, page, filters, force, title, completionHandler);
            }
        }

        public final void register(Map<String, String> parameters, ResultCallback<? super UserAccount, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(parameters, "parameters");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkActivated(completionHandler)) {
                Repository.instance.register(parameters, completionHandler);
            }
        }

        public final void updateProfile(Map<String, String> parameters, ResultCallback<? super Void, ? super DownloadError> completionHandler) {
            Intrinsics.checkParameterIsNotNull(parameters, "parameters");
            Intrinsics.checkParameterIsNotNull(completionHandler, "completionHandler");
            if (checkCredentials(completionHandler)) {
                Repository.instance.updateProfile(parameters, completionHandler);
            }
        }

        private Api() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Api(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each set bit in mask replaces one argument with its default: 2 sets page to 0, 4 sets
         * filters to an empty map, 8 sets force to false, 16 sets title to null. Scope and
         * completionHandler have no default bit. Example: mask 6 gives page 0 and empty filters,
         * while force and title keep the passed values.
         */
        public static void fetchIssues$default(Api api, Scope scope, int page, Map filters, boolean force, Title title, ResultCallback completionHandler, int mask, Object marker) {
            if ((mask & 2) != 0) {
                page = 0;
            }
            if ((mask & 4) != 0) {
                filters = MapsKt.emptyMap();
            }
            if ((mask & 8) != 0) {
                force = false;
            }
            if ((mask & 16) != 0) {
                title = null;
            }
            api.fetchIssues(scope, page, filters, force, title, completionHandler);
        }

        /**
         * Uses the same mask bits and defaults as fetchIssues$default, then calls refreshIssues.
         */
        public static void refreshIssues$default(Api api, Scope scope, int page, Map filters, boolean force, Title title, ResultCallback completionHandler, int mask, Object marker) {
            if ((mask & 2) != 0) {
                page = 0;
            }
            if ((mask & 4) != 0) {
                filters = MapsKt.emptyMap();
            }
            if ((mask & 8) != 0) {
                force = false;
            }
            if ((mask & 16) != 0) {
                title = null;
            }
            api.refreshIssues(scope, page, filters, force, title, completionHandler);
        }
    }

    public static final Context getContext() {
        return context;
    }

    public static final boolean isActivated() {
        return activated;
    }

    /**
     * Sets the flag directly, without any key check.
     */
    public static final void setActivated(boolean activated) {
        AppSession.activated = activated;
    }

    /**
     * Replaces the context the guards use for their error text.
     */
    public static final void setContext(Context context) {
        AppSession.context = context;
    }
}
