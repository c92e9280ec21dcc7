/*
 * Shows a downloaded press issue as a PDF with a horizontal strip of page thumbnails and, when the
 * issue has articles, a ViewPager of article fragments built from toc.json. onCreate reads the
 * intent extras and derives issueKey, which names the issue folder under filesDir/downloads. It
 * then loads the PDF and, when articles exist, unpacks the issue zip and parses the table of
 * contents. PDFView callbacks drive the rest: onLoadComplete starts background thumbnail
 * rendering, onSizeChanged keeps the page counter, the thumbnail highlight and the selected
 * article in step, and onTouch toggles the reader chrome. The TOC links 1-based PDF pages to
 * article indices, which are used for the pager and for the "articleNumber" result sent back to
 * TocActivity, and PDFView.keepRendering is the shared flag that stops rendering when the screen
 * goes away.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.jaltabex.presskit.Network.ServiceDownloader
import com.jaltabex.presskit.PressReader.PDFView
import com.jaltabex.presskit.PressReader.adapter.ThumbnailItem
import com.jaltabex.presskit.PressReader.adapter.TabPagerAdapter
import com.jaltabex.presskit.PressReader.toc.TableOfContent
import com.jaltabex.presskit.PressReader.article.ArticleFragment
import com.jaltabex.presskit.PressReader.listener.TextListener
import com.jaltabex.presskit.PressReader.listener.LoadCompleteListener
import com.jaltabex.presskit.PressReader.listener.ActionListener
import com.jaltabex.presskit.PressReader.listener.SizeListener
import com.jaltabex.presskit.PressReader.listener.TouchListener
import com.jaltabex.presskit.PressReader.n.PageScroller
import com.jaltabex.presskit.PressReader.n.PageNumber
import com.jaltabex.presskit.PressReader.n.PageEventBus
import com.jaltabex.presskit.PressReader.q.FitPolicy
import com.jaltabex.presskit.PressReader.q.PageMode
import com.jaltabex.presskit.R
import app.api.Issue
import app.api.Title
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The activity is its own listener for every PDFView and article callback; the fields
 * pageListener, loadCompleteListener and tapListener below are this same instance seen through one
 * interface each.
 */
class ReadActivity : AppCompatActivity(), SizeListener, LoadCompleteListener, TouchListener, ActionListener, TextListener, TextToSpeech.OnInitListener {

    /**
     * Starts from the "gotArticle" extra and is set to false when toc.json is missing; it gates
     * unpacking, the page-to-article sync in onSizeChanged and the TOC and text menu items.
     */
    private var hasArticles = false
    /**
     * The "page" extra; loadPdf uses it as the start page only when fromScreen is "TocActivity",
     * otherwise the reader opens on page 0.
     */
    private var pageFromIntent: Int = 0
    /**
     * True while the article pager is shown (set by showArticleView), so handleBack returns to the
     * PDF instead of finishing.
     */
    var inFragment: Boolean = false
    /**
     * Assigned in onCreateOptionsMenu; handleBack reads it, and reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var myMenu: Menu
    /**
     * Set after any activity result; while the screen was opened from TocActivity it decides
     * whether the text action is shown.
     */
    var resultReceived = false
    var previewMode: Boolean = false
    /**
     * 1-based page shown in the counter; PDFView page 0 of 12 is written as "1/12".
     */
    var currentPage = 0
    var pageTotal = 0
    /**
     * Last pager position seen by onPageSelected, whose fragment is paused on the next selection.
     */
    private var articleIndex = 0
    /**
     * Thumbnail index highlighted last, so onSizeChanged can unhighlight it when the page changes.
     */
    var previousPage = 0
    /**
     * Read by onSizeChanged to decide whether resetPendingState is called.
     */
    var firstLoad = true
    /**
     * Read from R.bool.isTablet in onCreate; isTablet returns it, and it selects the thumbnail
     * render path.
     */
    var tabletLayout: Boolean = false
    var sampleMode = false
    /**
     * Name of the issue folder under filesDir/downloads and of the zip inside it; every path in
     * this class is built from it.
     */
    var issueKey = ""
    var issue: Issue? = null
    var issueTitle: Title? = null
    /**
     * Passed to each ArticleFragment and posted on PageEventBus while the pager scrolls.
     */
    private var textSize = 100
    /**
     * Set by addThumbnail; smoothScrollThumbnails does nothing until the first thumbnail has been
     * handed over.
     */
    private var thumbnailsReady = false
    /**
     * Set only by loadTableOfContent when toc.json exists; the page/article lookups read it.
     */
    lateinit var tableOfContent: TableOfContent
    private val pageListener: SizeListener = this
    private val loadCompleteListener: LoadCompleteListener = this
    private val tapListener: TouchListener = this
    /**
     * Both keys are compared with the "apiKey" extra in onCreate.
     */
    private val appKeyPrimary: String = "YOUR_PRIMARY_APP_KEY"
    private val appKeyBackup: String = "YOUR_BACKUP_APP_KEY"
    private val TAG = "PermissionDemo"

    init {
        // sample data, the list is not kept
        listOf(
            Movie("Raising Arizona", 1987),
            Movie("Vampire's Kiss", 1988),
            Movie("Con Air", 1997),
            Movie("Gone in 60 Seconds", 1997),
            Movie("National Treasure", 2004),
            Movie("The Wicker Man", 2006),
            Movie("Ghost Rider", 2007),
            Movie("Knowing", 2009)
        )
    }

    /**
     * Returns the names of the direct subfolders of the issue folder, in the order listFiles gives
     * them; when the folder does not exist the list is empty.
     */
    private fun listIssueFolders(context: Context): ArrayList<String> {
        val list: ArrayList<String> = arrayListOf()
        val folderpath =
            this.filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey
        val folder = File(folderpath)


        if (folder.exists()) {
            val listfile = folder.listFiles()
            val length: Int = listfile.size
            println(length)
            for (i in listfile) {
                println(i.name)
                if (i.isDirectory) {
                    list.add(i.name)
                }
            }
        }
        return list
    }

    /**
     * Chooses issuepreview.pdf in preview mode and issue.pdf otherwise, in the issue folder, and
     * hands it to PDFView with this activity as page, load and tap listener.
     */
    private fun loadPdf(pdf: PDFView) {
        val folders = listIssueFolders(applicationContext)
        val pdfName = "$issueKey.pdf"
        val path = applicationContext.filesDir
        val folderhandle =
            this.filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey
        var file = File(folderhandle, "issue.pdf")
        if (previewMode) {
            file = File(folderhandle, "issuepreview.pdf")
        }
        println("loadinterndna")
        println(file.absolutePath)
        println(issueKey)
        // A zero-byte PDF is deleted, thumbnail rendering is switched off through keepRendering
        // and finish() is requested.
        if (file.isFile && file.length() == 0.toLong()) {
            file.delete()
            pdf.keepRendering = false
            println("file empty")
            finish()
        }
        // Bytes to MiB for the log: 3145728 bytes / 1048576 = 3.0, formatted as "3.00" (the
        // decimal mark follows the default locale).
        val finalSize = file.length().toDouble() / 1048576
        val formattedSize = String.format("%.2f", finalSize)
        Log.d(TAG, "Size=$formattedSize" + "MB")
        pdf.setSwipeEnabled(true)
        // Load errors reach onAction, which deletes this file and closes the screen.
        pdf.setOnLoadError(this)
        println("land + " + this.resources.configuration.orientation + " and ori = " + Configuration.ORIENTATION_LANDSCAPE)
        println("loadpdf")
        // Coming back from TocActivity opens the reader on the requested page; every other caller
        // starts at page 0.
        val pageToGo = if (fromScreen == "TocActivity") pageFromIntent else 0
        println("before load")
        // onPageChange routes to onSizeChanged, onLoadComplete starts thumbnail rendering, and
        // onTap routes to onTouch.
        pdf.load(file)
            .enableSwipe(true) // allows to block changing pages using swipe
            .enableDoubleTap(true) // allows to block changing pages using double tap
            .enableAnnotations(true) // allow draw annotations
            .defaultPage(pageToGo)
            .onPageChange(pageListener)
            .onLoadComplete(loadCompleteListener)
            .onTap(tapListener)
            .setAntialiasing(false)
            .password(null)
            .pdfControls(null)
            .enableScrollBar(true)
            .spacing(0)
            .enableLinks(false)
            .enableDualPage(true)
            .autoFit(true)
            .enableFling(true)
            .setFitPolicy(FitPolicy.BOTH)
            .setPageMode(PageMode.CONTINUOUS)
            .load()

    }

    /**
     * Holds one ThumbnailItem per rendered page, appended in page order, so an item's position
     * equals its 0-based page and onSizeChanged indexes it by page.
     */
    val thumbnailAdapter: GroupAdapter<GroupieViewHolder> = GroupAdapter()

    /**
     * Called from the rendering coroutine, so the adapter change is posted to the UI thread;
     * thumbnailsReady is set on the calling thread right after posting, not inside the posted
     * block.
     */
    private fun addThumbnail(item: ThumbnailItem) {
        runOnUiThread {
            thumbnailAdapter.add(item)
            // The same click listener is installed again with every item; each install replaces
            // the previous one with identical behaviour.
            thumbnailAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(item: Item<*>, view: View) {
                    println("thumbnails")
                    println(item.layout)
                    println(item.id)
                    println(findViewById<PDFView>(R.id.pdfView).pageCount)
                    // Thumbnails are added in page order, so the item's adapter position is its
                    // page. The modulo keeps the result below pageCount.
                    val thumbnailPosition = thumbnailAdapter.getAdapterPosition(item)
                    findViewById<PDFView>(R.id.pdfView).jumpTo(thumbnailPosition % findViewById<PDFView>(R.id.pdfView).pageCount, true)
                }
            })
        }
        thumbnailsReady = true
    }


    /**
     * Extracts the issue zip into the zip's own folder, after making sure
     * downloads/articleKey/articles and images exist. It returns true when every entry was read
     * and false after an IOException, which is logged.
     */
    private fun unpackZip(file: File,articleKey:String): Boolean {
        val path = file.parent

        try {
            println("unpackzip")
            val extractDirPath = File(filesDir?.absolutePath + File.separator + "downloads" +  File.separator + articleKey + "/articles")
            if (!extractDirPath.exists()) {
                extractDirPath.mkdirs()
            }
            val extractimgDirPath = File(filesDir?.absolutePath + File.separator + "downloads" +  File.separator + articleKey + "/images")
            if (!extractimgDirPath.exists()) {
                extractimgDirPath.mkdirs()
            }

            println("ici + $path")
            // entries are only written inside the issue folder
            val rootPath = File(path).canonicalPath
            // use closes the zip stream and the file stream beneath it, on success and on error
            // alike.
            ZipInputStream(BufferedInputStream(FileInputStream(file))).use { zipInputStream ->
                var entry: ZipEntry?
                var count: Int
                val buffer = ByteArray(1024)
                // nextEntry returns null after the last entry, which ends the loop.
                while (zipInputStream.nextEntry.also { entry = it } != null) {
                    val fileName = entry!!.name
                    println("bug")
                    println(fileName)
                    // Every "./" and "PressEngine/<articleKey>/" is dropped from the name:
                    // "PressEngine/ABC/articles/a1.html" becomes "articles/a1.html", written under
                    // downloads/ABC/articles.
                    val replaced = fileName.replace("./", "").replace("PressEngine/$articleKey/","")
                    println(replaced)
                    val targetPath = File(path + File.separator + replaced).canonicalPath
                    // Names are compared after canonicalisation: "../other/x" resolves to
                    // downloads/other/x and is skipped, and the added separator keeps a sibling
                    // such as downloads/ABC2 from passing as downloads/ABC.
                    if (targetPath != rootPath && !targetPath.startsWith(rootPath + File.separator)) {
                        continue
                    }
                    // Directory entries only create folders; a file entry needs its parent folder
                    // to exist already, from an earlier directory entry or from the two folders
                    // made above.
                    if (entry!!.isDirectory) {
                        println("directory")
                        File(path + File.separator + replaced).mkdirs()
                        continue
                    }

                    val outStream = FileOutputStream(path + File.separator + replaced)
                    outStream.use { outputStream ->
                        while (zipInputStream.read(buffer).also { count = it } != -1) {
                            outputStream.write(buffer, 0, count)

                            if (replaced == "$articleKey/toc.json") {
                                println("count = $count")
                                println("$buffer")
                            }

                        }
                    }
                    // Closes the entry before nextEntry moves on to the following one.
                    zipInputStream.closeEntry()
                }
            }
            return true
        } catch (e: IOException) {
            Log.e(TAG, "An error occurred while unpacking downloaded magazine (Wookey : $articleKey)${e}")
        }
        return false
    }

    /**
     * Needs tableOfContent to be loaded; it walks sections and articles in file order.
     */
    private fun findArticleIndexForPage(pageNumber: Int): Int {
        println("findArticleInToc")
        for (tocSection in tableOfContent.sections) {
            for (article in tocSection.articles) {
                // TOC pages are 1-based and PDFView pages 0-based, so PDF page 4 matches TOC page
                // 5. The first article found on that page wins. The index returned comes from
                // articleList, which is also the ViewPager order. -1 means no article
                // starts on the page or its id is not in articleList.
                if (article.page.toInt() == (pageNumber + 1)) {
                    var index = articleList.indexOf(article.id)
                    println("indexofarticle $index")
                    return index
                }

            }
        }
        println("not found")
        return -1
    }
    /**
     * Matches on article id, not title, and returns the TOC's 1-based page of the first match;
     * onText subtracts 1 for PDFView. -1 means the id is not in the TOC.
     */
    private fun findPageByArticleTitle(title: String): Int {
        println("get back")
        println(title)
        for (tocSection in tableOfContent.sections) {
            for (article in tocSection.articles) {
                if (article.id == title) {
                    return article.page.toInt()
                }
            }
        }
        return -1
    }

    /**
     * Two-field value type used only by the list built in init.
     */
    data class Movie(
        val title: String,
        val year: Int
    )

    /**
     * Article ids in TOC order, appended by loadTableOfContent; nothing here clears it, so each
     * call appends the full list again.
     */
    private var articleList: ArrayList<String> = arrayListOf()

    /**
     * Reads toc.json from the issue folder. When it is missing, hasArticles becomes false and it
     * returns with tableOfContent unset. Otherwise it copies the article CSS, parses the file with
     * Gson, fills articleList and, unless the screen came from TocActivity, builds one
     * ArticleFragment per article in the pager.
     */
    private fun loadTableOfContent() {
        val folderPath = filesDir.absolutePath
        /**
         * Lists every file under filesDir in the log.
         */
        File(folderPath).walk().forEach {
            println(it)
        }
        val folderhandle =
            this.filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey
        var file = File(folderhandle, "toc.json")
        println("toc test")
        if(file.exists()){
            val lengthof = file.length()
            println(lengthof)
        }else{
            hasArticles = false
            return
        }
        var contenttest = file.readText()
        println(contenttest)
        /**
         * The stylesheets go into the articles folder before any fragment is created.
         */
        copyCssAssets()
        tableOfContent = Gson().fromJson(file.readText(), TableOfContent::class.java)
        println("icitoc")
        print("file size : ")
        println(file.length())
        println(tableOfContent.number)
        println(tableOfContent.name)
        println("ici")
        println(tableOfContent.sections.getOrNull(1)?.title)
        println(tableOfContent.sections.firstOrNull()?.articles?.firstOrNull()?.page)

        var articlesNumber = 0

        println("before size")
        println(tableOfContent.sections.size)
        println(hasArticles)
        /**
         * Each article counts once, so articlesNumber ends equal to the number of ids added to
         * articleList by this call.
         */
        for (i in tableOfContent.sections) {
            for (j in i.articles) {
                println(j.id)
                articlesNumber++
                articleList.add(j.id)
            }
        }
        println("total")
        println(articlesNumber)
        /**
         * The pager keeps the table-of-contents order, the order of TocActivity's rows and of
         * findClosestArticlePage. Fragment i below is articleList[i], and findArticleIndexForPage
         * relies on that through indexOf.
         */
        for (article in articleList){
            println(article)
        }
        /**
         * Coming back from TocActivity no pager is built; that screen needs only tableOfContent
         * for the page/article mapping and the back result.
         */
        if(fromScreen != "TocActivity"){
            val fm: FragmentManager = supportFragmentManager
            val tabPagerAdapter = TabPagerAdapter(fm)

            findViewById<ViewPager>(R.id.vpArticle_read).adapter = tabPagerAdapter
            // Positions run 0..articlesNumber-1, in TOC order.
            for (i in 0 until articlesNumber) {
                val articleID = articleList[i]
                // Each fragment gets its id, the issue folder key, its pager position, the text
                // size, the title color and this activity as its callback target.
                tabPagerAdapter.addFragment(
                    ArticleFragment.newInstance(
                        articleID,
                        issueKey,
                        i,
                        textSize,
                        issueTitle?.color,
                        this
                    ), "", i
                )
                // The adapter is notified after each fragment, so the pager's count follows every
                // addition.
                tabPagerAdapter.notifyDataSetChanged()
            }
            val rainbow: IntArray = resources.getIntArray(R.array.bg_color)
            findViewById<ViewPager>(R.id.vpArticle_read).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Fires on every scroll callback, so subscribers of PageEventBus receive the
                    // current text size many times during a single swipe.
                    PageEventBus.post(PageNumber(textSize))
                }

                // Pauses the fragment that was showing before articleIndex moves on: swiping from
                // 2 to 3 calls getItem(2).onPause() and then stores 3.
                override fun onPageSelected(position: Int) {
                    tabPagerAdapter.getItem(articleIndex).onPause()
                    if (position != articleIndex) {
                        articleIndex = position
                    }
                }
            })
        }
    }

    /**
     * Copies article.css, article-v1.css and fonts.css from assets into
     * downloads/issueKey/articles, overwriting earlier copies. createNewFile and the
     * FileOutputStream sit outside the try blocks, so the articles folder must already exist or
     * their IOException leaves this method.
     */
    private fun copyCssAssets(){
        val filedir =  File(this.filesDir?.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles")

        val cssfile = File(filedir, "article.css")
        cssfile.createNewFile()
        val cssOutput = FileOutputStream(cssfile)
        try {
            assets.open("article.css").use { input ->
                cssOutput.use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "" + e)
        }

        val css1file = File(filedir, "article-v1.css")
        css1file.createNewFile()
        val css1Output = FileOutputStream(css1file)
        try {
            assets.open("article-v1.css").use { input ->
                css1Output.use { output ->
                    input.copyTo(output)
                }
            }
            println("copieed")
        } catch (e: IOException) {
            Log.e(TAG, "" + e)
        }

        val cssfontfile = File(filedir, "fonts.css")
        cssfontfile.createNewFile()
        val cssfontOutput = FileOutputStream(cssfontfile)
        try {
            assets.open("fonts.css").use { input ->
                cssfontOutput.use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "" + e)
        }
    }
    private fun resetPendingState() {

    }
    /**
     * Starts a PageScroller on the thumbnail strip toward the PDFView's current 0-based page; it
     * has no effect before the first thumbnail exists.
     */
    private fun smoothScrollThumbnails() {
        println("smoothscrol")
        if (thumbnailsReady) {

            val smoothScroller = PageScroller(findViewById<RecyclerView>(R.id.rv_thumbnails).context)
            smoothScroller.targetPosition = findViewById<PDFView>(R.id.pdfView).currentPage
            findViewById<RecyclerView>(R.id.rv_thumbnails).layoutManager?.startSmoothScroll(smoothScroller)

        }

    }


    /**
     * Opens the same PDF that loadPdf chose with PdfRenderer (API 21) and renders every page to a
     * bitmap in a GlobalScope coroutine, appending thumbnails in page order. It stops early when
     * keepRendering turns false, which happens on stop, destroy, leaving from the back path or an
     * empty file.
     */
    @RequiresApi(21)
    private fun createThumbnails() {

        val densityDpi = applicationContext.resources.displayMetrics.densityDpi
        val folderpath =
            this.filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey
        var file = File(folderpath, "issue.pdf")
        if (previewMode) file = File(folderpath, "issuepreview.pdf")
        if (file.isFile) {
            println("size " + file.length())
            // Same empty-file handling as loadPdf.
            if (file.length() == 0.toLong()) {
                file.delete()
                findViewById<PDFView>(R.id.pdfView).keepRendering = false
                println("file empty")
                finish()
            }
        }

        val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = PdfRenderer(fileDescriptor)

        GlobalScope.launch {
            // Loops over pages 0..pageCount-1 of the PDFView, which onLoadComplete has already
            // filled in.
            for (i in 0..findViewById<PDFView>(R.id.pdfView).pageCount - 1) {
                val rendererPage = pdfRenderer.openPage(i)
                // The flag is checked after the page is opened, so the page is closed before
                // leaving; pdfRenderer is closed after the loop either way.
                if(!findViewById<PDFView>(R.id.pdfView).keepRendering){
                    rendererPage.close()
                    break
                }
                if (isTablet()) {
                    // PDF sizes are in points, 72 per inch: a 595x842 page at 320 dpi renders at
                    // 2644x3742 and scaleBitmap then shrinks it to 141x200.
                    val rendererPageWidth = rendererPage.width * densityDpi / 72
                    val rendererPageHeight = rendererPage.height * densityDpi / 72
                    val fullSize = Bitmap.createBitmap(
                        rendererPageWidth,
                        rendererPageHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    rendererPage.render(
                        fullSize,
                        null,
                        null,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )
                    val squareSize = 200
                    val bitmap = scaleBitmap(fullSize, squareSize)
                    // The second ThumbnailItem argument is true only for page 0.
                    addThumbnail(ThumbnailItem(bitmap, i == 0, i, isTablet()))
                } else {

                    // The phone path renders at the page's size in points, 595x842 for the same
                    // page, with no further scaling.
                    val bitmap = Bitmap.createBitmap(
                        rendererPage.width, rendererPage.height,
                        Bitmap.Config.ARGB_8888
                    )
                    rendererPage.render(
                        bitmap,
                        null,
                        null,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )
                    addThumbnail(ThumbnailItem(bitmap, i == 0, i, isTablet()))
                }
                rendererPage.close()
            }
            pdfRenderer.close()
        }
    }
    /**
     * Fits the image inside a size×size box keeping its aspect ratio: 400x300 gives ratio 1.33, so
     * 200x150; 300x400 gives 150x200; a square image gives 200x200 through the else branches.
     */
    fun scaleBitmap(image: Bitmap, size: Int): Bitmap {
        val width = size
        val height = size
        val ratio = image.getWidth().toFloat() / image.getHeight().toFloat()

        val newWidth = if (ratio > 1) width else (height * ratio).toInt()
        val newHeight = if (ratio > 1) ((width / ratio).toInt()) else height

        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
    }
    /**
     * Load-error callback from PDFView; deletes the PDF that failed (preview or full, as in
     * loadPdf), shows a long toast and closes the screen so the file has to be fetched again.
     */
    override fun onAction() {
        println("loaderror")
        val pdfName = "$issueKey.pdf"
        val path = applicationContext.filesDir
        val folderhandle =
            this.filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey
        var file = File(folderhandle, "issue.pdf")
        if (previewMode) {
            file = File(folderhandle, "issuepreview.pdf")
        }
        file.delete()
        Toast.makeText(applicationContext,"Pdf corrompu veuillez recharger",Toast.LENGTH_LONG).show()
        finish()
    }
    /**
     * Marks the PDFView loaded, logs its metadata and, on API 21 and up, starts thumbnail
     * rendering; the page count used there comes from the PDFView, not from nbPages.
     */
    override fun onLoadComplete(nbPages: Int) {
        findViewById<PDFView>(R.id.pdfView).loaded = true
        var docMeta = findViewById<PDFView>(R.id.pdfView).documentMeta
        println("title = " + docMeta.title)
        println("author = " + docMeta.author)
        println("subject = " + docMeta.subject)
        println("keywords = " + docMeta.keywords)
        println("creator = " + docMeta.creator)
        println("producer = " + docMeta.producer)
        println("creationDate = " + docMeta.creationDate)
        println("modDate = " + docMeta.modDate)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createThumbnails()
        }

    }

    /**
     * Page-change callback registered in loadPdf. With articles it moves the pager to the article
     * on the current page, or to the nearest one when none starts there, then updates the counter
     * and moves the thumbnail highlight.
     */
    override fun onSizeChanged(page: Int,total: Int) {
        println("page start")
        println(page)
        println(total)
        if (hasArticles) {
            // The lookup uses the PDFView's current page, not the page argument.
            var articleIDP = findArticleIndexForPage(findViewById<PDFView>(R.id.pdfView).currentPage)
            if (articleIDP == -1){
                println("page chnge closest")
                articleIDP = findClosestArticlePage()
                println(" closest page change$articleIDP")
            }
            println(findViewById<PDFView>(R.id.pdfView).currentPage)
            println("pagechange")
            println(articleIDP)
            findViewById<ViewPager>(R.id.vpArticle_read).setCurrentItem(articleIDP)
        }
        println("pagechange")
        currentPage = findViewById<PDFView>(R.id.pdfView).currentPage + 1
        pageTotal = findViewById<PDFView>(R.id.pdfView).pageCount
        findViewById<TextView>(R.id.textViewCount).text =
            currentPage.toString() + "/" + pageTotal.toString()

        if (findViewById<PDFView>(R.id.pdfView).needThumbnails) {
            println("needthumbail")
        }
        findViewById<PDFView>(R.id.pdfView).needThumbnails = false

        if (!firstLoad) {
            resetPendingState()
        }

        // Thumbnails arrive one by one, so a page without one yet is skipped and previousPage
        // keeps the older highlighted index. Going from page 3 to 4 with 10 thumbnails highlights
        // 4, unhighlights 3 and stores 4.
        if (page < thumbnailAdapter.itemCount) {
            (thumbnailAdapter.getItem(page) as ThumbnailItem).highlight()
            (thumbnailAdapter.getItem(previousPage) as ThumbnailItem).unhighlight()

            thumbnailAdapter.notifyItemChanged(page)
            thumbnailAdapter.notifyItemChanged(previousPage)
            println("page = $page")
            println("oldpage = $previousPage")
            previousPage = page
            smoothScrollThumbnails()
        }

    }
    /**
     * mutate gives this drawable its own state, so the tint does not spread to other users of the
     * same resource. The title color must be in a form Color.parseColor accepts, such as
     * "#RRGGBB"; without one the icon turns light gray.
     */
    fun tintMenuIcon(icon: Drawable){

        var color = if (!issueTitle?.color.isNullOrEmpty()) Color.parseColor(issueTitle?.color) else Color.LTGRAY

        icon.mutate()
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Callback from an article fragment: hides the article layout, shows the PDF and jumps to the
     * article's page, turning TOC page 5 into PDFView page 4.
     */
    override fun onText(articleID:String) {
        println("hidefrag $articleID")
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
        findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
        var pageNumber = findPageByArticleTitle(articleID)
        println("page to go")
        println(pageNumber)
        if (pageNumber != -1){
            findViewById<PDFView>(R.id.pdfView).showPage(pageNumber - 1)
        }
        smoothScrollThumbnails()

    }


    /**
     * Tap callback: the visibility of the thumbnail strip decides the toggle, and the strip, the
     * counter and the action bar are shown or hidden together. Returning true consumes the tap.
     */
    override fun onTouch(event: MotionEvent): Boolean {

        if (findViewById<LinearLayout>(R.id.thumbnails).visibility == View.INVISIBLE) {
            findViewById<LinearLayout>(R.id.thumbnails).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textViewCount).visibility = View.VISIBLE
            supportActionBar?.show()
        } else {
            findViewById<TextView>(R.id.textViewCount).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.thumbnails).visibility = View.INVISIBLE
            supportActionBar?.hide()
        }
        smoothScrollThumbnails()
        return true
    }

    /**
     * Shows the pager over the PDF; handleBack reverses these steps while inFragment is true.
     */
    fun showArticleView() {
        findViewById<ViewPager>(R.id.vpArticle_read).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.VISIBLE
        findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
        inFragment = true
    }
    /**
     * Back from TocActivity: stops rendering, returns the index of the current page's article (or
     * the nearest one) as "articleNumber", and finishes. finish() does not end this method, so the
     * inFragment branch still runs. Otherwise back first leaves the article view, and only then
     * finishes, sending the same result when any caller was named.
     */
    fun handleBack(){
        if(fromScreen == "TocActivity"){
            println("finisheddied")
            findViewById<PDFView>(R.id.pdfView).keepRendering = false
            var articleIDP = findArticleIndexForPage(findViewById<PDFView>(R.id.pdfView).currentPage)
            if(articleIDP == -1) {
                articleIDP = findClosestArticlePage()
                println(" closest $articleIDP")
            }
            println("article page$articleIDP")
            val backIntent = Intent()
            backIntent.putExtra("articleNumber", articleIDP)
            println("back_button_toc")
            setResult(Activity.RESULT_OK, backIntent)
            finish()
        }
        println("inFrag$inFragment")
        if(inFragment){
            findViewById<ViewPager>(R.id.vpArticle_read).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
            findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
            inFragment = false
            myMenu.findItem(R.id.text_action)?.isVisible = true
        }else{
            if (fromScreen.isNotEmpty()){
                findViewById<PDFView>(R.id.pdfView).keepRendering = false
                var articleIDP = findArticleIndexForPage(findViewById<PDFView>(R.id.pdfView).currentPage)
                if(articleIDP == -1) {
                    articleIDP = findClosestArticlePage()
                    println(" closest $articleIDP")
                }
                println("article page$articleIDP")
                val backIntent = Intent()
                backIntent.putExtra("articleNumber", articleIDP)
                println("back_button_toc")
                setResult(Activity.RESULT_OK, backIntent)

            }
            finish()
        }
    }
    /**
     * Finds the TOC page nearest to the current 1-based page, keeping the first on ties (strict
     * <), and returns the index of an article on it. With PDF page 6 (page 7) and articles on 2, 5
     * and 9 the distances are 5, 2 and 2, so page 5 wins. With no articles neither loop matches
     * and the 0-based current page itself is returned.
     */
    fun findClosestArticlePage(): Int {
        var closestArticlePage = findViewById<PDFView>(R.id.pdfView).currentPage
        println(findViewById<PDFView>(R.id.pdfView).currentPage)
        var minPageDiff = Integer.MAX_VALUE
        println("blosest before")
        for (i in tableOfContent.sections) {
            for (j in i.articles) {
                val pageDiff = Math.abs(j.page.toInt() - (findViewById<PDFView>(R.id.pdfView).currentPage + 1))
                if (pageDiff < minPageDiff) {
                    minPageDiff = pageDiff
                    closestArticlePage = j.page.toInt()
                }
            }
        }
        println("closest after$closestArticlePage")
        var articleNumber = closestArticlePage
        var index= 0
        // This counts in section/article order of the TOC, the articleList order. There
        // is no break, so the last article on that page gives the index.
        for (i in tableOfContent.sections) {
            for (j in i.articles) {
                if(j.page.toInt() == closestArticlePage ){
                    articleNumber =  index
                }
                index++
            }
        }
        println("articleNumber$articleNumber")
        return articleNumber
    }

    /**
     * Reflects R.bool.isTablet once onCreate has read it; before that it returns false.
     */
    fun isTablet(): Boolean {
        return tabletLayout
    }

    /**
     * Hides the action bar, requests fullscreen and sets up the home button. Without a title color
     * it stops there. Otherwise it looks up a drawable named "ic_" plus the lowercased issue title
     * with spaces as underscores ("My Title" gives "ic_my_title", and a null issue gives
     * "ic_null") and, when found, tints the back arrow and that logo with the title color.
     */
    fun setupActionBar() {
        supportActionBar?.hide()

        this.window.decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_FULLSCREEN

        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        println("lala")
        println(issueKey)
        if (issueTitle?.color.isNullOrEmpty()) {
            println("did return")
            return
        }
        val logoName = "ic_" + issue?.title?.lowercase(Locale.getDefault()).toString().replace(" ","_")
        println(issue?.title)
        println(logoName)
        // getIdentifier returns 0 when no drawable has that name, which skips the custom logo.
        val resourceID = this.resources.getIdentifier(logoName, "drawable", packageName)
        println(resourceID)
        if (resourceID != 0) {
            println("res id $resourceID")
            val upArrow = this.resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            upArrow.setColorFilter(Color.parseColor(issueTitle?.color), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)

            supportActionBar?.setDisplayShowCustomEnabled(true)
            val inflater =
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val logo = inflater.inflate(R.layout.logo, null)
            val imageLogo = logo.findViewById<ImageView>(R.id.logo)
            imageLogo.setBackgroundResource(resourceID)
            val drawable = imageLogo.background
            drawable.setColorFilter(Color.parseColor(issueTitle?.color), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.customView = logo
        }
    }

    /**
     * Request code used to tell the TOC result apart in onActivityResult.
     */
    private val tocRequestCode: Int = 300

    /**
     * Opens TocActivity with the issue key, issue and title, and "from" set to ReadActivity; the
     * page it picks comes back through onActivityResult.
     */
    fun openToc() {
        val intentToc = Intent(this, TocActivity::class.java)
        intentToc.putExtra("key", issueKey)
        intentToc.putExtra("PKIssue", issue)
        intentToc.putExtra("PKTitle", issueTitle)
        intentToc.putExtra("from","ReadActivity")
        startActivityForResult(intentToc, tocRequestCode)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("activityresult la read$requestCode")
        if (requestCode == tocRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                println()
                // getIntExtra falls back to 0, so result is null only when no data Intent came
                // back.
                val result = data?.getIntExtra("articleNumber",0)
                println("activityresult $result")
                if (result != null) {
                    println("result + $result")
                    // The result is treated as a 1-based page: 5 moves the PDFView to page 4.
                    findViewById<PDFView>(R.id.pdfView).setCurentPage(result - 1)
                    findViewById<PDFView>(R.id.pdfView).jumpTo(result - 1, true)
                    smoothScrollThumbnails()
                }
            }
        }
        // Set for every result, whatever its code, and read when the menu is built.
        resultReceived = true
    }
    /**
     * The "from" extra; "TocActivity" changes the start page, skips the pager, and changes back
     * handling and the menu.
     */
    var fromScreen : String = ""
    /**
     * Order matters: extras and issueKey are read first, because setupActionBar needs issueTitle
     * and every file path needs issueKey. The thumbnail adapter is attached before loadPdf, whose
     * load callback fills it, and the zip is unpacked before toc.json is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One resource table serves both readers: activity_read holds com.example.pressreader's PDFView.
        setContentView(R.layout.activity_read_presskit)

        val apiKey: String

        intent.getStringExtra("path")
        sampleMode = intent.getBooleanExtra("sample", false)
        hasArticles = intent.getBooleanExtra("gotArticle", false)
        fromScreen = intent.getStringExtra("from") ?: ""
        pageFromIntent = intent.getIntExtra("page", 0)
        issue = intent.getSerializableExtra("PKIssue") as? Issue

        issueTitle = intent.getSerializableExtra("PKTitle") as? Title

        previewMode = intent.getBooleanExtra("preview", false)
        println(hasArticles)
        apiKey = if (intent.getStringExtra("apiKey") != null) {
            intent.getStringExtra("apiKey").toString()
        } else {
            ""
        }
        // issueKey starts empty here, so it comes from issue.key whenever that is set, else from the
        // "key" extra of callers that pass no issue; every file path below depends on it.
        if (issueKey.isNullOrEmpty()) {
            if (!issue?.key.isNullOrEmpty()) {
                issueKey = issue?.key.toString()
            } else {
                issueKey = intent.getStringExtra("key").orEmpty()
            }
        }

        println("apikey")
        println(issueKey)

        setupActionBar()
        // Repeats setupActionBar's logo lookup; the id found here only goes to the log.
        val logoName = "ic_" + issue?.title?.lowercase(Locale.getDefault()).toString().replace(" ","_")
        println(issue?.title)
        println(logoName)
        val resourceID = this.resources.getIdentifier(logoName, "drawable", packageName)
        println(resourceID)
        if (apiKey == appKeyPrimary || apiKey == appKeyBackup) {
        }


        findViewById<RecyclerView>(R.id.rv_thumbnails).adapter = thumbnailAdapter
        findViewById<RecyclerView>(R.id.rv_thumbnails).layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)

        this@ReadActivity.requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        println("sample")
        println(sampleMode)
        println(issueKey)
        loadPdf(findViewById<PDFView>(R.id.pdfView))




        // Read after loadPdf but before thumbnails render, since rendering begins only in
        // onLoadComplete, where isTablet is read. The 144 is in pixels, as layout params are.
        tabletLayout = resources.getBoolean(R.bool.isTablet)
        if (tabletLayout) {
            findViewById<RecyclerView>(R.id.rv_thumbnails).layoutParams.height = 144
        }
        // With articles, the table of contents is read once, below, after unpacking.
        if(fromScreen == "TocActivity" && !hasArticles) {
            loadTableOfContent()
        }
        if (hasArticles) {
            val articleFolderPath = filesDir.absolutePath + File.separator + "downloads" + File.separator +  issueKey
            val fileName = "${issueKey}.zip"
            val file = File(articleFolderPath, fileName)
            println("zipfile = " + file.name)
            unpackZip(file,issueKey)
            loadTableOfContent()
        }
    }

    /**
     * Clears and reinflates the reader menu, keeps it in myMenu and tints every icon with the
     * title color. Later lines override earlier ones: without articles the TOC and text items stay
     * hidden even when coming from TocActivity, and the pdf and search items are always hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menu?.clear()
        if (menu != null) {
            myMenu = menu
        }
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.reader_menu, myMenu)
        menu?.apply {
            var size = this.size()
            repeat(size){ i ->
                val menuItem = this.getItem(i)
                // Items without an icon are skipped; return@repeat ends only the current
                // iteration.
                val icon: Drawable = menuItem.icon ?: return@repeat
                tintMenuIcon(icon)
            }
        }
        if(fromScreen == "TocActivity"){
            menu?.findItem(R.id.toc_action)?.isVisible = true
            if(!resultReceived) {
                menu?.findItem(R.id.text_action)?.isVisible = false
            }else{
                menu?.findItem(R.id.text_action)?.isVisible = true
            }
        }
        println("size efe " + menu?.size())
        menu?.findItem(R.id.pdf_action)?.isVisible = false
        menu?.findItem(R.id.search_item)?.isVisible = false
        if(!hasArticles){
            menu?.findItem(R.id.toc_action)?.isVisible = false
            menu?.findItem(R.id.text_action)?.isVisible = false
            menu?.findItem(R.id.pdf_action)?.isVisible = false
            menu?.findItem(R.id.search_item)?.isVisible = false
        }
        menu?.findItem(R.id.search_item)?.isVisible = false

        return true
    }
    /**
     * Handles the literal ids 0 and 1 as well as the menu resource ids; TOC opens TocActivity,
     * text shows the article pager, and home runs handleBack. Every item is reported as handled.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        println("auel item = " + item.itemId)
        println("R.id.search_item" + R.id.search_item)
        println("android.R.id.home " + android.R.id.home)
        when (item.itemId) {
            0 -> println("pdf clicked toc")
            1 -> {
                openToc()
                println("toc clicked")
            }
            R.id.search_item -> println("menu clicked")
            R.id.toc_action ->  {
                openToc()
                println("toc clicked")
            }
            R.id.text_action -> {
                showArticleView()
                println("text_action clicked")
            }
            android.R.id.home -> handleBack()
        }
        return true

    }
    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()

    }

    /**
     * Stops thumbnail rendering and the download service whenever the screen leaves the
     * foreground.
     */
    override fun onStop() {
        super.onStop()
        println("onstop")
        findViewById<PDFView>(R.id.pdfView).keepRendering = false
        stopService(Intent(this, ServiceDownloader::class.java))
    }
    /**
     * Same shutdown as onStop, plus the speech engine when it was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("ondest")

        findViewById<PDFView>(R.id.pdfView).keepRendering = false

        if (tts != null) {
            tts!!.stop()
            tts!!.shutdown()
        }
        stopService(Intent(this, ServiceDownloader::class.java))
    }

    private var tts: TextToSpeech? = null

    /**
     * On success it sets French as the language and speaks a fixed phrase; missing or unsupported
     * language data and failed initialisation are only logged.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onInit(status: Int) {
        println("oninte")
        println(status)
        println(TextToSpeech.SUCCESS)

        if (status == TextToSpeech.SUCCESS) {
            val result = tts!!.setLanguage(Locale.FRANCE)

            tts!!.speak("Hello World", TextToSpeech.QUEUE_FLUSH, null)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                val error = "The Language specified is not supported!"
                Log.e("TTS", error)
            }
        } else {
            val error = "Initilization Failed!"
            Log.e("TTS", error)
        }

    }

}
