package app.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.magazine.network.ApiEndpoints
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The SDK's engine behind AppSession (Repository.instance from Java) and presskit's
 * DownloadActivity (Repository.downloadIssue / cancelDownload from Kotlin): calls the SDK API
 * routes of ApiEndpoints with the headers Downloader sends, parses the JSON into app.api's models,
 * keeps the signed-in user (in the context's SharedPreferences, for the next start), and downloads
 * issue files into filesDir/downloads/<key>/.
 * Results reach the callbacks and listeners on the main thread.
 */
object Repository {
    @JvmField
    val instance: Repository = this

    private var origin = ""
    private var apiKey = ""
    private var store = ""
    private var context: Context? = null
    @Volatile
    private var user: UserAccount? = null
    @Volatile
    private var token = ""

    private val gson = Gson()
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val pages = HashMap<String, ArrayList<Issue>>()
    private val downloads = HashMap<String, MutableList<DownloadJob>>()

    /** One running download: its own dispatcher so that cancelDownload can stop its call. */
    private class DownloadJob(base: OkHttpClient) {
        @Volatile
        var cancelled = false
        val dispatcher = Dispatcher()
        val client: OkHttpClient = base.newBuilder().dispatcher(dispatcher).addInterceptor { chain ->
            if (cancelled) throw IOException("Canceled")
            chain.proceed(chain.request())
        }.build()
    }

    private class ProcessingError(val code: ErrorCode, message: String) : Exception(message)

    fun initialize(origin: String, key: String, context: Context) {
        this.origin = origin
        this.apiKey = key
        this.context = context.applicationContext ?: context
        // The user signed in at an earlier start, with its token.
        preferences()?.let { prefs ->
            user = prefs.getString("user", null)?.let { gson.fromJson(it, UserAccount::class.java) }
            token = prefs.getString("token", null).orEmpty()
        }
    }

    fun setStore(store: String) {
        this.store = store
    }

    // ---- account ----

    fun login(parameters: Map<String, String>, completionHandler: ResultCallback<in UserAccount, in DownloadError>) =
        signIn("signin", parameters, completionHandler)

    fun register(parameters: Map<String, String>, completionHandler: ResultCallback<in UserAccount, in DownloadError>) =
        signIn("signup", parameters, completionHandler)

    private fun signIn(road: String, parameters: Map<String, String>, completionHandler: ResultCallback<in UserAccount, in DownloadError>) {
        call(request(url(road), "POST", parameters), completionHandler) { body ->
            val account = gson.fromJson(body, UserAccount::class.java)
            token = account.accessToken.ifEmpty { account.token }
            user = account
            keepUser()
            account
        }
    }

    fun fetchUser(completionHandler: ResultCallback<in UserAccount, in DownloadError>) {
        call(request(url("account"), "GET"), completionHandler) { body ->
            val account = gson.fromJson(body, UserAccount::class.java)
            user = account
            keepUser()
            account
        }
    }

    /** The signed-in user as last received from the server; null when nobody is signed in. */
    fun getUser(): UserAccount? = user

    fun updateProfile(parameters: Map<String, String>, completionHandler: ResultCallback<in Void?, in DownloadError>) {
        call(request(url("account"), "PATCH", parameters), completionHandler) {
            user?.let { account ->
                parameters["first_name"]?.let { account.firstName = it }
                parameters["last_name"]?.let { account.lastName = it }
                parameters["email"]?.let { account.email = it }
                parameters["phone"]?.let { account.phone = it }
                parameters["country_code"]?.let { account.countryCode = it }
            }
            keepUser()
            null
        }
    }

    fun logout(completionHandler: ResultCallback<in Void?, in DownloadError>) {
        call(request(url("signout"), "DELETE"), completionHandler) {
            user = null
            token = ""
            keepUser()
            synchronized(pages) { pages.clear() }
            null
        }
    }

    /** Where the signed-in user and its token stay between starts; none before initialize. */
    private fun preferences() = context?.getSharedPreferences("app.api.Repository", Context.MODE_PRIVATE)

    /** Stores the signed-in user and its token for the next start, or removes them once signed out. */
    private fun keepUser() {
        val editor = preferences()?.edit() ?: return
        if (user == null) editor.remove("user").remove("token") else editor.putString("user", gson.toJson(user)).putString("token", token)
        editor.apply()
    }

    // ---- issues ----

    /**
     * Lists one page of the catalog (all, catalog) or of the user's library. A title searches by
     * its name; a "category" filter lists that catalog category; other filters go in the query.
     * A page already fetched is answered from memory unless force is set.
     */
    fun fetchIssues(scope: Scope, page: Int, filters: Map<String, String>, force: Boolean, title: Title?,
                    completionHandler: ResultCallback<in ArrayList<Issue>, in DownloadError>) {
        val library = scope == Scope.library
        val category = filters["category"]
        val road = when {
            title != null -> if (library) "searchlibrary" else "searchcatalog"
            library -> "library"
            category != null -> "category"
            else -> "catalog"
        }
        val builder = ApiEndpoints.factory.buildUrl(road, page, IdNamePair(category ?: "", ""), Issue())
            .toHttpUrl().newBuilder()
        for ((name, value) in filters) if (name != "category") builder.addQueryParameter(name, value)
        val pageUrl = builder.build().toString()
        val request = if (title != null) request(pageUrl, "POST", mapOf("query" to title.name)) else request(pageUrl, "GET")
        val cacheKey = pageUrl + "#" + (title?.name ?: "")
        if (!force) {
            val cached = synchronized(pages) { pages[cacheKey] }
            if (cached != null) {
                post { completionHandler.succeed(ArrayList(cached)) }
                return
            }
        }
        call(request, completionHandler) { body ->
            val issues = parseIssues(body)
            synchronized(pages) { pages[cacheKey] = issues }
            ArrayList(issues)
        }
    }

    /** Drops the pages kept in memory and asks the server again. */
    fun refreshIssues(scope: Scope, page: Int, filters: Map<String, String>, force: Boolean, title: Title?,
                      completionHandler: ResultCallback<in ArrayList<Issue>, in DownloadError>) {
        synchronized(pages) { pages.clear() }
        fetchIssues(scope, page, filters, true, title, completionHandler)
    }

    fun fetchTitle(issue: Issue, completionHandler: ResultCallback<in Title, in DownloadError>) {
        val request = request(url("title"), "GET").newBuilder().header("title", issue.title).build()
        call(request, completionHandler) { body ->
            gson.fromJson(body, Title::class.java)
        }
    }

    /** Adds the issue to the user's library; answers the issue as the server returns it. */
    fun addIssue(issue: Issue, title: Title, completionHandler: ResultCallback<in Issue, in DownloadError>) {
        val request = request(url("add", issue), "POST", emptyMap()).newBuilder().header("title", title.ref).build()
        call(request, completionHandler) { body ->
            synchronized(pages) { pages.clear() }
            val added = if (body.isBlank()) null else gson.fromJson(body, Issue::class.java)
            if (added == null || added.key.isEmpty()) issue else added
        }
    }

    fun deleteIssue(issue: Issue, completionHandler: ResultCallback<in Void?, in DownloadError>) {
        call(request(url("issue", issue), "DELETE"), completionHandler) {
            synchronized(pages) { pages.clear() }
            null
        }
    }

    /** The issues downloaded on this device: every filesDir/downloads/<key>/meta.json. */
    fun loadIssues(contextFrom: Context): ArrayList<Issue> {
        val issues = ArrayList<Issue>()
        val folders = File(contextFrom.filesDir, "downloads").listFiles() ?: return issues
        for (folder in folders.sortedBy { it.name }) {
            val meta = File(folder, "meta.json")
            if (!meta.isFile) continue
            try {
                gson.fromJson(meta.readText(), Issue::class.java)?.let { issues.add(it) }
            } catch (e: Exception) {
                println("unreadable " + meta + " : " + e)
            }
        }
        return issues
    }

    // ---- downloads ----

    /**
     * Downloads the issue's PDF (pdf, dowload), preview PDF (preview) or article archive (article,
     * audio, toc) into filesDir/downloads/<key>/ as issue.pdf, issuepreview.pdf or <key>.zip; an
     * archive is then unpacked next to itself and kept. The issue is saved as meta.json for
     * loadIssues. The listener hears progress in percent, then downloadCompleted(mode, archive),
     * or downloadCompletedWithError.
     */
    fun downloadIssue(issue: Issue, format: DownloadFormat, mode: DownloadFormat, archive: Boolean, listener: DownloadListener) {
        // Without activation the listener (an activity) is the only context at hand.
        val ctx = context ?: AppSession.getContext() ?: (listener as? Context)?.applicationContext
        if (ctx == null) {
            post { listener.downloadCompletedWithError(DownloadError(ErrorCode.notActivated, "")) }
            return
        }
        val key = issue.key
        val folder = File(ctx.filesDir, "downloads" + File.separator + key)
        val zipped = format == DownloadFormat.article || format == DownloadFormat.audio || format == DownloadFormat.toc
        val (url, file) = when {
            zipped -> url("articles", issue) to File(folder, "$key.zip")
            format == DownloadFormat.preview -> url("pdf", issue) + "?format=preview" to File(folder, "issuepreview.pdf")
            else -> url("pdf", issue) to File(folder, "issue.pdf")
        }
        val job = DownloadJob(client)
        synchronized(downloads) { downloads.getOrPut(key) { ArrayList() }.add(job) }
        folder.mkdirs()
        // Written beside the file and moved in place when complete, so a failed or cancelled
        // download leaves an earlier copy intact.
        val part = File(folder, file.name + ".part")
        Downloader(job.client).download(url, part, issue.title, origin, apiKey, store, token)
            .concatWith(Completable.fromAction {
                if (!part.renameTo(file)) throw ProcessingError(ErrorCode.persistanceError, "Unable to write $file")
                if (zipped && !Unzipper().unpack(file, key, ctx)) throw ProcessingError(ErrorCode.failUnzip, "Unable to unpack $file")
                File(folder, "meta.json").writeText(gson.toJson(issue))
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ percent ->
                if (!job.cancelled) listener.downloadProgressUpdated(percent.toFloat())
            }, { error ->
                finish(key, job)
                part.delete()
                if (job.cancelled) return@subscribe
                val code = when (error) {
                    is ProcessingError -> error.code
                    is IllegalArgumentException -> ErrorCode.fetchingFailed
                    else -> ErrorCode.networkError
                }
                listener.downloadCompletedWithError(DownloadError(code, error.message ?: error.toString()))
            }, {
                finish(key, job)
                if (!job.cancelled) listener.downloadCompleted(mode, archive)
            })
    }

    /** Stops the downloads of this issue key; their listeners hear nothing more. */
    fun cancelDownload(key: String) {
        val jobs = synchronized(downloads) { downloads.remove(key) } ?: return
        for (job in jobs) {
            job.cancelled = true
            job.dispatcher.cancelAll()
        }
    }

    private fun finish(key: String, job: DownloadJob) {
        synchronized(downloads) {
            val jobs = downloads[key] ?: return
            jobs.remove(job)
            if (jobs.isEmpty()) downloads.remove(key)
        }
    }

    // ---- HTTP ----

    private fun url(road: String, issue: Issue = Issue()): String =
        ApiEndpoints.factory.buildUrl(road, -1, IdNamePair("", ""), issue)

    private fun request(url: String, method: String, form: Map<String, String>? = null): Request {
        val builder = Request.Builder().url(url)
            .header("Origin", origin).header("API-Key", apiKey).header("Store", store)
            .header("Referer", "https://api.kiosk.example")
        if (token.isNotEmpty()) builder.header("Authorization", "Bearer $token")
        val body = form?.let { FormBody.Builder().apply { for ((k, v) in it) add(k, v) }.build() }
        return builder.method(method, body).build()
    }

    private fun <T> call(request: Request, completionHandler: ResultCallback<in T, in DownloadError>, parse: (String) -> T) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post { completionHandler.failed(DownloadError(ErrorCode.networkError, e.message ?: e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string().orEmpty() }
                if (!response.isSuccessful) {
                    val error = parseError(response.code, body)
                    post { completionHandler.failed(error) }
                    return
                }
                val result = try {
                    parse(body)
                } catch (e: Exception) {
                    post { completionHandler.failed(DownloadError(ErrorCode.processingError, e.toString())) }
                    return
                }
                post { completionHandler.succeed(result) }
            }
        })
    }

    /** An issue list comes as a JSON array, or as an object holding it under "issues". */
    private fun parseIssues(body: String): ArrayList<Issue> {
        val json: JsonElement = JsonParser.parseString(body)
        val array = if (json.isJsonObject) json.asJsonObject.getAsJsonArray("issues") else json.asJsonArray
        val issues = ArrayList<Issue>()
        array?.forEach { issues.add(gson.fromJson(it, Issue::class.java)) }
        return issues
    }

    /** The server's error {"error": <ErrorCode name>, "message": ...}; otherwise unauthorized (401) or apiError. */
    private fun parseError(status: Int, body: String): DownloadError {
        var code = if (status == 401) ErrorCode.unauthorized else ErrorCode.apiError
        var message = "HTTP $status"
        try {
            val json = JsonParser.parseString(body).asJsonObject
            json.get("error")?.asString?.let { name -> ErrorCode.values().firstOrNull { it.name == name }?.let { code = it } }
            (json.get("message") ?: json.get("description"))?.asString?.let { message = it }
        } catch (e: Exception) {
            // not a JSON error body: keep the status
        }
        return DownloadError(code, message)
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
