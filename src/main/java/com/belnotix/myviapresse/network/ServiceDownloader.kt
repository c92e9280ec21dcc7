/*
 * Downloads a magazine issue in a background service. A start command reads the issue key, title
 * and cover from its extras and starts an IssueLoader with the session token and callBackRetro.
 * The download continues in the OnRetroDoneListener callbacks. The PDF URL callback saves the
 * issue JSON, loads the cover with Glide to post a notification for the issue, and then streams
 * the PDF to the app's files directory on a TaskExecutor. Each stage goes out as an ordered
 * broadcast, which the service's own receiver turns into a notification update. Start commands
 * that arrive during a download wait in a list, and the handler either starts the next one or
 * stops the service.
 */
package com.belnotix.myviapresse.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.pressreader.Network.IssueLoader
import com.example.pressreader.Network.IssueState
import com.example.pressreader.Network.OnRetroDoneListener
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.models.UpdateLibraryEvent
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.prefs.Session

import com.google.gson.GsonBuilder

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import okhttp3.Callback
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceDownloader : Service(), OnRetroDoneListener {

    /**
     * Holds the loaded issue data (PDF URL, cover URL, issue JSON) that the callbacks read.
     * onStartCommand gives each start a fresh instance.
     */
    var callBackRetro = IssueState(this)

    /**
     * Created while the service object is constructed, through the retrofit getter, so every
     * download call shares one client with its headers and timeouts.
     */
    internal val iDownloadRemoteService = retrofit?.create(IDownloadRemoteService::class.java)
    private var mNotifyManager: NotificationManager? = null
    private var mRetrofit: Retrofit? = null
    /**
     * A non-empty issueKey marks a download in progress. onStartCommand queues new starts while it
     * is set, and the handler clears it before replaying a queued one.
     */
    var issueKey = ""
    /**
     * Comes from the same KEY_TAG extra as issueKey. It names the download directory, the
     * notification tag and the key carried in each broadcast.
     */
    var key = ""
    var name = ""
    var cover = ""
    /**
     * Builders created in createNotification and updated by the receiver. An entry is removed once
     * the completed or fatal-error state is posted, so later stage broadcasts 0, 2, 3 and 4 for
     * that key post nothing.
     */
    private val mNotificationBuilders = HashMap<String, NotificationCompat.Builder>()

    private val mHandler: IncomingHandler
    /**
     * A new instance is made for each queued download, because the current one is shut down right
     * after its single task is submitted.
     */
    private var mExecutor: TaskExecutor
    // Start commands that came while a download was on its way; each starts once the one before ends.
    private val waiting = ArrayList<Intent>()
    private val receiver: DownloadProgressNotificationReceiver


    /**
     * Builds Retrofit once: a client with 60-second read and connect timeouts, whose network
     * interceptor adds the API-Key and Origin headers to every request, and lenient Gson that
     * accepts malformed JSON. The base URL comes from the server.url system property, with /v1/
     * appended so that relative endpoint paths resolve under it.
     */
    private val retrofit: Retrofit?
        get() {
            if (mRetrofit != null) {
                return mRetrofit
            }

            val httpClient = OkHttpClient.Builder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .addNetworkInterceptor { chain ->
                    val request = chain.request()
                        .newBuilder()
                        .addHeader("API-Key", "YOUR_API_KEY")
                        .addHeader("Origin", "PR")
                        .build()
                    chain.proceed(request)
                }

            val gsonBuilder = GsonBuilder()
            gsonBuilder.setLenient()
            val gson = gsonBuilder.create()

            // The callback executor only applies to enqueued calls. The download uses execute(),
            // which runs on the TaskExecutor thread that calls it.
            mRetrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "https://api.example") + "/v1/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build()

            return mRetrofit

        }

    /**
     * Holds the service through a WeakReference, so a pending message does not keep a destroyed
     * service in memory. Since it is created in the service constructor, it uses the main thread's
     * Looper.
     */
    class IncomingHandler(service: ServiceDownloader) : Handler() {

        private val mService: WeakReference<ServiceDownloader>

        init {
            mService = WeakReference(service)
        }

        override fun handleMessage(msg: Message) {
            val service = mService.get()
            if (service != null) {
                when (msg.what) {
                    0 -> {
                        println("what is null")
                        // The next waiting download starts on a new executor; the last one stops the service.
                        if (service.waiting.isEmpty()) {
                            service.stopSelf()
                        } else {
                            // The new executor gets this handler, as the first one did in init.
                            service.mExecutor = TaskExecutor.getInstance(this)
                            // Cleared first; otherwise onStartCommand would see a download in
                            // progress and put the intent back in the list.
                            service.issueKey = ""
                            service.onStartCommand(service.waiting.removeAt(0), 0, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs at construction, before onCreate, so the handler, executor and receiver exist before
     * any start command.
     */
    init {
        mHandler = IncomingHandler(this)
        mExecutor = TaskExecutor.getInstance(mHandler)

        receiver = DownloadProgressNotificationReceiver()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val filter = IntentFilter()
        filter.addAction(ACTION_TAG)
        // With priority 1 and abortBroadcast in onReceive, this receiver handles each ordered
        // stage broadcast and lower-priority receivers of the action do not get it.
        filter.priority = 1
        registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        println("destroy handler")
        // Paired with registerReceiver in onCreate; a receiver left registered would leak the
        // service context.
        unregisterReceiver(receiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // These fields are shared, so a start command that comes while a download is on its way
        // waits for it to end. key and issueKey come from the same extra.
        if (issueKey != "") {
            // A null intent throws here. The stored intent is replayed later by the handler.
            waiting.add(intent!!)
            // If the system kills the service it is not restarted, and the in-memory waiting list
            // is lost with it.
            return Service.START_NOT_STICKY
        }
        callBackRetro = IssueState(this)
        // Each !! makes a missing key or cover extra, or a session user without a token, throw
        // here.
        key = intent?.getStringExtra(KEY_TAG)!!
        // A missing name or number extra becomes the text null. For name Foo and number 12, the
        // title is Foo Nº12.
        name = intent?.getStringExtra(MAG_NAME_TAG) + " Nº" + intent.getStringExtra(MAG_NUMBER_TAG)
        cover = intent.getStringExtra(COVER_MAG_TAG)!!
        issueKey  = intent.getStringExtra(KEY_TAG)!!
        val user  = Session.user
        val token = user?.token

        val loader = IssueLoader(token!!,issueKey,callBackRetro,false)
        loader.applyReaderKey()
        loader.load()

        return Service.START_NOT_STICKY
    }

    /**
     * Called from getPdfUrl after the issue JSON is saved. The Runnable runs later on mExecutor's
     * thread, where execute() blocks until the response arrives and downloadFile then streams the
     * body.
     */
    private fun initDownload() {
        if (mNotifyManager == null) {
            mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val download = Runnable {

            val downloadUrl = callBackRetro.getPdfUrl()
            val responseBodyCall = iDownloadRemoteService?.downloadMagazine(downloadUrl)
            // A dropped or timed-out connection gives no response, which downloadFile reports.
            val response = try { responseBodyCall?.execute() } catch (e: IOException) { null }
            downloadFile(response?.body(), key)
        }
        // Glide delivers these callbacks on the main thread, so the notification builder exists
        // before the download task is queued.
        Glide.with(this)
            .asBitmap()
            .load(cover)
            .into(object : SimpleTarget<Bitmap>() {
                // The download starts only from here, once the cover bitmap has loaded or failed.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    createNotification(resource, name, key)
                    mExecutor.execute(download)
                    // Once the queued download ends, the executor terminates and the service stops.
                    mExecutor.shutdown()
                }

                // Without its cover the download still starts, and the notification has no picture.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    createNotification(null, name, key)
                    mExecutor.execute(download)
                    mExecutor.shutdown()
                }
            })
    }


    /**
     * Posts the first, indeterminate notification for an issue and keeps its builder so the
     * receiver can update the same one. Using tag key with id 0 keeps each issue's notification
     * separate and makes each update replace it.
     */
    internal fun createNotification(
        bitmap: Bitmap?,
        title: String, key: String
    ) {

        var defSmallIconId = 0
        defSmallIconId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            R.drawable.ic_magazine
        } else {
            R.drawable.ic_stat_bookcover
        }

        val channelId = "jaltabex_channel"
        // Android 8 and later need a channel. It is created with low importance and no lights,
        // vibration or sound, so frequent progress updates stay quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channel = mNotifyManager?.getNotificationChannel(getString(R.string.app_name))
            if (null == channel) {
                channel = NotificationChannel(
                    channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setSound(null, null)
                mNotifyManager?.createNotificationChannel(channel)
            }
        }
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(getString(R.string.fetching))
            .setSmallIcon(defSmallIconId)
            .setSound(null)
            .setProgress(0, 0, true)
            .setLargeIcon(bitmap)
        mNotificationBuilders[key] = builder
        mNotifyManager?.notify(key, 0, builder.build())
    }

    /**
     * Runs on the executor thread and returns the written data.pdf, or null when there was no body
     * or a read or write failed. Stages are reported by broadcast, so the receiver updates the
     * notification on the main thread.
     */
    internal fun downloadFile(body: ResponseBody?, key: String): File? {
        var bis: InputStream? = null
        var out: FileOutputStream? = null
        var file: File? = null

        if (body == null) {
            // With no body (an error status or no answer) nothing is written: the receiver is sent
            // the fatal error and, as for a failed read below, the issue directory is removed.
            sendOrderedBroadcast(getMessageIntent(4, key, null), null, null, null, 0, null, null)
            deleteRecursive(File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + key))
            return null
        }

        sendOrderedBroadcast(getMessageIntent(0, key, null), null, null, null, 0, null, null)

        // The PDF goes to filesDir/downloads/<key>/data.pdf, the same issue directory that save()
        // writes the JSON into.
        val directory = File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + key)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        try {
            val fileSize = body.contentLength()
            bis = BufferedInputStream(body.byteStream(), 8 * KIO)

            file = File(directory, FILE_NAME)
            out = FileOutputStream(file)

            var count: Int// number of bytes read from the input stream
            val data = ByteArray(4 * KIO)
            var total: Long = 0
            var percent: Long
            var progress = 0
            count = bis.read(data)
            while (count != EOF) {
                total += count.toLong()
                // Integer percent of contentLength. For a 2,000,000-byte body, 20,480 bytes read
                // gives 2,048,000 / 2,000,000 = 1, so one broadcast goes out when the value first
                // reaches 1 and none more until it reaches 2.
                percent = total * 100 / fileSize
                if (percent.toInt() != progress) {
                    progress = percent.toInt()
                    sendOrderedBroadcast(getMessageIntent(1, key, progress), null, null, null, 0, null, null)
                }
                out.write(data, 0, count)
                count = bis.read(data)
            }
        } catch (ex: IOException) {
            Log.e(TAG, String.format("An error occurred while downloading the magazine (Wookey : %s)", key))
            sendOrderedBroadcast(getMessageIntent(4, key, null), null, null, null, 0, null, null)

            if (directory.exists()) {
                // Removes the partial PDF and, with it, the saved issue JSON, since both live in
                // this directory.
                deleteRecursive(directory)
            }
            file = null
        } finally {
            out?.flush()
            out?.close()
            bis?.close()
        }

        // Sent after both success and failure. If the receiver has already handled action 4, the
        // builder for this key is gone, so these leave the error notification as it is and skip
        // the library update of action 3.
        sendOrderedBroadcast(getMessageIntent(2, key, null), null, null, null, 0, null, null)
        sendOrderedBroadcast(getMessageIntent(3, key, null), null, null, null, 0, null, null)

        return file
    }

    // Action ids: 0 download started, 1 download progress, 2 processing, 3 completed, 4 fatal error
    private fun getMessageIntent(actionId: Int, key: String, progress: Int?): Intent {
        // Every stage uses one action, so a single filter covers them all. The stage id and key
        // travel in a bundle under DATA_TAG, with a progress value only for action 1.
        val intent = Intent()
        intent.action = ACTION_TAG

        val dataBundle = Bundle()
        dataBundle.putString(KEY_TAG, key)

        if (progress != null && actionId == 1) {
            dataBundle.putInt(PROGRESS_TAG, progress)
        }

        dataBundle.putInt(ACTION_ID_TAG, actionId)
        intent.putExtra(DATA_TAG, dataBundle)

        return intent
    }


    /**
     * An inner class, so it can reach the service's builders and notification manager. It is
     * registered in onCreate and runs on the main thread.
     */
    inner class DownloadProgressNotificationReceiver : BroadcastReceiver() {

        /**
         * Maps each action id to new notification text and progress, then posts the result under
         * the key's tag. Actions 3 and 4 remove the builder after posting.
         */
        private fun updateDownloadProgress(intent: Bundle) {
            val key = intent.getString(KEY_TAG)
            val actionId = intent.getInt(ACTION_ID_TAG)

            var doUpdateNotify = true
            var doGarbageCollection = false

            val notificationBuilder = mNotificationBuilders[key]

            println("updateDownloadProgress")
            println(actionId)

            when (actionId) {
                2 -> {
                    if (notificationBuilder == null) {
                        doUpdateNotify = false
                    } else {
                        notificationBuilder
                            .setContentText(getString(R.string.processing))
                        notificationBuilder.setProgress(0, 0, true)
                    }
                }

                1 -> {
                    println("prog")
                    val progress = intent.getInt(PROGRESS_TAG)
                    // Shows a determinate bar out of MAX_PROGRESS, so a progress of 37 shows 37 of
                    // 100. The content text stays as action 0 set it.
                    notificationBuilder?.setProgress(MAX_PROGRESS, progress, false)
                }

                0 -> {
                    println("la")
                    if (notificationBuilder == null) {
                        doUpdateNotify = false
                    } else {
                        notificationBuilder
                            .setContentText(getString(R.string.downloading))
                        notificationBuilder.setProgress(MAX_PROGRESS, 0, false)
                    }
                }

                4 -> if (notificationBuilder == null) {
                    doUpdateNotify = false
                } else {
                    notificationBuilder
                        .setContentText(getString(R.string.magazine_download_fatal_error))
                    // A maximum of 0 with indeterminate false hides the progress bar.
                    notificationBuilder.setProgress(0, 0, false)
                    doGarbageCollection = true
                }

                3 -> {
                    println("ixi")
                    if (notificationBuilder == null) {
                        doUpdateNotify = false
                    } else {
                        println("notif builder")
                        // Flags entry 2 of the session's library update array and announces it on
                        // RxBus. This only happens when a builder still exists for the key.
                        Session.mUpdateLibrary[2] = true
                        RxBus.publish(UpdateLibraryEvent(2))
                        notificationBuilder
                            .setContentText(getString(R.string.download_complete))
                        notificationBuilder.setProgress(0, 0, false)
                        doGarbageCollection = true
                    }
                }

                else -> doUpdateNotify = false
            }

            if (doUpdateNotify) {
                mNotifyManager?.notify(key, 0, notificationBuilder?.build())

                if (doGarbageCollection) {
                    mNotificationBuilders.remove(key)
                }
            }

        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_TAG) {
                val bundleData = intent.getBundleExtra(DATA_TAG)
                if (bundleData != null) {
                    updateDownloadProgress(bundleData)
                }

                // Ends the ordered broadcast at this receiver, whether or not the bundle was
                // present.
                abortBroadcast()
            }
        }
    }

    /**
     * Writes the issue JSON to downloads/<issueKey>/<issueKey>.json after making the directory;
     * writeText replaces any earlier content. IO errors are not caught, so they reach getPdfUrl
     * before initDownload runs.
     */
    private fun save(context: Context){
        System.out.println("save")
        val json = callBackRetro.getIssueJson()
        val issueJsonName = issueKey + ".json"
        val directory     = File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + issueKey)
        val file          = File(directory,issueJsonName)
        file.parentFile.mkdirs()
        file.createNewFile()
        file.writeText(json)
        System.out.println("savedone")
        getLocalMagList(context)
        getfilejson(context)
    }

    /**
     * Reads back the JSON written by save and prints it. It throws if the file is missing, so it
     * must run after save.
     */
    fun getfilejson(context: Context){
        val issueJsonName = issueKey + ".json"
        val directory     = File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + issueKey)
        val file          = File(directory, issueJsonName)
        val readtext      = file.readText()
        println(readtext)
        println("Filereead")
    }

    /**
     * Writes the cover to downloads/<issueKey>/<issueKey>.jpg as a JPEG at quality 85; an empty
     * URL means nothing is done. The request uses a plain OkHttpClient, so it carries none of the
     * headers that the Retrofit client adds.
     */
    private fun saveCover(){
        System.out.println("covercocv")
        val url = callBackRetro.getCoverUrl()
        System.out.println(url)
        if (url == ""){
            return
        }
        // The path is taken now: the answer may come once another start has set issueKey.
        val issueCovertName = issueKey + ".jpg"
        val directory     = File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + issueKey)
        val file          = File(directory,issueCovertName)
        val okClien = OkHttpClient()
        val okRequest = Request.Builder()
            .url(url)
            .build()
        // enqueue returns at once, and a failure is only printed.
        okClien.newCall(okRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                //This is not the UI Thread !!!!
                //So we cannot do any UI stuff here
                // An answer that is not an image (an error page) leaves no cover to save.
                val bmp = BitmapFactory.decodeStream(response.body?.byteStream()) ?: return
                var fos : FileOutputStream
                // The cover may arrive before save() has made the issue directory.
                directory.mkdirs()
                fos = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                fos.flush()
                fos.close()
            }
        })
    }


    /**
     * Returns the names of the subdirectories in the current issue's directory, printing the entry
     * count and every name. A missing directory gives an empty list.
     */
    private fun getLocalMagList(context: Context) : ArrayList<String>{
        val mag_list = ArrayList<String>()
        val directory     = filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + issueKey
        val root = File(directory)
        var length = 0
        var alist : Array<File>
        if(root.exists()){
            alist = root.listFiles()
            length = alist.size
            println(length)

            for (inFile in alist){
                val name = inFile.name
                println(name)
                if(inFile.isDirectory){
                    mag_list.add(inFile.name)
                }
            }
        }
        return mag_list
    }

    /**
     * Extracts every entry of zipFile into the zip's own directory, sending action 2 before and 3
     * or 4 after, and returns true only when all entries were written. On any IOException,
     * including an entry rejected by resolveZipEntry, the whole directory is deleted; on success
     * only the zip file is removed.
     */
    private fun unpackZip(zipFile: File, key: String): Boolean {
        var result = false
        sendOrderedBroadcast(getMessageIntent(2, key, null), null, null, null, 0, null, null)

        var inputStreamReader: FileInputStream? = null
        var zis: ZipInputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            val dir = zipFile.parent
            inputStreamReader = FileInputStream(zipFile)
            zis = ZipInputStream(BufferedInputStream(inputStreamReader))
            var ze: ZipEntry?
            var count: Int
            val buffer = ByteArray(KIO)

            do{
                ze    = zis.nextEntry
                if (ze != null) {
                    val filename = ze.name
                    if (ze.isDirectory) {
                        val fmd = resolveZipEntry(dir, filename)
                        fmd.mkdirs()
                        // In a Kotlin do-while, continue jumps to the while check, which holds
                        // because ze is not null, so the next entry is read.
                        continue
                    }
                    // The file's parent directories must already exist from an earlier directory
                    // entry, because FileOutputStream does not create them.
                    outputStream = FileOutputStream(resolveZipEntry(dir, filename))
                    do{
                        count = zis.read(buffer)
                        if (count != EOF){
                            outputStream.write(buffer, 0, count)
                        }
                    } while (count != EOF)

                    outputStream.close()
                    zis.closeEntry()
                }
            } while (ze != null)

            zis.close()
            result = true
        } catch (ex: IOException) {
            Log.e(TAG, String.format("An error occurred while unpacking downloaded magazine (Wookey : %s)", key))
            deleteRecursive(zipFile.parentFile)
        } finally {
            inputStreamReader?.close()
            zis?.close()
            outputStream?.flush()
            outputStream?.close()
        }

        if (result) {
            zipFile.delete()
        }

        sendOrderedBroadcast(getMessageIntent(if (result) 3 else 4, key, null), null, null, null, 0, null, null)

        return result
    }

    /**
     * Resolves an entry name against dir by canonical path and throws IOException when the result
     * is outside it. For dir /a/K, ../K2/f resolves to /a/K2/f, which starts with /a/K but not
     * /a/K/, so it is rejected. An empty name resolves to /a/K itself and is allowed.
     */
    private fun resolveZipEntry(dir: String, name: String): File {
        val base = File(dir).canonicalFile
        val target = File("$dir/$name").canonicalFile
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw IOException("Zip entry is outside of the target directory: $name")
        }
        return target
    }

    /**
     * OnRetroDoneListener callback for the cover URL; the cover file is fetched in the background.
     */
    override fun getCoverUrl() {
        saveCover()
    }

    /**
     * OnRetroDoneListener callback for the PDF URL. The JSON is saved first, and an exception from
     * save keeps initDownload from running.
     */
    override fun getPdfUrl(){
        save(applicationContext)
        initDownload()
    }

    companion object {

        const val TAG = "ServiceDownloader"
        const val DIRECTORY_NAME = "downloads"


        const val KEY_TAG = "key"
        const val READER_KEY = "reader_key"
        const val MAG_NAME_TAG = "mag_name"
        const val MAG_NUMBER_TAG = "mag_number"
        const val COVER_MAG_TAG = "cover_mag"
        const val DATA_TAG = "data"
        const val ACTION_ID_TAG = "action_id"
        const val ACTION_TAG = "update_progress"
        const val PROGRESS_TAG = "progress"
        private const val EOF = -1
        private const val KIO = 1024
        private const val FILE_NAME = "data.pdf"
        private const val MAX_PROGRESS = 100
        private const val HTTP_TIMEOUT: Long = 300

        /**
         * Deletes children before their directory, because File.delete fails on a non-empty
         * directory. A path that does not exist is left alone, and failed deletes are not
         * reported.
         */
        fun deleteRecursive(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory) {
                    for (child in fileOrDirectory.listFiles()) {
                        deleteRecursive(child)
                    }
                }
                fileOrDirectory.delete()
            }
        }
    }
}
