/*
 * Turns the launch extras into one app.api Issue, keeps it in pkIssue and magDetails, then sets
 * the screen up by type: button icons and labels, the secondary download or remove button, the
 * suggestions list, the cover and the details request. Its public fields and methods are the
 * shared state that the package's runnables, listeners and callbacks read and call back into; view
 * changes coming from callbacks go through runOnUiThread. Purchases return through the billing
 * updates subscribed in onCreate. Download progress arrives through the receiver active between
 * onResume and onPause and through the DownloadListener methods.
 */
package com.belnotix.myviapresse.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.DownloadError
import app.api.DownloadFormat
import app.api.DownloadListener
import app.api.Issue
import app.api.Title
import app.magazine.network.ApiEndpoints
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.adapters.ArchiveItem
import com.belnotix.myviapresse.adapters.ThumbItem
import com.belnotix.myviapresse.models.DownloadResponse
import com.belnotix.myviapresse.models.DownloadedMag
import com.belnotix.myviapresse.models.Mag
import com.belnotix.myviapresse.models.MagDetails
import com.belnotix.myviapresse.models.PurchaseResult
import com.belnotix.myviapresse.network.DownloadProgressReceiver
import com.belnotix.myviapresse.network.ICatalogRemoteService
import com.belnotix.myviapresse.network.LoadDownloads
import com.belnotix.myviapresse.network.RetrofitHelper
import com.belnotix.myviapresse.network.ServiceGenerator
import com.belnotix.myviapresse.utils.Analytics
import com.belnotix.myviapresse.utils.base.BaseActivity
import com.belnotix.myviapresse.utils.prefs.Session
import com.belnotix.wobookreader.utils.RxBus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gen.rxbilling.client.PurchasesUpdate
import com.gen.rxbilling.client.RxBilling
import com.gen.rxbilling.client.RxBillingImpl
import com.gen.rxbilling.connection.BillingClientFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Details of one issue, opened from the lists with extras TYPE ("lib", "discover", "catalog",
 * "buy", "downloaded"), MAG (JSON of an app.api.Issue, or of a models.Mag for catalog and buy) or
 * ID alone (an issue key). Its buttons read, download or delete, discover with the weekly token,
 * buy and share; the work is done by the helper classes of this package.
 */
class DetailsActivity : BaseActivity(), DownloadListener {

    companion object {
        const val BUTTON_DEFAULT_PADDING = 24
        const val COUNTDOWN_DEFAULT_ELEVATION = 8f
        /**
         * Milliseconds in a day, 86,400,000; being a Long, it makes (daysLeft + 1) * DAY a Long
         * multiplication rather than an Int one.
         */
        private const val DAY = 24L * 60 * 60 * 1000
    }

    /**
     * Set from the TYPE extra and changed to "lib" by switchToLib; bindDetails and getDetails read
     * the current value, so after a purchase they act as for a library issue.
     */
    var type: String? = null
    /**
     * Both point at the same Issue after onCreate and after fillIssue; pkIssue supplies the key
     * for reading and purchases, magDetails the share analytics fields.
     */
    var pkIssue: Issue? = null
    var magDetails: Issue? = null
    var title: Title? = null
    /**
     * The ID extra when given, otherwise the issue's id, or its key when the id is empty;
     * fillIssue ignores details for any other key.
     */
    var magId: String? = null
    var downloadedMag: DownloadedMag? = null
    var isDownloaded = false
    var checkUserToken = false
    /** Days left until the weekly token comes back (Saturday). */
    var countDownValue = 0
    /**
     * False for every type but catalog and buy, since mag stays null there.
     */
    var hasInApp = false
    var hasSubscription = false
    /**
     * Last bitmap Glide delivered; null until a load succeeds, and kept when a later load fails.
     */
    var currentCover: Bitmap? = null
    var dismissIconAnimationFinish = false
    val disposable = CompositeDisposable()
    val rxBilling: RxBilling by lazy { RxBillingImpl(BillingClientFactory(this)) }

    /**
     * Set only for catalog and buy; the source of offer ids and prices for ordering and billing.
     */
    private var mag: Mag? = null
    private val archivesAdapter = FastItemAdapter<IItem<*, *>>()
    /**
     * Runs on the main looper; a message without a data bundle is dropped, otherwise its
     * action_id, the bundle and its key go to DownloadProgressRunnable.
     */
    private val progressReceiver = DownloadProgressReceiver(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val data = msg.data ?: return
            DownloadProgressRunnable(this@DetailsActivity, data.getInt("action_id"), data, data.getString("key")).run()
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        setUpStatusBar(findViewById(R.id.base_layout), true, R.color.transparent)

        type = intent.getStringExtra("TYPE")
        magId = intent.getStringExtra("ID")
        val json = intent.getStringExtra("MAG")
        // Catalog and buy extras hold a Mag, converted by issueOf; other types with MAG hold an
        // Issue; an ID alone gives an Issue whose key and id are both that ID.
        val issue = when {
            json != null && (type == "catalog" || type == "buy") -> {
                mag = Gson().fromJson(json, Mag::class.java)
                issueOf(mag!!)
            }
            json != null -> Gson().fromJson(json, Issue::class.java)
            magId != null -> Gson().fromJson(JsonObject().apply { addProperty("key", magId); addProperty("id", magId) }, Issue::class.java)
            else -> null
        }
        // Neither MAG nor ID was given: the screen closes before any view is wired or request
        // made.
        if (issue == null) {
            finish()
            return
        }
        // For example id "" and key "k1" give magId "k1"; a non-empty id wins over the key.
        if (magId == null) magId = issue.id.takeIf { it.isNotEmpty() } ?: issue.key
        pkIssue = issue
        magDetails = issue
        title = Title().apply { name = issue.title }
        hasInApp = !mag?.unit_offer_id.isNullOrEmpty()
        hasSubscription = !mag?.sub_offer_id.isNullOrEmpty()
        countDownValue = daysUntilSaturday()

        findViewById<View>(R.id.back_arrow)?.setOnClickListener { onBackPressed() }
        findViewById<ImageButton>(R.id.primary_btn).setOnClickListener(ScaleClickListener(this))
        findViewById<ImageButton>(R.id.primary_btn).setImageResource(
            if (type == "discover") R.drawable.ic_add else R.drawable.ic_read)
        // Discover shows discover, buy and catalog show buy, and lib, downloaded or a missing type
        // show read.
        findViewById<TextView>(R.id.primary_btn_label).setText(when (type) {
            "discover" -> R.string.discover
            "buy", "catalog" -> R.string.buy
            else -> R.string.read
        })
        findViewById<ImageButton>(R.id.share_btn).setOnClickListener(ShareClickListener(this))
        val secondary = findViewById<LinearLayout>(R.id.secondary_frame)
        // Only library issues (download) and downloaded ones (remove) keep the secondary button.
        if (type == "lib") {
            secondary.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.secondary_btn).setOnClickListener { startDownload() }
        } else if (type == "downloaded") {
            secondary.visibility = View.VISIBLE
            isDownloaded = true
            findViewById<ImageButton>(R.id.secondary_btn).setImageResource(R.drawable.ic_bin)
            findViewById<TextView>(R.id.secondary_btn_label).setText(R.string.remove)
            findViewById<ImageButton>(R.id.secondary_btn).setOnClickListener(
                SwitchToLibListener(this, downloadDir(issue.key)))
            // The issue's own thumbnail, from the saved copy: a tap shows its local cover.
            disposable.add(RxBus.listen(DownloadResponse::class.java).subscribe { response ->
                archivesAdapter.add(ThumbItem(ThumbConfigAction(this, response.downloads.firstOrNull { it.wokey == issue.key })))
            })
            // Started after the RxBus subscription exists; each DownloadResponse adds one
            // ThumbItem, built with null when no download's wokey equals this issue's key.
            LoadDownloads().execute()
        } else {
            secondary.visibility = View.GONE
        }
        with(findViewById<RecyclerView>(R.id.suggestions)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = archivesAdapter
        }
        ArchiveItem.bindClickEvents(archivesAdapter)
        ThumbItem.bindClickEvents(archivesAdapter)

        // A Mag supplies its own cover URL for size 800; otherwise ApiEndpoints builds one from
        // the issue key and title.
        bindCover(mag?.getCoverUrl(800) ?: ApiEndpoints.factory.coverUrl("800", issue.key, issue.title))
        // The screen is first filled from the extras alone, without archives; getDetails then
        // requests full details and passes bindArchives true on to MagDetailsCallback.
        bindDetails(issue, false)
        getDetails(issue.key, true)

        // Any update other than a Success with at least one purchase hides the progress and shows
        // the not-completed message; stream errors go to PurchaseErrorHandler.
        disposable.add(rxBilling.observeUpdates().subscribe(Consumer { update ->
            if (update !is PurchasesUpdate.Success || update.purchases.isEmpty()) {
                togglePurchaseProgress(false)
                unknownError(update.code, getString(R.string.purchase_not_completed))
            } else {
                PurchaseUpdateHandler<Any>(this).accept(update)
            }
        }, PurchaseErrorHandler<Any>(this)))
    }

    override fun onResume() {
        super.onResume()
        // Above ServiceDownloader's own receiver (priority 1), which shows the notification.
        val filter = IntentFilter("update_progress").apply { priority = 2 }
        // From API 33 the flagged form is used, and NOT_EXPORTED keeps other apps' broadcasts out;
        // older versions take the two-argument call.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(progressReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(progressReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so progress broadcasts sent while paused reach only the other
        // receivers.
        unregisterReceiver(progressReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    /**
     * Only id, key, name, number and date are copied; name doubles as title, so onCreate's Title
     * and the fallback cover URL get the Mag's name.
     */
    private fun issueOf(mag: Mag): Issue = Gson().fromJson(JsonObject().apply {
        addProperty("id", mag.id)
        addProperty("key", mag.key)
        addProperty("name", mag.name)
        addProperty("number", mag.number)
        addProperty("date", mag.date)
        addProperty("title", mag.name)
    }, Issue::class.java)

    /**
     * The same folder layout Repository.downloadIssue writes into.
     */
    private fun downloadDir(key: String?) = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + key)

    /**
     * Counts forward at least one day, so a Saturday gives 7, not 0; a Wednesday steps Thursday,
     * Friday, Saturday and gives 3.
     */
    private fun daysUntilSaturday(): Int {
        val c = Calendar.getInstance()
        var days = 0
        do {
            c.add(Calendar.DAY_OF_MONTH, 1)
            days++
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
        return days
    }

    /** Shows the issue's texts and buttons; callers may be on any thread. */
    fun bindDetails(issue: Issue, bindArchives: Boolean) {
        runOnUiThread(BindDetailsRunnable(this, issue))
        // Archives are fetched only on request, for a library issue, with a signed-in session,
        // starting at page 0.
        if (bindArchives && type == "lib" && Session.isLoggedIn) {
            ServiceGenerator.getArchive(issue.key, 0, object : ServiceGenerator.Companion.RetrofitCallBack<ArrayList<MagDetails>> {
                override fun succeed(archives: ArrayList<MagDetails>?) {
                    runOnUiThread {
                        // Clearing first makes each successful reply replace the list; a failure
                        // leaves it as it is.
                        archivesAdapter.clear()
                        archives?.forEach { archivesAdapter.add(ArchiveItem(BindThumbnailsAction(it, this@DetailsActivity))) }
                    }
                }

                override fun failed() {}
            })
        }
    }

    /** "2019-03-02", "2019-03-02T10:00:00" or Unix seconds (the SDK API's) as "02/03/2019"; other texts are shown as they are. */
    fun getDateTime(date: String): String? {
        return try {
            // Text made only of digits is Unix seconds, times 1000 for Date; otherwise the first
            // ten characters, the yyyy-MM-dd part of a timestamp, are parsed. An empty string also
            // counts as all digits, so toLong throws and the empty string comes back, as any
            // unparsable input does.
            val parsed = if (date.all { it.isDigit() }) Date(date.toLong() * 1000)
                else SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).parse(date.take(10))
            SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(parsed!!)
        } catch (e: Exception) {
            date
        }
    }

    /** Opened with the ID alone: the issue's own loaded details give it its name, number and date. */
    fun fillIssue(details: MagDetails, key: String) {
        // Applies only when the screen was opened with the ID alone and the details belong to that
        // ID.
        if (intent.getStringExtra("MAG") != null || key != magId) return
        // A new Issue replaces the stub, with key and id both magId, and magDetails points at the
        // same object.
        pkIssue = Gson().fromJson(JsonObject().apply {
            addProperty("key", magId); addProperty("id", magId)
            addProperty("name", details.name); addProperty("number", details.number); addProperty("date", details.date)
        }, Issue::class.java)
        magDetails = pkIssue
    }

    fun bindCover(url: String) {
        val cover = findViewById<ImageView>(R.id.cover)
        // Loaded as a bitmap into a custom target so the Bitmap itself is kept in currentCover; on
        // failure only the placeholder changes.
        Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                currentCover = resource
                cover.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                cover.setImageResource(R.drawable.book_placeholder)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun getDetails(key: String?, bindArchives: Boolean) {
        // A null key sends no request; a null type is sent as an empty string.
        if (key == null) return
        ServiceGenerator.getMagazineDetails(key, type ?: "", MagDetailsCallback(this, bindArchives, key))
    }

    fun startDownload() {
        findViewById<ProgressBar>(R.id.indeterminate_download_progress)?.visibility = View.VISIBLE
        StartDownloadRunnable(this).run()
    }

    /** Deletes the local copy; the list that opened this screen drops the item (request 10). */
    fun deleteLocalMag(key: String) {
        // Removing the whole folder also takes the meta.json that Repository.loadIssues reads to
        // list downloaded issues.
        downloadDir(key).deleteRecursively()
        isDownloaded = false
        // Index 2 of Session.mUpdateLibrary is set here, index 1 by switchToLib.
        Session.mUpdateLibrary[2] = true
        // The position extra goes back unchanged, or -1 when the caller gave none.
        setResult(Activity.RESULT_OK, Intent().putExtra("position", intent.getIntExtra("position", -1)))
    }

    fun togglePurchaseProgress(show: Boolean) {
        runOnUiThread {
            findViewById<ProgressBar>(R.id.primary_progress)?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun unknownError(code: Int, message: String) {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setTitle(R.string.error_occured)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, NoOpDialogListener)
                .show()
        }
    }

    fun inAppAnalytics(step: String, kind: String, orderId: String?) {
        FirebaseAnalytics.getInstance(this).logEvent(step, Bundle().apply {
            putString("kind", kind)
            putString("order_id", orderId)
            putString("item_id", magId)
        })
    }

    /** Sends the store receipt to the content API: 0 a single issue, 1 a subscription. */
    fun purchase(kind: Int, purchase: Purchase) {
        val service = RetrofitHelper.getRetrofit().create(ICatalogRemoteService::class.java)
        // Without an issue no request is sent, and the purchase progress stays as it was.
        val key = pkIssue?.key ?: return
        // Kind 0 takes the single-issue offer, any other value the subscription offer; the
        // purchase time in milliseconds goes as text.
        val offer = if (kind == 0) mag?.unit_offer_id else mag?.sub_offer_id
        val date = purchase.purchaseTime.toString()
        val details = MagDetails().apply { this.key = key; name = pkIssue?.name }
        val callback = object : ServiceGenerator.Companion.RetrofitCallBack<PurchaseResult> {
            override fun succeed(result: PurchaseResult?) {
                togglePurchaseProgress(false)
                // Only a code from 200 to 299 counts as success; otherwise the server's error text
                // shows, or the generic one when there is none.
                if (result != null && result.code in 200..299) {
                    // Kind 0 is logged as VAN, any other kind as SUBSCRIPTION.
                    Analytics.INSTANCE.add(if (kind == 0) Analytics.VAN else Analytics.SUBSCRIPTION, Analytics.JaltabexParameters(
                        offer, pkIssue?.name, key, pkIssue?.sku, Session.user?.firstName, Session.user?.lastName, Session.user?.email,
                        null, null, null, null, null, null, null, null, null))
                    runOnUiThread { switchToLib(key) }
                } else {
                    unknownError(result?.code ?: 0, result?.error ?: getString(R.string.error_occured))
                }
            }

            override fun failed() {
                togglePurchaseProgress(false)
                unknownError(0, getString(R.string.error_occured))
            }
        }
        if (kind == 0) {
            service.purchase(key, offer, purchase.originalJson, purchase.orderId, date)
                .enqueue(ServiceGenerator.Companion.PurchaseCallback(details, kind, purchase, callback))
        } else {
            service.subscribe(key, offer, purchase.originalJson, purchase.orderId, date)
                .enqueue(ServiceGenerator.Companion.SubscribeCallback(details, kind, purchase, callback))
        }
    }

    /** Opens the store's payment sheet for the issue (or its subscription). */
    fun launchBilling(subscription: Boolean) {
        togglePurchaseProgress(true)
        val sku = if (subscription) mag?.sub_offer_id else mag?.unit_offer_id
        // Built locally from JSON: the product id is the offer id, or the issue key when the Mag
        // has none; type subs or inapp; the Mag's price.
        val skuDetails = SkuDetails(JsonObject().apply {
            addProperty("productId", sku ?: pkIssue?.key)
            addProperty("type", if (subscription) "subs" else "inapp")
            addProperty("price", if (subscription) mag?.sub_price else mag?.unit_price)
        }.toString())
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // Only errors are handled here; the purchase itself returns through observeUpdates in
        // onCreate.
        disposable.add(rxBilling.launchFlow(this, params).subscribe(BillingNoOpAction, BillingErrorHandler<Any>(this, subscription)))
    }

    /** The order dialog; the price shown is the subscription's when asked for. */
    fun order(subscription: Boolean) {
        val price = if (subscription) mag?.sub_price else mag?.unit_price
        AlertDialog.Builder(this)
            .setTitle(pkIssue?.name)
            .setMessage(getString(if (subscription) R.string.order_subscription else R.string.order_issue, price ?: ""))
            .setPositiveButton(R.string.dialog_positive_button, OrderConfirmListener(this))
            .setNegativeButton(R.string.cancel, OrderPositiveNoOpListener)
            .show()
    }

    fun openReader(view: View, local: Boolean) {
        // Without an issue the method returns before recording or animating; otherwise the key is
        // recorded as read before the animation.
        Session.addToRecentlyRead(pkIssue?.key ?: return)
        // The view shrinks to 90% over 75 ms, then OpenReaderAnimation continues with the same
        // view and local flag.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(75).withEndAction(OpenReaderAnimation(this, view, local))
    }

    fun openReaderAnalytics(name: String?, key: String?) {
        FirebaseAnalytics.getInstance(this).logEvent("read", Bundle().apply {
            putString("item_name", name)
            putString("item_id", key)
        })
    }

    fun shareAnalytics() {
        Analytics.INSTANCE.add("share", Analytics.JaltabexParameters(
            null, magDetails?.name, magDetails?.key, magDetails?.sku, Session.user?.firstName, Session.user?.lastName, Session.user?.email,
            null, null, null, null, null, null, null, null, null))
    }

    /** The cover saved in the cache and shared through the app's file provider. */
    fun getLocalBitmapUri(bitmap: Bitmap): Uri? {
        return try {
            // Each call overwrites the same cache/share/cover.png; PNG ignores the quality value
            // 90.
            val dir = File(cacheDir, "share").apply { mkdirs() }
            val file = File(dir, "cover.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 90, it) }
            // The authority must match a file provider declared for the package; any failure,
            // writing included, gives null.
            FileProvider.getUriForFile(this, "$packageName.provider", file)
        } catch (e: Exception) {
            null
        }
    }

    /** The next token check falls at the start of the day after daysLeft more days. */
    fun saveNextCheckDateInMilliseconds(daysLeft: Int) {
        // Starts from today's midnight: daysLeft 2 on a Wednesday gives midnight plus 3 days,
        // Saturday at 00:00.
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        Session.setNextUserTokenCheck(c.timeInMillis + (daysLeft + 1) * DAY)
    }

    /** The issue is now in the user's library: the screen continues as a library issue. */
    fun switchToLib(key: String) {
        type = "lib"
        Session.mUpdateLibrary[1] = true
        findViewById<ImageButton>(R.id.primary_btn).setImageResource(R.drawable.ic_read)
        findViewById<TextView>(R.id.primary_btn_label).setText(R.string.read)
        findViewById<LinearLayout>(R.id.secondary_frame).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.secondary_btn).setOnClickListener { startDownload() }
        // Details are requested again with archives, now under the lib type.
        getDetails(key, true)
    }

    fun discoverMag() {
        findViewById<ProgressBar>(R.id.primary_progress).visibility = View.VISIBLE
        DiscoverMagRunnable(this).run()
    }

    override fun downloadProgressUpdated(progress: Float) {
        // Fractions are cut off, 42.9 becomes 42; the update uses the broadcast path's runnable
        // with action id 1 and the issue key.
        val data = Bundle().apply { putInt("progress", progress.toInt()) }
        runOnUiThread(DownloadProgressRunnable(this, 1, data, pkIssue?.key))
    }

    override fun downloadCompletedWithError(downloadError: DownloadError) {
        // The buttons reset as a failure first, then showError shows the SDK's description.
        runOnUiThread(DownloadCompletedAction(this, false))
        showError(downloadError.description)
    }

    override fun downloadCompleted(downloadFormat: DownloadFormat, success: Boolean) {
        // Repository.downloadIssue passes the archive flag it was given as this second argument,
        // and it reaches DownloadCompletedAction unchanged.
        runOnUiThread(DownloadCompletedAction(this, success))
    }
}
