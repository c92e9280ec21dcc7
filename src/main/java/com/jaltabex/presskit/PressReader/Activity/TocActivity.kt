/*
 * Shows the table of contents of a downloaded issue, read with Gson from
 * downloads/<bookKey>/toc.json under filesDir, in one of three modes chosen by the "from" extra.
 * Opened from ArticleActivity or ReadActivity, a tapped row finishes with an "articleNumber"
 * result. Otherwise a row opens ArticleActivity, and a ViewPager of ArticleFragments is built in
 * the list's order. onCreate reads the extras before setupActionBar and copyAssetsToDownloads,
 * which use the issue, publication and bookKey. Text-size buttons post events on PageEventBus, and
 * the menu's search view scans each article's XML and lists snippets.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson

import com.jaltabex.presskit.PressReader.adapter.SearchResultAdapter
import com.jaltabex.presskit.PressReader.adapter.TabPagerAdapter
import com.jaltabex.presskit.PressReader.adapter.TocAdapter
import com.jaltabex.presskit.PressReader.article.ArticleFragment
import com.jaltabex.presskit.PressReader.n.PageEventBus
import com.jaltabex.presskit.PressReader.n.PageIndex
import com.jaltabex.presskit.PressReader.n.PageMarker
import com.jaltabex.presskit.PressReader.n.PageNumber
import com.jaltabex.presskit.PressReader.listener.TextListener
import com.jaltabex.presskit.PressReader.toc.TableOfContent

import reader.sdk.app.R
import app.api.Issue
import app.api.PageInfo
import app.api.Title

import java.io.File
import java.io.IOException
import java.util.Locale

class TocActivity : AppCompatActivity(), TextListener {
    /**
     * Assigned only in onCreate when toc.json exists; searchArticles and the search result clicks
     * read it, so they rely on that having happened.
     */
    lateinit var tableOfContent: TableOfContent
    /**
     * Pager position last recorded by onPageSelected; the fragment at this position is paused
     * before the value moves on.
     */
    private var currentPage: Int = 0
    /**
     * Zero-based PDF page set by onPageScrolled, sent as the "page" extra when a PDF menu action
     * opens ReadActivity.
     */
    private var pageNumber: Int = 0
    /**
     * From the "withPdf" extra; setupPdfButton wires the PDF button only when it is true, and it
     * is forwarded to ArticleActivity.
     */
    private var withPdf = false
    private var issue : Issue? = null
    private var publication: Title? = null
    /**
     * True only when opened from ArticleActivity; it enables the PDF menu actions and makes the
     * home button call onText instead of finishing, and onText sets it back to false.
     */
    private var articleMode = false
    /**
     * Assigned in onCreateOptionsMenu; onText reads it, so onText has to run after the menu was
     * created.
     */
    lateinit var myMenu : Menu

    fun getBookKey(): String {
        return bookKey
    }

    /**
     * The "key" extra, or empty when absent; it names the folder under filesDir/downloads holding
     * toc.json, the article files and the copied CSS.
     */
    private var bookKey: String = ""
    /**
     * Filled in onCreate in table-of-contents order together with listOfPage: index i in either
     * list is the article at list row i and pager fragment i.
     */
    private var listOfArticle = ArrayList<String>()
    /**
     * Page of each article as a string, parsed when used; "5" comes back as 5 in ReadActivity mode
     * and becomes PDF page 4 in the pager.
     */
    var listOfPage = ArrayList<String>()
    /**
     * Starts at 100; the controls change it in steps of 10 and hold it between 30 and 300, and it
     * goes into each ArticleFragment and each posted PageIndex or PageNumber event.
     */
    private var textSize = 100
    /**
     * Overwritten in onCreate by the "from" extra, or by an empty string when absent, which
     * selects the default mode.
     */
    private var fromScreen = "ArticleActivity"
    private var tocActivityName = "TocActivity"
    private val logTag = "TocActivity"
    /**
     * Tags the ReadActivity launches; onActivityResult ignores results that carry any other code.
     */
    private val requestCode = 200
    /**
     * Cleared and refilled on each non-empty query change; getSearchResults exposes it to the
     * results adapter and the result click handler.
     */
    private var searchResults: MutableList<PageInfo> = mutableListOf()

    fun getSearchResults(): List<PageInfo> {
        return searchResults
    }

    /**
     * Each call replaces the button's click listener, so the last page passed wins, and
     * onPageScrolled calls it on every scroll step. The launch carries requestCode, so a returned
     * article number lands in onActivityResult.
     */
    private fun setupPdfButton(page:Int) {
        if(withPdf) {
            val pdf_button: Button = findViewById(R.id.pdf_button_toc)
            pdf_button.setOnClickListener {
                val intent = Intent(this, ReadActivity::class.java)
                intent.putExtra("downloaded", true)
                intent.putExtra("key", bookKey)
                intent.putExtra("gotArticle", false)
                intent.putExtra("from", tocActivityName)
                intent.putExtra("page", page)
                startActivityForResult(intent, requestCode)
            }
        }

    }

    private var sampleItems: MutableList<PageInfo> = mutableListOf()

    /**
     * Prints everything under filesDir, creates downloads/<bookKey>/articles and copies
     * article.css, article-v1.css and fonts.css from the app assets into it. Each copy has its own
     * try, so an IOException on one asset is logged and the next one is still copied. bookKey must
     * already be set.
     */
    private fun copyAssetsToDownloads() {
        val folder = filesDir
        val folder_Str = folder.absolutePath
        File(folder_Str).walk().forEach {
            println(it)
        }
        val destDir = File(this.filesDir?.absolutePath + File.separator + "downloads" + File.separator +
                bookKey + "/articles")
        println(destDir.absolutePath)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        var destStyle = File(destDir, "article.css")
        // createNewFile does nothing when the file exists; outputStream then truncates it, so an
        // older copy is replaced.
        destStyle.createNewFile()
        var outStream = destStyle.outputStream()
        try {
            // use closes both the asset stream and the output stream when the copy ends or throws.
            assets.open("article.css").use { input ->
                outStream.use { output ->
                    input.copyTo(output)
                }
            }
            println("copieed")
        } catch (e: IOException) {
            Log.e(logTag, e.toString())
        }

        destStyle = File(destDir, "article-v1.css")
        destStyle.createNewFile()
        outStream = destStyle.outputStream()
        try {
            assets.open("article-v1.css").use { input ->
                outStream.use { output ->
                    input.copyTo(output)
                }
            }
            println("copieed")
        } catch (e: IOException) {
            Log.e(logTag, e.toString())
        }

        destStyle = File(destDir, "fonts.css")
        // No createNewFile here; outputStream creates the file if it is missing.
        outStream = destStyle.outputStream()
        try {
            assets.open("fonts.css").use { input ->
                outStream.use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: IOException) {
            Log.e(logTag, e.toString())
        }

    }

    /**
     * Called only in the default mode, after the pager exists. Each size button's click changes
     * textSize and posts it. Its touch listener returns false, so both the gray pressed tint and
     * the click happen.
     */
    private fun setupControls() {

        val increaseButton: Button = findViewById(R.id.increase_button)
        increaseButton.setOnClickListener {
            println("inscrede")
            // Step, then clamp: 290 becomes 300, and 300 becomes 310 and is held at 300.
            textSize += 10
            if (textSize >= 300) {
                textSize = 300
            }
            println(textSize)
            PageEventBus.post(PageIndex(textSize))
        }

        increaseButton.setOnTouchListener(IncreaseButtonTouchListener.instance)
        val decreaseButton: Button = findViewById(R.id.decrease_button)
        decreaseButton.setOnClickListener {
            // Same on the low side: 40 becomes 30, and 30 becomes 20 and is held at 30.
            textSize -= 10
            if (textSize <= 30) {
                textSize = 30
            }
            println("iddznscrede")
            println(textSize)
            PageEventBus.post(PageIndex(textSize))
        }

        decreaseButton.setOnTouchListener(DecreaseButtonTouchListener.instance)

        val backButtonFrag: Button = findViewById(R.id.back_button_frag)
        backButtonFrag.setOnClickListener {
            // PageMarker is posted before the article pager and its layout are hidden.
            PageEventBus.post(PageMarker())
            val vpArticle: ViewPager = findViewById(R.id.vpArticle)
            vpArticle.visibility = View.GONE
            val llArticle: LinearLayout = findViewById(R.id.ArticleLayout)
            llArticle.visibility = View.GONE
        }


        val backButtonToc: Button = findViewById(R.id.back_button_toc)

        // Only the pressed tint is set here; onCreate gives this button its click action after
        // calling this method.
        backButtonToc.setOnTouchListener(BackButtonTouchListener.instance)
    }


    /**
     * Builds a snippet around the first match: two words before it, the match's word wrapped in
     * <b>…</b>, two words after it, and " ..." on each side. Near either end of the text it takes
     * the words there are.
     */
    fun findWordContext(text: Spanned, wordToSearch: String): String {
        println ("findWordContext")
        // First case-sensitive occurrence; searchArticles calls this only after contains has found
        // the query.
        val startIndex = text.indexOf(wordToSearch)
        // wordEndIndex is the first space at or after the match, and endIndex then passes two more
        // spaces, each falling back to the text length. For "the quick brown fox jumps over lazy
        // dog" and "fox", start is 16, word end is 19, and end is 25 then 30, so the tail reads
        // "fox</b> jumps over ...".
        val wordEndIndex = text.indexOf(' ', startIndex).let { if (it < 0) text.length else it }
        var endIndex = text.indexOf(' ', wordEndIndex + 1).let { if (it < 0) text.length else it }
        endIndex = text.indexOf(' ', endIndex + 1).let { if (it < 0) text.length else it }

        println ("le mot ")
        println (startIndex)
        println (wordEndIndex)
        var endMotReal = text.subSequence(startIndex, endIndex).toString()
        println(endMotReal)
        var boldMotEnd = text.subSequence(startIndex, wordEndIndex).toString() + "</b>" + text.subSequence(wordEndIndex, endIndex).toString() + " ..."
        println("bold + $boldMotEnd")

        var endMot = text.subSequence(startIndex, endIndex).toString() + " ..."
        endMot = "end $endMot"
        println(endMot)

        var beginMotRev = text.subSequence(0, startIndex).toString()
        println("rev $beginMotRev")
        // The text before the match is reversed so the preceding words can be located with indexOf
        val reversedContext = beginMotRev.reversed()
        println("reversed $reversedContext")

        // The first space in the reversed prefix ends the rest of the match's own word, and the
        // next two end the two words before it; a missing space falls back to the prefix length.
        // For the prefix "the quick brown " the indices are 0, 6 and 12, giving "... quick brown
        // <b>", so the full result is "... quick brown <b>fox</b> jumps over ...".
        var nextWordRev = reversedContext.indexOf(' ', 0).let { if (it < 0) reversedContext.length else it }
        var secondWordRev = reversedContext.indexOf(' ', nextWordRev + 1).let { if (it < 0) reversedContext.length else it }
        var thirdWordRev = reversedContext.indexOf(' ', secondWordRev + 1).let { if (it < 0) reversedContext.length else it }
        println("nextWordRev$nextWordRev")
        println("secondWordRev$secondWordRev")
        println("thirdWordRev$thirdWordRev")

        // The part of the match's word before the match, then <b>, then the two words before it.
        var boldMotRev = reversedContext.substring(0, nextWordRev) + ">b<"+ reversedContext.substring(nextWordRev, thirdWordRev)
        boldMotRev = boldMotRev + " ..."
        // Reversing back turns ">b<" into "<b>" and the trailing " ..." into a leading "... ".
        boldMotRev = boldMotRev.reversed()
        println("boldRev + "+ boldMotRev )

        val beginMot = reversedContext.substring(0, thirdWordRev)
        beginMot.reversed()

        val endMotOfficial = boldMotRev + boldMotEnd

        return endMotOfficial
    }

    /**
     * Goes through the articles in table-of-contents order, reading
     * downloads/<bookKey>/articles/<body>.xml and parsing it with Html.fromHtml. If the text
     * contains the query (case-sensitive) and the query has at least three characters, it appends
     * one PageInfo with the title, the page and a snippet of the first match. It never clears, so
     * the caller clears searchResults first.
     */
    fun searchArticles(wordToSearch: String) {

        for (section in tableOfContent.sections) {
            for (article in section.articles) {
                println("inarticlesearch")
                val htmlText = Html.fromHtml(File(filesDir.absolutePath + File.separator + "downloads" + File.separator +
                        bookKey + File.separator + "articles", "${article.body}"+".xml").readText())

                if (htmlText.contains(wordToSearch)) {
                    println(htmlText)

                    var WordContext = ""
                    if(wordToSearch.length >= 3) {
                        WordContext = findWordContext(htmlText, wordToSearch)
                        println ("sentence = $WordContext")
                        searchResults.add (PageInfo(article.title, article.page, WordContext))
                    }
                }
            }
        }
    }

    /**
     * Uses the publication colour, or "#CCCCCC" when there is no publication or no colour. mutate
     * keeps the filter from reaching other drawables loaded from the same resource, and SRC_IN
     * repaints the icon's opaque pixels in that colour.
     */
    fun tintIcon(icon: Drawable ) {
        val tintColorString = if (publication?.getColor().isNullOrEmpty())
            "#CCCCCC"
        else
            publication?.getColor()
        val tintColor = Color.parseColor(tintColorString)
        icon.mutate()
        icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Shows the action bar with an up button, hides the title and the status bar, and looks up a
     * logo drawable named after the issue title. Needs issue and publication to be read from the
     * intent first.
     */
    fun setupActionBar() {
        supportActionBar?.show()
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        println("lala")
        println(bookKey)
        // A title "Daily News" gives "ic_daily_news"; without an issue or title the name becomes
        // "ic_null". getIdentifier returns 0 when no drawable has that name, and
        // setBackgroundResource(0) leaves the logo button with no background.
        val resString:String = ("ic_" + issue?.getTitle()?.lowercase(Locale.getDefault())).replace(" ", "_")
        println(issue?.getTitle())
        println(resString)
        val resInt = resources.getIdentifier(resString, "drawable", packageName)
        println(resInt)

        findViewById<Button>(R.id.ic_logo).setBackgroundResource(resInt)

        // Without a publication colour the logo stays untinted and the bar keeps its default look,
        // as in the reader and download screens; parseColor would throw on it.
        if(resInt != 0 && !publication?.getColor().isNullOrEmpty()) {
            println("res id $resInt")
            val logoButton = findViewById<Button>(R.id.ic_logo)
            logoButton.background.setColorFilter(Color.parseColor(publication?.getColor()),
                PorterDuff.Mode.SRC_ATOP)
            // The up arrow and the inflated custom logo view get the same publication colour as
            // the logo button.
            val upArrow: Drawable = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            upArrow.setColorFilter(Color.parseColor(publication?.getColor()),
                PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayShowCustomEnabled(true)
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val sdView = inflater.inflate(R.layout.logo, null)
            sdView.findViewById<ImageView>(R.id.logo).setBackgroundResource(resInt)
            sdView.findViewById<ImageView>(R.id.logo).background.setColorFilter(Color.parseColor(publication?.getColor()),
                PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setCustomView(sdView)

        }

    }

    /**
     * Handles only this activity's request code with RESULT_OK. The "articleNumber" extra, 0 when
     * missing, becomes the article pager's current item, and result is null only when no data
     * Intent came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("activityresult la" + requestCode)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                println()
                val result = data?.getIntExtra("articleNumber", 0)
                println("activityresult " + result)
                if (result != null) {
                    result.apply {
                        println("result + $result")
                        val vpPager = findViewById<ViewPager>(R.id.vpArticle)
                        vpPager.setCurrentItem(result)
                    }
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toc)

        sampleItems.add(PageInfo("Title One", "page1", "Description One..."))
        sampleItems.add(PageInfo("Title Two", "page2", "D2escription Two..."))
        sampleItems.add(PageInfo("Title Three", "page3", "D3escription Three..."))
        sampleItems.add(PageInfo("Title Four", "page4", "D4escription Four..."))
        sampleItems.add(PageInfo("Title Five", "page5", "Description Five..."))
        sampleItems.add(PageInfo("Title Five", "page5", "Description Five..."))
        sampleItems.add(PageInfo("Title Five", "page5", "Description Five..."))

        // as? gives null when an extra is missing or of another type, and later code reads both
        // through ?. calls.
        issue = intent.getSerializableExtra("PKIssue") as? Issue
        publication = intent.getSerializableExtra("PKTitle") as? Title
        bookKey = intent.getStringExtra("key") ?: ""
        fromScreen = intent.getStringExtra("from") ?: ""
        // Stays false when the extra is absent.
        withPdf = intent.getBooleanExtra("withPdf", withPdf)

        setupActionBar()

        copyAssetsToDownloads()

        val jsonDataDownloadsString = filesDir.absolutePath +
                File.separator + "downloads" + File.separator + bookKey

        val tocFile = File(jsonDataDownloadsString, "toc.json")
        println(bookKey)
        println(tocFile.absolutePath)
        println("fefeeaf")
        println(tocFile.exists())
        if (tocFile.exists()) {

            println(tocFile.readText())
            println("what")
            println(tocFile.length())

            tableOfContent = Gson().fromJson(
                tocFile.readText(),
                TableOfContent::class.java
            )

            // Keeps the key's last four characters, so "abcdefgh" becomes "efgh"; a key shorter
            // than four characters makes substring throw.
            tableOfContent.key =
                tableOfContent.key.substring(tableOfContent.key.length - 4, tableOfContent.key.length)
            val adapter = TocAdapter(
                this,
                tableOfContent
            )
            val view: ListView = findViewById(R.id.toc_LV)
            view.adapter = adapter
            println("ii")
            // Reads the first article of the first section, so toc.json needs at least one of
            // each.
            println(tableOfContent.sections[0].articles[0].thumbnail)
            println("aa")

            // Flattens the sections into one article sequence. total counts it, and positions in
            // this sequence match the list rows and both lists.
            var total = 0
            for (section in tableOfContent.sections) {
                for (article in section.articles) {
                    println(article.body)
                    listOfArticle.add(article.body)
                    listOfPage.add(article.page)
                    total++
                }
            }

            // ArticleActivity mode: the row position goes back as "articleNumber" and the activity
            // finishes, and articleMode turns on the PDF menu actions.
            if (fromScreen == "ArticleActivity") {
                val tocLV: ListView = findViewById(R.id.toc_LV)
                tocLV.setOnItemClickListener { _, _, position, _ ->
                    val theIntent = Intent()
                    theIntent.putExtra("articleNumber", position)
                    println("back_button_toc")
                    setResult(Activity.RESULT_OK, theIntent)
                    finish()
                }
                val backButtonToc: Button = findViewById(R.id.back_button_toc)
                backButtonToc.setOnClickListener { finish() }

                articleMode = true

            } else if (fromScreen == "ReadActivity") {
                val tocLV: ListView = findViewById(R.id.toc_LV)
                tocLV.setOnItemClickListener { _, _, position, _ ->

                    val page = listOfPage.get(position)
                    println("page = $page")
                    println(position)
                    val theIntent = Intent()
                    theIntent.putExtra("articleNumber", Integer.parseInt(page))
                    println("back_button_toc")
                    setResult(Activity.RESULT_OK, theIntent)
                    finish()
                }
                val backButtonToc: Button = findViewById(R.id.back_button_toc)
                backButtonToc.setOnClickListener {
                    finish()
                }
                println("before read")
            }
            else {
                println("after read")
                val tocLV: ListView = findViewById(R.id.toc_LV)
                // A tapped article opens in the article screen, at its position in TOC order.
                tocLV.setOnItemClickListener { _, _, position, _ ->
                    println("icic + $position")
                    val intent = Intent(this, ArticleActivity::class.java)
                    intent.putExtra("PKIssue", issue)
                    intent.putExtra("PKTitle", publication)
                    intent.putExtra("withPdf", withPdf)
                    intent.putExtra("articleNumber", position)
                    startActivity(intent)
                }

                println("total")
                println(total)
                // Fragment i holds article i in table-of-contents order, as the list's rows.
                var adapter = TabPagerAdapter(supportFragmentManager)
                val viewPager = findViewById<ViewPager>(R.id.vpArticle)
                viewPager.adapter = adapter

                // One fragment per article, in listOfArticle order, each built with the current
                // textSize and publication colour.
                for (i in 0 until total) {
                    adapter.addFragment(
                        ArticleFragment.newInstance(
                            listOfArticle[i],
                            bookKey, i, textSize, publication?.getColor(), this
                        ), "", i
                    )
                    adapter.notifyDataSetChanged()
                }

                // setupControls runs after the pager is built and before the back button's click
                // action is set below.
                setupControls()
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(arg0: Int) {
                        // Don't care
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float, positionOffsetPixels: Int
                    ) {
                        // The article's one-based page "5" becomes 4. This fires repeatedly during
                        // a swipe, so the button and the PageNumber event are refreshed each time.
                        pageNumber = listOfPage[position].toInt() - 1
                        setupPdfButton(listOfPage[position].toInt() - 1)
                        PageEventBus.post(PageNumber(textSize))
                    }

                    // onPause is called directly on the fragment that was current before the
                    // swipe; currentPage then records the new position.
                    override fun onPageSelected(position: Int) {
                        // Change the current page here

                        adapter.getItem(currentPage).onPause()
                        // Change the current page
                        if (position != currentPage) {
                            currentPage = position
                        }
                    }
                })

                val backButtonToc: Button = findViewById(R.id.back_button_toc)
                backButtonToc.setOnClickListener {
                    println("back_button_toc cliked")
                    finish()
                }
            }
        } else {
            // Without toc.json only the error text is shown, and no list, pager or controls are
            // wired.
            val errorTv : TextView = findViewById(R.id.tv_error_toc)
            errorTv.visibility = View.VISIBLE
        }
    }

    /**
     * Clears and stores the menu, inflates reader_menu, tints each icon and wires the search view.
     * Then it hides the PDF, text and TOC items while showing search. Returning true lets the menu
     * be displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menu?.clear()

        if(menu!=null) {
            this.myMenu = menu
        }
        menuInflater.inflate(R.menu.reader_menu, this.myMenu)

        if (menu != null) {
            for (i in 0 until menu.size()) {
                val menuItem = menu.getItem(i)
                // Items without an icon are skipped.
                val icon = menuItem.icon ?: continue
                tintIcon(icon)
            }
        }

        var searchItem: MenuItem? = null
        if (menu != null) {
            searchItem = menu.findItem(R.id.search_item)
        }
        println("testo + $searchItem")

        if(searchItem != null) {
            println("set up search")

            val searchView = searchItem.actionView as SearchView
            println(searchView)

            // Losing focus hides the results panel; the results stay in searchResults until the
            // next non-empty query.
            searchView.setOnQueryTextFocusChangeListener { _, queryTextFocused ->
                println("focus cahnge")
                println(queryTextFocused)
                if(!queryTextFocused) {
                    val searchLayoutTemp: LinearLayout = findViewById(R.id.ll_search)
                    searchLayoutTemp.visibility = View.GONE
                }
            }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submit is consumed and does nothing more, because results are built as the text
                // changes.
                override fun onQueryTextSubmit(query: String): Boolean {
                    println("text submit")
                    return true
                }

                // Each non-empty change shows the panel, clears searchResults, rescans every
                // article and attaches a fresh adapter. An empty query leaves the panel and
                // results as they were.
                override fun onQueryTextChange(newText: String): Boolean {
                    println("text cahnger")
                    println(newText)
                    if (newText.length != 0) {
                        println("text changed")
                        val searchLayoutTemp: LinearLayout = findViewById(R.id.ll_search)
                        searchLayoutTemp.visibility = View.VISIBLE

                        searchResults.clear()
                        searchArticles(newText)
                        val searchLV: ListView = findViewById(R.id.search_lV)
                        searchLV.adapter = SearchResultAdapter(applicationContext, getSearchResults())
                        // A tapped result acts as a tap on its article's row of the table of contents.
                        searchLV.setOnItemClickListener { _, _, position, _ ->
                            val result = getSearchResults()[position]
                            // The result's row is the first article in the flattened table of
                            // contents with the same title and page, so duplicates resolve to the
                            // first, and indexOfFirst gives -1 if none matches. performItemClick
                            // then runs whichever row listener onCreate set for the current mode.
                            val row = tableOfContent.sections.flatMap { it.articles }
                                .indexOfFirst { it.title == result.title && it.page == result.page }
                            val tocLV: ListView = findViewById(R.id.toc_LV)
                            tocLV.performItemClick(null, row, row.toLong())
                        }
                    }
                    return true
                }
            })
        }

        // Done after the search setup, so on every menu build search is the only one of these four
        // items left visible.
        if (menu != null) {
            menu.findItem(R.id.pdf_action)?.isVisible = false
        }
        if (menu != null) {
            menu.findItem(R.id.text_action)?.isVisible = false
        }
        if (menu != null) {
            menu.findItem(R.id.toc_action)?.isVisible = false
        }
        if (menu != null) {
            menu.findItem(R.id.search_item)?.isVisible = true
        }

        return true
    }

    /**
     * Every branch returns true. Item id 0 and pdf_action both open ReadActivity for a result at
     * pageNumber, but only in articleMode, and the other listed ids only print.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        println("auel item = " + item.itemId)
        println("R.id.search_item" + R.id.search_item)
        println("android.R.id.home 16908332")
        return when (item.itemId) {
            0 -> {
                println("pdf clicked toc")
                if(articleMode) {
                    val intent = Intent(this, ReadActivity::class.java)
                    intent.putExtra("downloaded", true)
                    intent.putExtra("key", bookKey)
                    intent.putExtra("gotArticle", false)
                    intent.putExtra("from", tocActivityName)
                    intent.putExtra("page", pageNumber)
                    intent.putExtra("PKIssue", issue)
                    intent.putExtra("PKTitle", publication)
                    startActivityForResult(intent, requestCode)
                }
                true
            }
            R.id.pdf_action -> {
                if(articleMode) {
                    val intent = Intent(this, ReadActivity::class.java)
                    intent.putExtra("downloaded", true)
                    intent.putExtra("key", bookKey)
                    intent.putExtra("gotArticle", false)
                    intent.putExtra("from", tocActivityName)
                    intent.putExtra("page", pageNumber)
                    intent.putExtra("PKIssue", issue)
                    intent.putExtra("PKTitle", publication)
                    startActivityForResult(intent, requestCode)
                }
                true
            }
            R.id.toc_action -> {
                println("toc clicked")
                true
            }
            R.id.text_action -> {
                println("text_action clicked")
                true
            }
            R.id.search_item -> {
                println("menu clicked")
                true
            }
            1 -> {
                println("toc clicked")
                true
            }
            2 -> {
                println("?? clicked")
                true
            }
            // In articleMode, home returns from the article view to the list through onText;
            // otherwise it closes the activity.
            android.R.id.home -> {
                if(articleMode) {
                    onText("")
                }
                else {
                    finish()
                }
                true
            }
            else -> {
                true
            }
        }
    }

    /**
     * TextListener callback, and the title is ignored. It hides the article layout, shows the
     * list, clears articleMode and hides the PDF action, so myMenu must already exist.
     */
    override fun onText(articleTitle: String) {
        val llArticle: LinearLayout = findViewById(R.id.ArticleLayout)
        llArticle.visibility = View.GONE
        val tocL: ListView = findViewById(R.id.toc_LV)
        tocL.visibility = View.VISIBLE
        articleMode = false
        myMenu.findItem(R.id.pdf_action)?.isVisible = false
    }

    fun setReadingMode(isOn: Boolean) {

    }
}
