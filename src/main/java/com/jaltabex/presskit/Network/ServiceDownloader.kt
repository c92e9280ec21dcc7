/*
 * Downloads a magazine issue in an Android background service. Given a key in its start intent, it
 * reads meta.json from downloads/<key> under filesDir, then fetches the issue PDF, an articles zip
 * when the metadata lists one, and a cover image into that same folder. onStartCommand checks the
 * key, builds the cover URL and loads the metadata before startDownload queues the PDF and zip
 * jobs on the executor. Both download loops post percentages on PageEventBus, and lastPercent and
 * zipPercent make the posted value follow whichever transfer is not ahead. The PDF loop also sends
 * ordered "update_progress" broadcasts, which this service's own ProgressReceiver turns into
 * notification updates through the builders kept in notificationBuilders.
 */
package com.jaltabex.presskit.Network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson

import com.jaltabex.presskit.R
import app.api.DownloadListener
import app.api.Issue
import com.example.pressreader.Network.HandlerThreadPoolExecutor
import com.jaltabex.presskit.PressReader.n.FlagHolder
import com.jaltabex.presskit.PressReader.n.PageCountHolder
import com.jaltabex.presskit.PressReader.n.PageEventBus
import com.jaltabex.presskit.PressReader.n.PageSpacer

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.pow

internal class ServiceDownloader : Service() {
    /**
     * Magazine key, set in onStartCommand only after isInsideDownloads accepts it; it names the
     * downloads subfolder, the zip and cover files and the notification tag.
     */
    private var wookey = ""
    /**
     * Taken from issue.pdf in loadIssue and read by downloadFile.
     */
    private var downloadUrl = ""
    /**
     * Set from issue.articles only when that is non-empty; hasZip is set at the same point.
     */
    var zipUrl = ""
        private set
    /**
     * Built by buildCoverUrl in onStartCommand; while it is "" loadCover returns without fetching.
     */
    var coverUrl = ""
        private set
    /**
     * Replaced in loadIssue; used as the notification title and as the name of the "headup"
     * channel when that channel is first created.
     */
    var title = "name"
        private set
    /**
     * Nothing in this class changes it, so the progress notification and all ordered broadcasts
     * are always sent.
     */
    private var broadcastProgress = true
    /**
     * Assigned by loadIssue; reading it before onStartCommand throws
     * UninitializedPropertyAccessException.
     */
    lateinit var issue: Issue
    /**
     * Latest PDF percentage, written by the PDF job and compared by the zip job.
     */
    private var lastPercent = 0
    /**
     * Latest zip percentage, written by the zip job and compared by the PDF job.
     */
    private var zipPercent = 0
    /**
     * Set when downloadFile returns, on both the success and the IOException path; the zip job
     * reads it to decide on its PageSpacer.
     */
    private var fileDone = false
    private var zipDone = false
    private var hasZip = false
    /**
     * Progress notification builders keyed by magazine key, added by showDownloadNotification and
     * removed by ProgressReceiver after a completion or error.
     */
    private val notificationBuilders = HashMap<String, NotificationCompat.Builder>()

    val magazineKey
        get() = wookey

    val isFileDownloaded
        get() = fileDone

    val isZipDownloaded
        get() = zipDone



    /**
     * Holds the service weakly; a message with what 0 stops the service.
     */
    private val handler = StopHandler(this)

    /**
     * Runs the PDF and zip jobs off the main thread and is shut down in onDestroy.
     */
    private val executor = HandlerThreadPoolExecutor.companion.create(handler)

    /**
     * Fetched in onCreate and again in startDownload if still null.
     */
    private var notificationManager: NotificationManager? = null
    private val progressReceiver = ProgressReceiver()

    /**
     * Builds the broadcast that ProgressReceiver reads. Action codes are 0 preparing, 1 progress,
     * 3 completed and 4 error. Progress is added only for action 1 with a non-null value, e.g. (1,
     * "k", 42) gives key=k, progress=42, action_id=1.
     */
    private fun getMessageIntent(action: Int, key: String, progress: Int?): Intent {
        println("getMessageIntent")
        val intent = Intent()
        intent.action = "update_progress"
        val bundle = Bundle()
        bundle.putString("key", key)
        if (progress != null && action == 1) {
            bundle.putInt("progress", progress)
        }
        bundle.putInt("action_id", action)
        intent.putExtra("data", bundle)
        return intent
    }

    /**
     * Returns the names of the directories directly inside downloads/<key>, or an empty list when
     * that folder does not exist. Plain files are skipped.
     */
    private fun listSubdirectories(key: String): ArrayList<String> {
        val list = ArrayList<String>()

        val maindir = applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + key
        var directory = File(maindir)
        if (directory.exists()) {
            val fList = directory.listFiles()
            println(fList.size)
            for (inFile in fList) {
                println(inFile.name)
                if (inFile.isDirectory()) {
                    list.add(inFile.name)
                }
            }
        }

        return list
    }

    /**
     * On Android O and later, creates two channels if they are missing: a silent low-importance
     * progress channel and a high-importance "headup" channel with vibration and a green light. It
     * then posts an indeterminate progress notification under the given tag with id 0.
     */
    private fun showDownloadNotification(contentTitle: String, tag: String) {
        val icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            R.drawable.ic_magazine
        else
            R.drawable.ic_stat_bookcover
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.app_name)
            if (notificationManager?.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    "jaltabex_channel",
                    channelId,
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setSound(null, null)
                notificationManager?.createNotificationChannel(channel)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager?.getNotificationChannel("headup") == null) {
                val headupchan =
                    NotificationChannel("headup", title, NotificationManager.IMPORTANCE_HIGH)
                headupchan.setDescription("description")
                headupchan.enableVibration(true)
                headupchan.setLightColor(Color.GREEN)
                headupchan.setVibrationPattern(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))

                notificationManager?.createNotificationChannel(headupchan)
            }
        }

        // The builder targets the silent channel and starts with an indeterminate bar until action
        // 0 turns it into a 0–100 bar.
        val builder = NotificationCompat.Builder(this@ServiceDownloader, "jaltabex_channel")
            .setContentTitle(contentTitle)
            .setContentText("fetching")
            .setSmallIcon(icon)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSound(null)
            .setProgress(0, 0, true)
        // Stored so that ProgressReceiver mutates this same builder and re-posts it under the same
        // tag and id.
        notificationBuilders.put(tag,builder)
        notificationManager?.notify(tag, 0, builder.build())
    }

    /**
     * Must run before startDownload, because it sets downloadUrl, zipUrl, hasZip and title from
     * downloads/<key>/meta.json, parsed into Issue with Gson.
     */
    private fun loadIssue(key: String) {
        val maindir = applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + key
        val dir = File(maindir)
        val metafile = File(dir, "meta.json")
        val fileContents = metafile.readText()
        println(fileContents)
        issue = Gson().fromJson(metafile.readText(), Issue::class.java)
        // E.g. name "Daily" and number 12 give "Daily Nº12".
        title = "${issue.name} N\u00ba${issue.number}"
        if (!issue.articles.isNullOrEmpty()) {
            zipUrl = issue.articles
            hasZip = true
            // FlagHolder(true) is posted only when a zip is expected; nothing is posted for an
            // issue without articles.
            PageEventBus.post(FlagHolder(hasZip))
        }
        downloadUrl = issue.pdf
        println("Filereead")
    }

    /**
     * Streams downloadUrl into downloads/<key>/data.pdf in 4096-byte chunks, reporting each
     * whole-percent change on the event bus and by broadcast. It returns the file, or null after
     * an IOException.
     */
    private fun downloadFile(): File? {
        println("downloadFile")
        var inputStream: BufferedInputStream? = null
        val base = filesDir
        val maindir = base.absolutePath + File.separator + "downloads" + File.separator + wookey
        val directory = File(maindir)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        //download the file
        var fos: FileOutputStream? = null
        var filedownload: File? = null

        try {
            // Action 0 makes the receiver switch the notification to "downloading" with a 0/100
            // bar.
            if (broadcastProgress) {
                this@ServiceDownloader.sendOrderedBroadcast(getMessageIntent(0, wookey, null), null, null, null, 0, null, null)  //0 preparing
            }
            // Connecting inside the try lets an unreachable host take the error path below.
            val url = URL(downloadUrl)
            val urlConnection = url.openConnection()
            urlConnection.setRequestProperty("referer", "MyNewsstand")
            urlConnection.connect()
            urlConnection.setConnectTimeout(500)
            // Content length is the denominator of every percentage below.
            val fileLength = urlConnection.contentLength
            println("dowloadzie + ${fileLength}")
            var total: Long = 0
            var percent = 0
            var prev_percent = 0
            var count: Int
            val data = ByteArray(4096)
            val input = BufferedInputStream(urlConnection.getInputStream())
            // inputStream is the stream the loop reads and the finally block closes.
            inputStream = BufferedInputStream(input, 8192)
            filedownload = File(directory, "data.pdf")
            fos = FileOutputStream(filedownload)
            var rcount = 0
            while (true) {
                // reads the next chunk into data and keeps its size in rcount
                val readChunk = { rcount = inputStream?.read(data) ?: -1; rcount }
                if (readChunk() != -1) {
                    count = rcount
                } else {
                    break
                }
                // total is a Long, so total * 100 stays exact past 21 MB, where an Int would
                // overflow.
                total += count
                val finale: Long
                val fTotal = total.toDouble()  //finale=total/(1024^2)
                finale = Math.round(fTotal / (1024.0.pow(2.0)))
                // Integer percent, e.g. 1,500,000 of 6,000,000 bytes gives 25.
                percent = ((total * 100 / fileLength).toInt())
                // Reports fire only when the whole percent changes, so a transfer yields about a
                // hundred reports, however many chunks it has.
                if (percent != prev_percent) {
                    println("file + ${percent}")
                    lastPercent = percent
                    // Without a zip, every change is posted. With a zip, the PDF percentage is
                    // posted only while it is not ahead of the zip's, e.g. PDF 30 with zip 10
                    // posts nothing here.
                    if (!hasZip) {
                        PageEventBus.post(PageCountHolder(percent))
                    } else if (lastPercent <= zipPercent) {
                        PageEventBus.post(PageCountHolder(percent))
                    }
                    if (broadcastProgress) {
                        this@ServiceDownloader.sendOrderedBroadcast(getMessageIntent(1, wookey, percent), null, null, null, 0, null, null) //1 downlodprogress
                    }
                }
                prev_percent = percent  //prev_percent
                // The chunk is counted and reported before it is written.
                fos.write(data, 0, count)
            }
            input.close()
            println("finished saving audio.mp3 to internal storage")
            println()
            println("Success")
        } catch (e: IOException) {
            Log.e("ServiceDownloader", "An error occurred while downloading the magazine (Wookey : ${wookey})")
            e.printStackTrace()
            filedownload = null
            println(Unit)
            if (broadcastProgress) {
                this@ServiceDownloader.sendOrderedBroadcast(getMessageIntent(4, wookey, null), null, null, null, 0, null, null) //4 error
            }
            if (directory.exists()) {
                deleteRecursively(directory)
            }
        } finally {
            if (fos != null) {
                fos.flush()
                fos.close()
            }
            if (inputStream != null) {
                inputStream.close()
            }
        }
        println(filedownload)
        var size = filedownload?.length()
        println(size)
        // Action 3 is also sent after the error path. If the receiver already handled action 4,
        // the builder is gone and action 3 changes nothing.
        if (broadcastProgress) {
            this@ServiceDownloader.sendOrderedBroadcast(getMessageIntent(3, wookey, null), null, null, null, 0, null, null)  //3 completed
        }
        // Checked by the zip job to decide whether it posts the second PageSpacer.
        fileDone = true
        return filedownload
    }

    /**
     * Same loop as downloadFile, but for zipUrl into downloads/<key>/<key>.zip. It sends only the
     * error broadcast and adds no referer header.
     */
    private fun downloadZip(): File? {
        println("downloadZip")
        var filedownload: File? = null
        var fos: FileOutputStream? = null
        println("urlfound")
        var inputStream: BufferedInputStream? = null
        val base = filesDir
        val maindir = base.absolutePath + File.separator + "downloads" + File.separator + wookey
        val directory = File(maindir)
        println("dir create")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        try {
            // Connecting inside the try lets an unreachable host take the error path below.
            val url = URL(zipUrl)
            val connection = url.openConnection()
            connection.connect()
            val fileLength = connection.contentLength
            var total: Long = 0
            var percent = 0
            var prev_percent = 0
            var count: Int
            val data = ByteArray(4096)
            val input = BufferedInputStream(connection.getInputStream())
            println("make conec")
            inputStream = BufferedInputStream(input, 8192)
            filedownload = File(directory, "${wookey}.zip")

            fos = FileOutputStream(filedownload)
            var rcount: Int = 0
            while (true) {
                // reads the next chunk into data and keeps its size in rcount
                val readChunk = { rcount = inputStream?.read(data) ?: -1; rcount }
                if (readChunk() != -1) {
                    count = rcount
                } else {
                    break
                }

                total += count
                val finale: Long
                val fTotal = total.toDouble()  //finale=total/(1024^2)
                finale = Math.round(fTotal / (1024.0.pow(2.0)))
                percent = ((total * 100 / fileLength).toInt())
                if (percent != prev_percent) {
                    // The zip percentage is posted only while it is not ahead of the PDF's, e.g.
                    // zip 10 with PDF 30 posts 10.
                    zipPercent = percent
                    println("zip + ${percent}")
                    if (zipPercent <= lastPercent) {
                        PageEventBus.post(PageCountHolder(percent))
                    }
                }
                prev_percent = percent  //prev_percent
                fos.write(data, 0, count)
            }

            input.close()
            println("finished saving audio.mp3 to internal storage")
            println()
            println("Success")
        } catch (e: IOException) {
            Log.e("ServiceDownloader", "An error occurred while downloading the magazine (Wookey : ${wookey})")
            e.printStackTrace()
            filedownload = null
            println(Unit)
            if (broadcastProgress) {
                this@ServiceDownloader.sendOrderedBroadcast(getMessageIntent(4, wookey, null), null, null, null, 0, null, null) //4 error
            }
            if (directory.exists()) {
                deleteRecursively(directory)
            }
        } finally {
            if (fos != null) {
                fos.flush()
                fos.close()
            }
            if (inputStream != null) {
                inputStream.close()
            }
        }
        println(filedownload)
        var size = filedownload?.length()
        println(size)
        // Checked by the PDF job after downloadFile returns.
        zipDone = true
        return filedownload
    }

    /**
     * Starts the asynchronous cover fetch, shows the progress notification, then queues the PDF
     * job and, when hasZip is set, the zip job. With a zip and no race, two PageSpacer events are
     * posted: if the PDF ends first it posts one and the zip job posts one when fileDone is true;
     * if the zip ends first, the PDF job posts both.
     */
    private fun startDownload() {
        loadCover()
        if (notificationManager == null) {
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        println("initdownload")
        val listSubdirectories = listSubdirectories(wookey)
        if (broadcastProgress) {
            showDownloadNotification(title, wookey)
        }

        executor.execute(Runnable {
            downloadFile()
            PageEventBus.post(PageSpacer())
            if (isZipDownloaded) {
                println("filedone")
                PageEventBus.post(PageSpacer())
            }
        })
        if (hasZip) {
            executor.execute(Runnable {
                if (!zipUrl.isNullOrEmpty()) {
                    downloadZip()
                    if (isFileDownloaded) {
                        println("zipdone")
                        PageEventBus.post(PageSpacer())
                    }
                }
            })
        }
    }

    /**
     * Fetches coverUrl with OkHttp on its own thread, decodes the body into a Bitmap and writes it
     * as a quality-100 JPEG named <key>.jpg into downloads/<key>.
     */
    private fun loadCover(){
        println("covercocv")
        println(coverUrl)
        if (coverUrl == "") {
            return
        }
        val url = "http://covers.example/cover-MPhT2kc67I8S-800"
        if (url == coverUrl) {
            println("equal")
        }
        // A new OkHttpClient is made on every call.
        val okClien by lazy { OkHttpClient() }
        val okRequest by lazy {
            Request.Builder().url(coverUrl).build()
        }
        okClien.newCall(okRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                val message = response.code
                println(message)
                val input = response.body?.byteStream()
                // When decoding yields null, nothing is compressed and the file written below is
                // left empty.
                val bitmap = BitmapFactory.decodeStream(input)
                val coverName = "${this@ServiceDownloader.magazineKey}.jpg"
                val base = filesDir
                val maindir = base.absolutePath + File.separator + "downloads" + File.separator + this@ServiceDownloader.magazineKey
                val directory = File(maindir)
                val fichier = File(directory, coverName)
                val fos = FileOutputStream(fichier)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            }
        })
    }

    /**
     * Canonical paths resolve ".." and links before comparison, so "../other" lands outside and
     * fails. "." resolves to downloads itself and fails because the check requires a separator
     * after the downloads path. "a/b" passes.
     */
    private fun isInsideDownloads(key: String): Boolean {
        val downloadsDir = File(filesDir, "downloads").canonicalFile
        val keyDir = File(downloadsDir, key).canonicalFile
        return keyDir.path.startsWith(downloadsDir.path + File.separator)
    }

    /**
     * Joins the server.url system property, or the fallback host when it is unset, with
     * /cover-<key>-<size>, e.g. ("abc", 800) gives ".../cover-abc-800".
     */
    fun buildCoverUrl(wokey: String, size: Int): String {

        val coverAddress = System.getProperty("server.url", "http://covers.example") + "/cover-${wokey}-$size"
        return coverAddress
    }

    /**
     * Returning null makes this a started-only service that clients cannot bind to.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The receiver is registered here, before any download can broadcast. Priority 1 places it
     * ahead of lower-priority receivers of the ordered broadcast.
     */
    override fun onCreate() {
        super.onCreate()
        println("download creare")
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val inputFilter = IntentFilter()
        inputFilter.addAction("update_progress")
        inputFilter.priority = 1
        registerReceiver(progressReceiver, inputFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        //  kill runner
        println("destroy handler")
        executor.shutdown()
        unregisterReceiver(progressReceiver)
    }

    /**
     * Order matters: the key is checked before it is used as a path, and loadIssue must fill
     * downloadUrl and hasZip before startDownload. The "key" extra must be present.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("onstartcommande")
        val listener = intent?.getSerializableExtra("delegate") as DownloadListener
        val key = intent?.getStringExtra("key")!!
        if (!isInsideDownloads(key)) {
            Log.e("ServiceDownloader", "Invalid magazine key")
            stopSelf(startId)
            // START_NOT_STICKY means the system does not restart the service with a null intent
            // after killing it.
            return Service.START_NOT_STICKY
        }
        wookey = key
        coverUrl = buildCoverUrl(wookey, 800)
        loadIssue(wookey)
        println("ixi")
        if (intent != null) {
            println("ici")
            startDownload()
        }
        return Service.START_NOT_STICKY
    }



    /**
     * Handler() binds to the Looper of the thread that builds the service, its main thread. The
     * weak reference keeps queued messages from holding the service in memory.
     */
    class StopHandler(service: ServiceDownloader) : Handler() {
        private val serviceRef:WeakReference<ServiceDownloader> = WeakReference(service)

        override fun handleMessage(msg: Message) {
            serviceRef.get()?.run {
                when (msg.what) {
                    0 -> {
                        println("what is null")
                        stopSelf()
                    }
                }
            }
        }
    }

    /**
     * Receives this service's own ordered progress broadcasts on the main thread.
     */
    inner class ProgressReceiver() : BroadcastReceiver() {

        /**
         * Maps an action code onto the builder stored for the key. Actions 3 and 4 finish the
         * notification and drop its builder, and an unknown code re-posts nothing.
         */
        private fun updateDownloadProgress(bundle: Bundle) {
            // notify: refresh the notification; complete: drop its builder afterwards
            var notify = true
            var complete = false
            val productId = bundle.getString("key")
            println(productId)

            val actionId = bundle.getInt("action_id")
            // Null when the key never had a notification or its builder was already removed.
            val builder = notificationBuilders.get(productId)
            println("updateDownloadProgress")
            println(actionId)
            when (actionId) {
                0 -> {
                    println("la")
                    builder?.setContentText("downloading")?.setProgress(100, 0, false)
                    if (builder == null) {
                        notify = false
                    }
                }

                4 -> {
                    if (builder == null) {
                        notify = false
                    } else {
                        builder.setContentText("magazine_download_fatal_error")
                            ?.setProgress(0, 0, false)
                        complete = true
                    }
                }
                1 -> {
                    println("prog")
                    val progressId: Int = bundle.getInt("progress")
                    builder?.setProgress(100, progressId, false)
                }

                // Besides finalising the progress notification, this posts a separate
                // high-priority notification with id 10 on the "headup" channel and cancels the
                // untagged notification with id 0.
                3 -> {
                    println("ixi")
                    if (builder == null) {
                        notify = false
                    } else {
                        println("notif builder")
                        builder.setContentText("download_complete")
                            ?.setProgress(0, 0, false)
                        complete = true
                        val icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            R.drawable.ic_magazine
                        else
                            R.drawable.ic_stat_bookcover
                        val notificationb = NotificationCompat.Builder(
                            this@ServiceDownloader,
                            "headup"
                        )
                            .setContentTitle(title)
                            .setContentText("download complete")
                            .setSmallIcon(icon)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSound(null)

                        notificationManager?.notify(10, notificationb.build())
                        notificationManager?.cancel(0)
                    }
                }

                // getMessageIntent never produces this code; it is handled only if another sender
                // uses it.
                2 -> {
                    builder?.setContentText("download_complete")
                        ?.setProgress(0, 0, true)
                    if (builder == null) {
                        notify = false
                    }
                }

                else -> {
                    notify = false
                }
            }
            // Re-posts under the key as tag with id 0, replacing the progress notification.
            // Removing the builder on completion makes later broadcasts for the key no-ops.
            if (notify) {
                notificationManager?.notify(productId, 0, builder?.build())
                if (complete) {
                    notificationBuilders.remove(productId)
                }
            }
            return
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "update_progress") {
                val bundleExtra = intent.getBundleExtra("data")
                if (bundleExtra != null) {
                    updateDownloadProgress(bundleExtra)
                }
                // Aborting stops the ordered broadcast from reaching lower-priority receivers.
                this.abortBroadcast()
            }
        }

    }

    companion object Companion {
        /**
         * Deletes depth-first, children before their parent, because File.delete fails on a
         * non-empty directory. A missing path is ignored.
         */
        fun deleteRecursively(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory)
                    for (child in fileOrDirectory.listFiles())
                        ServiceDownloader.deleteRecursively(child)

                fileOrDirectory.delete()
            }
        }
    }



}
