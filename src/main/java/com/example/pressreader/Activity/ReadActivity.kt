/*
 * Shows a magazine issue as a PDF with a vertical swipe viewer, a horizontal thumbnail strip, a
 * seek bar and a page counter. When the issue is not yet on disk, an IssueLoader fills issueState,
 * and getPdfUrl then saves the issue JSON, fetches the cover and starts ServiceDownloader. The
 * download's progress and completion arrive through ProgressBus subscriptions made in onResume,
 * and completion calls loadPdf. Once PDFView reports the document loaded, thumbnails are rendered
 * in the background with PdfRenderer, and each page change keeps the thumbnails, seek bar and
 * counter in step. pdfView.keepRendering is the shared flag that stops that rendering when the
 * activity leaves.
 */
package com.example.pressreader.Activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.pressreader.Adapter.ThumbnailItem
import com.example.pressreader.Network.IssueLoader
import com.example.pressreader.Network.IssueState
import com.example.pressreader.Network.OnRetroDoneListener
import com.example.pressreader.Network.ServiceDownloader
import com.example.pressreader.PDFView
import com.example.pressreader.R
import com.example.pressreader.filter.PageFilter
import com.example.pressreader.listener.DocumentLoadListener
import com.example.pressreader.listener.PageChangeListener
import com.example.pressreader.listener.TouchListener
import com.example.pressreader.progress.DownloadCompleteEvent
import com.example.pressreader.progress.ProgressBus
import com.example.pressreader.progress.ProgressEvent
import com.jaltabex.presskit.PressReader.n.PageScroller as ThumbnailSmoothScroller
import com.jaltabex.presskit.PressReader.q.FitPolicy as PageFit
import com.jaltabex.presskit.PressReader.q.PageMode as ViewMode
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_read.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The activity is its own load, page-change, tap and issue-loader listener, so the PDF view and
 * the loader call straight back into the methods below.
 */
class ReadActivity : AppCompatActivity(),
        DocumentLoadListener, PageChangeListener,
        TouchListener, OnRetroDoneListener {

    /**
     * Set in onResume and disposed in onPause, onStop and onDestroy, so a completed download
     * cannot call loadPdf while the activity is paused.
     */
    private var progressSubscription: Disposable? = null
    private var pageSubscription: Disposable? = null

    /**
     * True only when the intent's apiKey equals one of the two constants below; it is passed on to
     * IssueLoader.
     */
    private var validApiKey: Boolean = false
    var isTablet = false
        private set
    private var pdfUrl: String = ""
    private var token: String = ""
    private var previewEnabled = false
    var magazineKey: String = ""
        private set
    /**
     * Chooses where data.pdf is read from: the downloads folder when true, the lib folder when
     * false (see loadPdf and renderThumbnails).
     */
    private var downloaded = false
    private var backgroundHex: String = ""
    /**
     * Receives the loader's result; getPdfUrl reads its success flag, pdfUrl, issue fields and
     * JSON.
     */
    private var issueState = IssueState(this)
    /**
     * The activity itself, typed as each listener interface, so loadPdf can hand it to the
     * configurator.
     */
    private val loadCallback: DocumentLoadListener = this
    private val pageCallback: PageChangeListener = this
    private val touchCallback: TouchListener = this
    private var isFirstLoad: Boolean = true
    private var coverUrl: String = ""
    /**
     * One-based page shown in the counter, while PDFView pages are zero-based.
     */
    private var pageNumber = 0
    private var pageCount = 0

    private val apiKeyA = "<API_KEY_A>"
    private val apiKeyB = "<API_KEY_B>"
    private val logTag = "PermissionDemo"
    /**
     * Adapter position of the highlighted thumbnail; it starts at 0 to match the first
     * ThumbnailItem, which is created selected.
     */
    private var selectedThumb = 0
    val thumbnailAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Set once the first thumbnail is queued; until then smoothScrollThumbnails does nothing.
     */
    private var thumbnailsLoaded: Boolean = false
    /**
     * Last seek bar value; it is applied to the document only when the user releases the bar.
     */
    private var progress: Int = 0
    private val moviesList = listOf(
            Movie("Raising Arizona", 1987),
            Movie("Vampire's Kiss", 1988),
            Movie("Con Air", 1997),
            Movie("Gone in 60 Seconds", 1997),
            Movie("National Treasure", 2004),
            Movie("The Wicker Man", 2006),
            Movie("Ghost Rider", 2007),
            Movie("Knowing", 2009)
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read)
        token = intent.getStringExtra("token") ?: ""
        magazineKey = intent.getStringExtra("key") ?: ""

        intent.getStringExtra("path")
        // Defaults to false, so an intent without the extra takes the remote-loading path.
        downloaded = intent.getBooleanExtra("downloaded", downloaded)
        val apiKey = intent.getStringExtra("apiKey") ?: ""
        println("apikey")
        if (apiKey == apiKeyA || apiKey == apiKeyB) {
            validApiKey = true
        }

        rv_thumbnails.adapter = thumbnailAdapter
        // Thumbnails scroll horizontally in one row.
        rv_thumbnails.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        println("sample")
        println(previewEnabled)
        println(magazineKey)
        // The loader runs asynchronously; the PDF opens only when the DownloadCompleteEvent
        // subscribed in onResume arrives.
        if (!downloaded) {
            println("notdownloaded")
            val loader = IssueLoader(token, magazineKey, issueState, validApiKey)
            loader.applyReaderKey()
            loader.load()
        } else {
            // The issue is already on disk under downloads/<key>, so it opens at once.
            loadPdf(pdfView)
        }

        // Clearing keepRendering first makes the thumbnail loop stop at its next page instead of
        // posting items to a finishing activity.
        close_button.setOnClickListener {
            pdfView.keepRendering = false
            finish()
        }
        // On tablets the strip is 144 px tall and the pressreader view is resized to 244 by 82 px,
        // centred above the progress bar; LayoutParams sizes are raw pixels.
        isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            rv_thumbnails.layoutParams.height = 144
            val pressReaderParams = RelativeLayout.LayoutParams(
                    244, 82
            ).apply {
                addRule(RelativeLayout.ABOVE, R.id.Progressbar)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            pressreader.layoutParams = pressReaderParams
        }
    }


    /**
     * Repeats the onStop teardown; disposing an already disposed RxJava Disposable has no effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("ondest")
        pdfView.keepRendering = false
        pageSubscription?.dispose()
        progressSubscription?.dispose()
        stopService(Intent(this, ServiceDownloader::class.java))
    }

    /**
     * Progress and completion events are not handled while paused; onResume subscribes again.
     */
    override fun onPause() {
        super.onPause()

        pageSubscription?.dispose()
        progressSubscription?.dispose()
    }

    /**
     * Fresh subscriptions on each resume: a completed download loads the PDF, and progress events
     * move the progress bar.
     */
    override fun onResume() {
        super.onResume()
        pageSubscription = ProgressBus.listen(DownloadCompleteEvent::class.java)
                .subscribe {
                    loadPdf(pdfView)
                }

        progressSubscription = ProgressBus.listen(ProgressEvent::class.java)
                .subscribe {
                    Progressbar.progress = it.progress
                }
    }

    override fun onStop() {
        super.onStop()
        println("onstop")
        pdfView.keepRendering = false
        pageSubscription?.dispose()
        progressSubscription?.dispose()
        stopService(Intent(this, ServiceDownloader::class.java))
    }

    override fun onRestart() {
        super.onRestart()
        // onStop stopped the rendering and the download service: both start again. An issue not
        // yet open is downloaded again (one already in place is reported at once); the service
        // answers after onResume has subscribed.
        pdfView.keepRendering = true
        if (pdfUrl != "" && !pdfView.documentLoaded) {
            startDownloadService()
        }
    }

    /**
     * Picks data.pdf for the current key, removes a zero-length file and finishes, logs the size,
     * then opens the file in PDFView. The view is set to continuous vertical swiping starting at
     * page 0, with each page fitted to the screen, page snapping and fling, and no annotations.
     * onLoad, onPageChange and onTap are routed to onDocumentLoaded, onPageChanged and
     * onSingleTap.
     */
    private fun loadPdf(pdfView: PDFView) {
        listSubdirectories(applicationContext)
        val nameFile = magazineKey + ".pdf"


        val pdfFile = if (downloaded) {
            File(issueDir("downloads"), "data.pdf")
        } else {
            File(issueDir("lib"), "data.pdf")
        }
        val path = pdfFile.getAbsolutePath()
        println(path)
        if (pdfFile.isFile) {

            val size = pdfFile.length()
            if (size == 0L) {
                pdfFile.delete()
                pdfView.keepRendering = false
                println("file empty")
                finish()
            }
        }
        // Size in MiB with two decimals, e.g. 5242880 bytes / 1048576 = "5.00".
        val sizeBytes = pdfFile.length()
        val sizemb = sizeBytes.toDouble()/1048576
        val fomat = String.format("%.2f",sizemb)
        Log.d(logTag, "Size="+fomat+"MB")
        pdfView.useBestQuality(true)
        println("loadpdf")
        val configurator = pdfView.fromFile(pdfFile)
        configurator.enableSwipe(true)
        configurator.swipeVertical(true)
        configurator.enableDoubletap(true)
        configurator.defaultPage(0)
        configurator.onLoad(loadCallback)
        configurator.onPageChange(pageCallback)
        configurator.onTap(touchCallback)
        configurator.enableAnnotationRendering(false)
        configurator.password(null as String?)
        configurator.pageFilter(null as PageFilter?)
        configurator.enableAntialiasing(true)
        configurator.spacing(0)
        configurator.autoSpacing(true)
        configurator.pageSnap(true)
        configurator.pageFling(true)
        configurator.fitEachPage(true)
        configurator.pageFitPolicy(PageFit.BOTH)
        configurator.viewMode(ViewMode.CONTINUOUS)
        configurator.load()
    }

    /**
     * Hides the loading views and marks the document loaded, which onRestart checks before
     * downloading again. Thumbnails are built only on API 21 and later because PdfRenderer needs
     * Lollipop; the seek bar is set up after them.
     */
    override fun onDocumentLoaded(nbPages: Int) {
        Progressbar.visibility = View.GONE
        pressreader.visibility = View.GONE
        imageView.visibility = View.GONE
        imageView.setOnTouchListener(null)
        pdfView.documentLoaded = true
        val meta = pdfView.documentMeta
        println("title = " + meta.title)
        println("author = " + meta.author)
        println("subject = " + meta.subject)
        println("keywords = " + meta.keywords)
        println("creator = " + meta.creator)
        println("producer = " + meta.producer)
        println("creationDate = " + meta.creationDate)
        println("modDate = " + meta.modDate)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            renderThumbnails()
        }
        setupSeekBar()
    }

    /**
     * Works from pdfView.currentPage, so zero-based page 0 of 12 shows as "1/12". Rendering
     * thumbnails is asynchronous, so the highlight moves only once a thumbnail exists for that
     * page.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        println("pagechange")
        pageNumber = pdfView.currentPage + 1
        this.pageCount = pdfView.pageCount
        val text = pageNumber.toString()+"/"+this.pageCount.toString()
        textViewCount.text = text
        if (pdfView.needThumbnail) {
            println("needthumbail")
        }
        pdfView.needThumbnail = false
        if (!isFirstLoad) {
            prepareFirstPage()

        }

        // Example: moving from page 2 to 5 selects item 5, unselects item 2, redraws both and
        // stores 5. Setting seekbar.progress fires onProgressChanged with fromUser false; that
        // only updates the progress field, because the jump happens on release.
        if (page < thumbnailAdapter.itemCount) {
            val newThumb = thumbnailAdapter.getItem(page) as ThumbnailItem
            newThumb.select()
            val oldThumb = thumbnailAdapter.getItem(selectedThumb) as ThumbnailItem
            oldThumb.unselect()
            println("page")
            println(page)
            println(selectedThumb)
            thumbnailAdapter.notifyItemChanged(page)
            thumbnailAdapter.notifyItemChanged(selectedThumb)
            selectedThumb = page
            seekbar.progress = page
            smoothScrollThumbnails()
        }


    }

    private fun prepareFirstPage() {

    }

    /**
     * Toggles the close button, thumbnails and counter together, using the close button's
     * visibility as the current state. The preview image is toggled only for sample issues, where
     * previewEnabled is set in getPdfUrl.
     */
    override fun onSingleTap(e: MotionEvent?): Boolean {
        if (close_button.visibility == View.INVISIBLE) {
            close_button.visibility = View.VISIBLE
            thumbnails.visibility = View.VISIBLE
            textViewCount.visibility = View.VISIBLE
            if (previewEnabled) {
                imagePreview.visibility = View.VISIBLE
            }
        } else {
            close_button.visibility = View.INVISIBLE
            textViewCount.visibility = View.INVISIBLE
            thumbnails.visibility = View.INVISIBLE
            if (previewEnabled) {
                imagePreview.visibility = View.INVISIBLE
            }
        }
        val thumbnails = pdfView.manualThumbnails
        println("thumbnails count"+thumbnails.size)
        smoothScrollThumbnails()
        return true
    }

    override fun getCoverUrl() {

    }

    /**
     * Runs once the loader has filled issueState. On failure it shows a toast and finishes, and
     * with an empty pdfUrl it returns before any download. View calls go through runOnUiThread, so
     * this callback may run on any thread.
     */
    override fun getPdfUrl() {
        if (!issueState.isSuccess) {
            pdfView.keepRendering = false
            runOnUiThread {
                Toast.makeText(applicationContext, "Magasin introuvable", Toast.LENGTH_LONG).show()
            }
            finish()
        }
        if (issueState.pdfUrl == "") {
            println("didn't got pdf url")
            return
        }
        // The !! operators throw if the issue or any of these fields is missing.
        previewEnabled = issueState.issue?.isSample!!
        // magazineKey is replaced by the issue date before saveMagazineJson and
        // startDownloadService, since issueDir paths and the service's key extra are built from
        // it.
        magazineKey = issueState.issue?.date!!.toString()
        println(issueState.pdfUrl)
        runOnUiThread { pdfView.setMaxZoom(issueState.issue?.zoomFactor?.toFloat()!!) }
        // The colour arrives without '#', e.g. "FFFFFF" becomes "#FFFFFF"; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        backgroundHex = "#" + issueState.issue?.bgColor!!
        println(issueState.issue)
        runOnUiThread { pdfView.setBackgroundColor(Color.parseColor(backgroundHex)) }
        // Stored before the service starts so its intent carries the URL, and so onRestart can
        // tell that a download was started.
        pdfUrl = issueState.pdfUrl
        println(magazineKey)
        saveMagazineJson(applicationContext)
        startDownloadService()
    }

    /**
     * Called from the rendering coroutine, so the adapter is changed only on the UI thread. The
     * flag is set straight away, before the posted add may have run.
     */
    private fun addThumbnail(thumb: ThumbnailItem) {
        runOnUiThread {
            thumbnailAdapter.add(thumb)
            thumbnailAdapter.setOnItemClickListener(object:OnItemClickListener {
                // Tapping a thumbnail jumps the document to the page at that item's position.
                override fun onItemClick(item: Item<*>, view: View) {
                    val layout = item.layout
                    println(layout)
                    val position = item.id
                    println(position)
                    // Thumbnails are added in page order, so the adapter position is the page index
                    pdfView.jumpTo(thumbnailAdapter.getAdapterPosition(item), true)
                }
            })

        }

        thumbnailsLoaded = true
    }

    /**
     * The maximum is pageCount - 1 so seek positions equal zero-based pages, e.g. 12 pages give
     * 0..11. The document jumps only on release, using the last progress value, so dragging does
     * not load each page in between.
     */
    private fun setupSeekBar() {
        seekbar.progress = 0
        seekbar.max = pdfView.pageCount-1
        println(seekbar.max)
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this@ReadActivity.progress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                println("onstop")
                pdfView.showPage(progress)
                this@ReadActivity.smoothScrollThumbnails()
            }
        })
    }

    /**
     * A new scroller is built for each call, aimed at the current page, so the strip follows the
     * document.
     */
    private fun smoothScrollThumbnails() {

        println("smoothscrol")
        if (thumbnailsLoaded) {
            val smoothScroller = ThumbnailSmoothScroller(this@ReadActivity.rv_thumbnails.context)
            smoothScroller.targetPosition = pdfView.currentPage
            this@ReadActivity.rv_thumbnails.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }
    /**
     * Returns the names of the subfolders inside lib/<key>, or an empty list when that folder does
     * not exist.
     */
    private fun listSubdirectories(context: Context): ArrayList<String> {
        val result = ArrayList<String>()

        val dir = issueDir("lib")
        if (dir.exists()) {

            val files = dir.listFiles()
            println(files.size)
            for (file in files) {
                val name = file.name
                println(name)
                if (file.isDirectory) {
                    result.add(file.name)
                }
            }
        }
        return result
    }
    /**
     * Builds filesDir/<folder>/<magazineKey>. The canonical path must lie under the base folder,
     * so a key such as "../etc" resolving to filesDir/etc throws IllegalArgumentException, while
     * "issue7" is accepted. An empty key returns the base folder itself.
     */
    private fun issueDir(folder: String): File {
        val base = File(filesDir, folder)
        val dir = File(base, magazineKey)
        val basePath = base.canonicalPath
        if (!(magazineKey.isEmpty() || dir.canonicalPath.startsWith(basePath + File.separator))) {
            throw IllegalArgumentException("Invalid magazine key")
        }
        return dir
    }

    /**
     * Uses the server.url system property, or the built-in default, as the base; key "abc" with
     * width 800 gives that base followed by "/cover-abc-800".
     */
    fun buildCoverUrl(wokey: String, coverWidth: Int) {
        coverUrl  = System.getProperty("server.url", "http://library.example") + "/cover-$wokey-$coverWidth"
    }

    /**
     * The URL is built synchronously, before the request starts, so startDownloadService can read
     * coverUrl right after. The response is decoded, then re-encoded as JPEG at quality 85 into
     * lib/<key>/<key>.jpg; an undecodable body writes nothing, and network failures are only
     * printed.
     */
    private fun loadCover() {
        buildCoverUrl(magazineKey,800)

        println("covercocv")
        val url = coverUrl
        println(url)
        if (url == "") return
        val okClient = OkHttpClient()
        val request = Request.Builder()
                .url(url)
                .build()
        okClient.newCall(request)
                .enqueue(object : Callback {

        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        override fun onResponse(call: Call, response: Response) {
            val responseStream = response.body?.byteStream()
            val bm = BitmapFactory.decodeStream(responseStream) ?: return

            val nameFile = magazineKey + ".jpg"
            val file = File(issueDir("lib"), nameFile)
            val os = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.JPEG, 85, os)
            os.flush()
            os.close()
        }
        })

    }

    /**
     * Reads back the file that saveMagazineJson writes and prints it; readText throws if the file
     * is missing.
     */
    fun readMagazineJson(context: Context) {
        val nameFile = magazineKey + ".json"

        val folder = issueDir("lib")
        val jsonFile = File(folder, nameFile)
        val json = jsonFile.readText(Charsets.UTF_8)

        println(json)
        println("Filereead")
    }
    /**
     * mkdirs creates lib/<key> first, so both this JSON and the later cover JPEG have a folder.
     * writeText replaces any earlier content.
     */
    private fun saveMagazineJson(context: Context) {
        val nameFile = magazineKey + ".json"

        val folder = issueDir("lib")
        val file = File(folder, nameFile)
        val json = issueState.getIssueJson()

        file.parentFile.mkdirs()
        file.createNewFile()
        file.writeText(json)
        println("savedone")
        loadCover()
        listSubdirectories(context)

        readMagazineJson(context)
    }

    /**
     * PdfRenderer keeps only one page open at a time, so each page is closed before the next
     * opens. The loop checks keepRendering after opening a page and closes that page before
     * breaking, and the renderer is closed whether or not the loop finished.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun renderThumbnails() {

        val metrics = this@ReadActivity.applicationContext.resources.displayMetrics
        val density = metrics.densityDpi

        val pdfFile:File = if (downloaded) {
            File(issueDir("downloads"), "data.pdf")
        } else {
            File(issueDir("lib"), "data.pdf")
        }
        if (pdfFile.isFile) {

            val size = pdfFile.length()
            println("size ${size}")
            if (size == 0L) {
                pdfFile.delete()
                pdfView.keepRendering = false
                println("file empty")
                finish()
            }
        }
        val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        val renderer = PdfRenderer(fileDescriptor)

        GlobalScope.launch {
            for (i in 0 until pdfView.pageCount) {
                val page = renderer.openPage(i)
                if (!pdfView.keepRendering) {
                    page.close()
                    break
                }
                // Page sizes are in points (1/72 inch): a 612-point page at 320 dpi gives
                // 612*320/72 = 2720 px, rendered and then scaled to 200 px high. Phones render
                // straight into a bitmap already scaled to 100 px, which PdfRenderer fills when no
                // transform is given.
                if (isTablet) {
                    val bitmap = Bitmap.createBitmap(page.width*density/72,
                            page.height*density/72, Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    val scaledBitmap = scaleBitmap(bitmap, 200)
                    addThumbnail(ThumbnailItem(scaledBitmap, i == 0, i,isTablet))
                } else {
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    val scaledBitmap = scaleBitmap(bitmap, 100)
                    page.render(scaledBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    addThumbnail(ThumbnailItem(scaledBitmap, i == 0, i,isTablet))
                }
                page.close()
            }
            renderer.close()
        }
    }


    /**
     * A landscape image gets width maxHeight; a portrait or square one gets height maxHeight,
     * keeping the aspect ratio. With maxHeight 100, 600x800 gives 75x100, 800x600 gives 100x75 and
     * a square gives 100x100.
     */
    fun scaleBitmap(image: Bitmap, maxHeight: Int): Bitmap {
        val sourceWidth = image.width
        val sourceHeight = image.height
        val aspectRatio = sourceWidth.toFloat()/sourceHeight

        val newWidth: Int
        val newHeight: Int

        if (aspectRatio > 1 ) {
            newWidth = maxHeight
            newHeight = (newWidth/aspectRatio).toInt()
        }else{
            newHeight = maxHeight
            newWidth = (newHeight*aspectRatio).toInt()
        }

        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
    }

    /**
     * Passes the current key, PDF URL, issue name, issue number and cover URL to
     * ServiceDownloader. onRestart reuses the values stored on the first call.
     */
    private fun startDownloadService() {
        val intent = Intent(this@ReadActivity, ServiceDownloader::class.java)
        intent.putExtra("key",magazineKey)
        intent.putExtra("pdf_url",pdfUrl)
        intent.putExtra("mag_name", issueState.issue?.name )
        intent.putExtra("mag_number", issueState.issue?.number)
        intent.putExtra("cover_mag", coverUrl)
        startService(intent)
        println("intent creag")
    }

    data class Movie(val title: String, val year: Int)

}
