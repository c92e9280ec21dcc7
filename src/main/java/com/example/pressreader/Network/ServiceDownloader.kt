/*
 * Runs as an Android started service that downloads a magazine PDF and stores it as
 * lib/<key>/data.pdf under the app's files directory. onStartCommand hands the intent to
 * startDownload, which makes a synchronous Retrofit call inside an executor task and passes the
 * response body to downloadToFile. downloadToFile checks that the key stays inside the lib folder,
 * streams the body into a .part file, renames it, and posts percentages and completion on
 * ProgressBus. The executor is created with a StopServiceHandler, and an ENDED_TASK message on
 * that handler stops the service.
 */
package com.example.pressreader.Network

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import com.example.pressreader.progress.DownloadCompleteEvent
import com.example.pressreader.progress.ProgressBus
import com.example.pressreader.progress.ProgressEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ServiceDownloader : Service() {
    /**
     * Must stay declared above api. Property initializers run in order, so if it came after api,
     * its null initializer would wipe the instance that getRetrofit stores while api is being
     * initialized.
     */
    private var retrofit: Retrofit? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Built during construction through getRetrofit, so every download shares one Retrofit
     * instance and one OkHttp client.
     */
    private val api: MagazineDownloader? = getRetrofit()?.create(MagazineDownloader::class.java)
    private val downloadingStatus: MutableMap<String, Int?> = HashMap()
    private val handler: StopServiceHandler = StopServiceHandler(this)
    private val executor = HandlerThreadPoolExecutor.companion.create(handler)

    /**
     * Holds the service only weakly, so a queued message does not keep a destroyed service in
     * memory. If the service has already been collected, the message is ignored.
     */
    class StopServiceHandler(service: ServiceDownloader) :
        Handler() {
        private val serviceRef: WeakReference<ServiceDownloader?>

        init {
            serviceRef = WeakReference<ServiceDownloader?>(service)
        }

        // Only ENDED_TASK (0) is acted on. Any other message code does nothing.
        override fun handleMessage(msg: Message) {
            val service: ServiceDownloader? = serviceRef.get()
            if (service != null) {
                when (msg.what) {
                    ENDED_TASK -> service.stopSelf()
                }
            }
        }
    }

    /**
     * Builds the client lazily, only once. The base URL comes from the server.url system property,
     * or the default when it is unset, and "/v1/" is appended because Retrofit requires a base URL
     * that ends in a slash.
     */
    private fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
            httpClient.readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .addNetworkInterceptor(ApiKeyInterceptor)

            val gsonBuilder = GsonBuilder()
            gsonBuilder.setLenient()
            val gson: Gson = gsonBuilder.create()

            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "https://press-api.example") + "/v1/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build()
        }

        return retrofit
    }

    override fun onCreate() {
        super.onCreate()
        println("intetnte after")

        notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val eventFilter: IntentFilter = IntentFilter()
        eventFilter.addAction("update_progress")
        eventFilter.priority = 1
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * A null intent, as on a system restart, starts nothing. START_NOT_STICKY asks the system not
     * to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("onstartcommand")
        if (intent != null) {
            startDownload(intent)
        }
        return START_NOT_STICKY
    }

    private fun startDownload(intent: Intent) {
        println("initdowload")

        // The "key" extra is required. It is force-unwrapped inside the executor task, so a
        // missing key throws there and no download is written.
        val key = intent.getStringExtra("key")
        val pdfUrl = intent.getStringExtra("pdf_url")
        val magazineName: String = intent.getStringExtra("mag_name") + " Nº" + intent.getStringExtra("mag_number")
        val coverMag = intent.getStringExtra("cover_mag")

        if (notificationManager == null) {
            notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }

        // execute blocks, so it must stay inside the executor task. A non-2xx response or a
        // network failure yields a null body, and downloadToFile then posts completion without a
        // file.
        executor.execute {
            downloadToFile(
                try {
                    api?.downloadMagazine(pdfUrl)
                        ?.execute()?.body()
                } catch (e: IOException) { null }, key!!
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        println("desdownload")
        executor.shutdown();
        executor.shutdownNow();
    }

    /**
     * Returns the PDF file, or null when the body is null, the key is rejected or the copy fails.
     * DownloadCompleteEvent is posted on every path except a rejected key.
     */
    private fun downloadToFile(responseBody: ResponseBody?, keyMag: String): File? {


        var magazineFile: File? = null
        if (responseBody != null) {
            val filesFolder: File = this.getFilesDir();

            val fullFolderPath: String = filesFolder.getAbsolutePath() + File.separator + "lib" + File.separator + keyMag
            val magazineDir = File(fullFolderPath)
            // Canonical paths resolve "..". For example, key "../x" resolves to filesDir/x, which
            // does not start with filesDir/lib/, so the key is rejected and nothing is written.
            if (!isInsideFolder(File(filesFolder, "lib"), magazineDir)) {
                Log.e(
                    "ServiceDownloader",
                    "Invalid magazine key (Wookey : $keyMag)"
                )
                responseBody.close()
                return null
            }
            var total: Long = 0
            magazineDir.listFiles()
            println("filelist")
            if (!magazineDir.exists()) {
                magazineDir.mkdirs()
            }
            magazineFile = File(magazineDir, "data.pdf")

            // Already downloaded: report the full progress at once
            if (magazineFile.exists()) {
                ProgressBus.bus.post(ProgressEvent(25))
                ProgressBus.bus.post(ProgressEvent(50))
                ProgressBus.bus.post(ProgressEvent(75))
                ProgressBus.bus.post(ProgressEvent(100))
                ProgressBus.bus.post(DownloadCompleteEvent())
                return magazineFile
            }

            var output: FileOutputStream? = null
            var input: BufferedInputStream? = null

            try {
                // Copies in 4 KiB chunks from an input stream buffered at 8 KiB.
                val data = ByteArray(1024 * 4)
                val fileSize = responseBody.contentLength()
                input = BufferedInputStream(responseBody.byteStream(), 1024 * 8)
                magazineFile = File(magazineDir, "data.pdf")
                // Written under another name and renamed once complete, so a write cut short (the
                // process killed) never leaves a partial data.pdf that the check above takes as
                // downloaded.
                val partFile = File(magazineDir, "data.pdf.part")
                output = FileOutputStream(partFile)

                var count: Int
                var lastProgress: Int = 0
                while ((input.read(data).also { count = it }) != -1) {
                    total += count.toLong()
                    val mbTotal: Double = Math.pow(1024.0, 2.0)
                    val mbDownloaded = Math.round(total / Math.pow(1024.0, 2.0))

                    // The integer percentage of contentLength. For a 10,000,000-byte file,
                    // 2,500,000 bytes gives 25. An event is posted only when this value changes,
                    // so there is at most one event per percentage point.
                    val progress = ((total * 100) / fileSize).toInt()
                    if (progress != lastProgress) {
                        ProgressBus.bus.post(ProgressEvent(progress))
                        lastProgress = progress
                    }
                    output.write(data, 0, count)
                }
                // Closed before the rename so every byte is on disk when data.pdf appears.
                output.close()
                // A failed rename is turned into an IOException, so the catch below removes the
                // .part file along with the folder.
                if (!partFile.renameTo(magazineFile)) throw IOException("Cannot rename $partFile")

            } catch (e: IOException) {
                Log.e(
                    "ServiceDownloader",
                    "An error occurred while downloading the magazine (Wookey : $keyMag)"
                )
                // Deletes the whole folder (Prevents half downloaded things)
                if (magazineDir.exists()) {
                    // Removes the .part file and anything else under lib/<key>, so the next
                    // attempt starts from an empty folder.
                    deleteRecursively(magazineDir)
                }
                magazineFile = null
            } finally {
                output?.flush()
                output?.close()
                input?.close()
            }
        }

        // Only prints the names of the app's private files. This does not affect the returned
        // file.
        var fileNames = this.getApplicationContext().fileList()
        for (fileName in fileNames){
            println(fileName)
        }

        println("after")
        ProgressBus.bus.post(DownloadCompleteEvent())
        return magazineFile
    }

    private fun isInsideFolder(base: File, target: File): Boolean {
        return try {
            // Appending the separator rejects the base folder itself and sibling names such as
            // "lib2". An IOException while resolving paths is treated as outside the folder.
            target.canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        /**
         * The Message.what code that StopServiceHandler answers with stopSelf.
         */
        val ENDED_TASK: Int = 0
        /**
         * Deletes depth-first, because File.delete does not remove a directory that still has
         * children.
         */
        fun deleteRecursively(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory) {
                    for (child in fileOrDirectory.listFiles()) {
                        deleteRecursively(child)
                    }
                }

                fileOrDirectory.delete()
            }
        }
    }
}
