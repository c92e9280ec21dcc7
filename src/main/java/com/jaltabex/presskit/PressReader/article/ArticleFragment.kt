/*
 * Shows one downloaded article, stored as filesDir/downloads/<issueKey>/articles/<title>.xml, in a
 * WebView and can read it aloud with TextToSpeech. newInstance packs the title, issue key and text
 * size into the arguments; onActivityCreated reads them, configures the WebView and calls
 * loadArticle, which has prepareArticleXml rewrite the XML in place before loading it. The same
 * file is then parsed into htmlText, which onInit speaks once the speech engine is ready. From
 * onResume until onPause or onStop the fragment listens on PageEventBus for text-size, speech and
 * article-open events, and the flag set in setUserVisibleHint decides whether this instance
 * reacts.
 */
package com.jaltabex.presskit.PressReader.article

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.jaltabex.presskit.R
import com.jaltabex.presskit.PressReader.listener.TextListener
import com.jaltabex.presskit.PressReader.n.PageBadge
import com.jaltabex.presskit.PressReader.n.PageEventBus
import com.jaltabex.presskit.PressReader.n.PageGap
import com.jaltabex.presskit.PressReader.n.PageIndex
import com.jaltabex.presskit.PressReader.n.PageMarker
import com.jaltabex.presskit.PressReader.n.PageNumber
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ArticleFragment : Fragment(), TextToSpeech.OnInitListener {

    /**
     * The five subscriptions are created in onResume and kept here so onPause, onStop and
     * onDestroy can dispose them.
     */
    private var textZoomSubscription: Disposable? = null
    private var articleOpenSubscription: Disposable? = null
    private var frontSizeSubscription: Disposable? = null
    private var speechStartSubscription: Disposable? = null
    private var speechStopSubscription: Disposable? = null
    /**
     * Mirrors the last setUserVisibleHint value; the PageMarker and PageGap handlers act only
     * while it is true.
     */
    private var userVisible: Boolean = false
    /**
     * Assigned in onActivityCreated only when the article file exists; onInit reads it to speak.
     */
    private lateinit var htmlText: Spanned
    private var title: String = ""
    private var tts: TextToSpeech? = null
    /**
     * Together with title, selects the article path downloads/<issueKey>/articles/<title>.xml
     * under filesDir.
     */
    private var issueKey = ""


    /**
     * Treats the input as epoch seconds and multiplies by 1000 for Date, which takes milliseconds;
     * "0" gives "01/01/1970" when the default zone is UTC. A non-numeric value makes toLong throw,
     * and the exception text is returned instead of a date.
     */
    private fun formatDate( dateTime: String) : String{
        return try {
            val outputFormat = SimpleDateFormat("dd/MM/yyyy")
            outputFormat.format(Date(dateTime.toLong() * 1000))
        } catch (e: Exception) {
            e.toString()

        }
    }

    private fun loadArticle(){
        val filesPath = context?.filesDir?.absolutePath
        // The issue folder is created if absent, but loading still stops when the article file
        // itself does not exist.
        val rootDirectoryIssue = File(filesPath+ File.separator + "downloads" + File.separator + issueKey )
        System.out.println("parsexml\n")
        // Runs the rewrite before the WebView loads the file, so the page shows the stylesheet,
        // formatted date, reading time and image markup.
        prepareArticleXml()
        if (!rootDirectoryIssue.exists()) {
            rootDirectoryIssue.mkdirs()
        }
        val destination = filesPath+File.separator+"downloads"+File.separator+issueKey+ File.separator +
                "articles/"+ title+".xml"
        System.out.println(destination)
        val file = File(destination)
        if (!file.exists()) {
            return
        }
        val myWebView: WebView = requireView().findViewById(R.id.webView)
        myWebView.settings.builtInZoomControls = true
        myWebView.settings.javaScriptEnabled = true
        myWebView.settings.textZoom = 100

        requireView().findViewById<WebView>(R.id.webView).loadUrl("file:///$destination")

    }

    private fun prepareArticleXml(){
        val filesPath = context?.filesDir?.absolutePath
        val rootDirectoryIssue = File(filesPath+ File.separator + "downloads" +
                File.separator + issueKey + File.separator + "articles" )
        val destination = filesPath+File.separator+"downloads"+File.separator+issueKey+ File.separator +
                "articles/"+ title+".xml"
        val file = File(destination)
        System.out.println(file.readText())
        System.out.println("getcssqrticle")
        val sFinal = file.readText()
        // Either stylesheet line means the file was already rewritten, so returning here stops a
        // second pass from inserting it again or reformatting the date twice.
        if((sFinal.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>")) or (sFinal.contains("<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n"))){
            return
        }



        val lastposstringDate = sFinal.indexOf("<date>")
        val lastposstringfinDate = sFinal.indexOf("</date>")
        // Adding 6 skips the "<date>" tag itself, so the substring is the raw timestamp text
        // between the tags.
        val substrDate: String = sFinal.substring(lastposstringDate + 6, lastposstringfinDate)

        val formatted = formatDate( substrDate)


        // Every occurrence of the raw timestamp text in the document is replaced, not only the one
        // inside <date>.
        val result_with_name = sFinal.replace(substrDate, "Publié le $formatted")

        // Splitting at the root document element lets the stylesheet processing instruction be
        // placed just before it, after any XML declaration.
        val pos1 = result_with_name.indexOf("<document software=\"PressEngine\"")
        val first = result_with_name.substring(0, pos1)
        val second = result_with_name.substring(pos1, result_with_name.length)

        val pos = result_with_name.indexOf("<document software=\"PressEngine\" version=\"")
        // The searched prefix is exactly 42 characters long, so the three characters after it are
        // read as the version, e.g. "2.5" gives 2.5.
        val substr : String = result_with_name.substring(pos + 42, pos + 45)
        val versionnumber = substr.toFloat()
        println(41)
        println("versionnumber = $versionnumber")

        println("ici test")
        println(first)
        println("pause")
        println(second)
        println("la")
        var result = ""
        // Versions below 3, such as 2.5, get article-v1.css; 3.0 and above get article.css.
        if(versionnumber < 3){
            result = first + "<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n" + second
        }
        else{
            result = first + "<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>\n" + second
        }

        println(result)

        val startIndexWords = result.indexOf("<words>")
        val EndIndexWords = result.indexOf("</words>")
        // Adding 7 skips "<words>"; the text up to "</words>" must be an integer or parseInt
        // throws.
        val nbrwords: String = result.substring(startIndexWords + 7, EndIndexWords)
        println("nbrword + $nbrwords")
        // Integer division rounds down: 450 words gives 2 minutes, while 150 gives 0, which is
        // raised to 1 so the text never reads zero minutes.
        var minutes = Integer.parseInt(nbrwords) / 200
        if (minutes == 0) {
            minutes = 1
        }
        val minute_str = if (minutes == 1) " minute de lecture" else " minutes de lecture"
        result = result.replace(nbrwords, "$minutes$minute_str")

        var idx  = result.indexOf("<image>")

        // Each pass turns the first remaining <image> element into an html block with an <img> tag
        while(idx != -1){
            // Takes the 15 characters after "<image>" as the image name, used as images/<name>.jpg
            // relative to the articles folder.
            var tempstring: String = result.substring(idx+7, idx+22)
            println(tempstring)
            println(result.length)
            println("ici+ $idx")
            // Replacing the name with an XHTML namespace attribute and an img tag, then renaming
            // the tags below, turns <image>name</image> into <html xmlns=...><img
            // src=.../></html>; the loop ends once no "<image>" remains.
            result = result.replace(tempstring, "xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"../images/$tempstring.jpg\"/>")
            result = result.replaceFirst("<image>", "<html ")
            result = result.replaceFirst("</image>", "</html>")
            idx = result.indexOf("<image>")
        }

        // Same path the XML was read from, so the original file is overwritten; createNewFile does
        // nothing when it already exists.
        val rewrittenFile = File(rootDirectoryIssue, "$title.xml")
        rewrittenFile.createNewFile()
        rewrittenFile.writeText(result.toString())
        println("test")
        println(rewrittenFile.readText())
    }

    fun startSpeech() {
        System.out.println("spanned")
        // The engine initialises asynchronously and calls onInit on this fragment when ready,
        // which is where speaking starts; each call creates a new engine.
        tts = TextToSpeech(activity, this)
        // A rate of 0.8 is slower than the normal rate of 1.0.
        tts!!.setSpeechRate(0.8f)
        System.out.println(htmlText)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.webView).settings
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        title = requireArguments().getString("title").toString()
        val pos = requireArguments().getInt("pos")
        val frontSize = requireArguments().getInt("frontSize")
        issueKey = requireArguments().getString("issueKey").toString()
        // The cast lets a missing titleColor become the string "null" rather than throwing.
        val titleColor = (requireArguments().getString("titleColor") as String?).toString()
        webSettings.builtInZoomControls = true
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // textZoom is a percentage, so a frontSize of 100 shows text at normal size; the bus
        // handlers in onResume change it later.
        webSettings.textZoom = frontSize
        val zoomlvl = webSettings.textZoom
        println(zoomlvl)
        val bgColors = resources.getIntArray(R.array.bg_color)
        loadArticle()

        // Forced dark rendering is applied only in night mode and only when the WebView reports
        // FORCE_DARK support; the other modes leave the default.
        when (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
                    WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON)
            }
            Configuration.UI_MODE_NIGHT_NO -> {
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            }
        }
        val filesPath = context?.filesDir?.absolutePath
        val destination = filesPath+File.separator+"downloads"+File.separator+issueKey+ File.separator +
                "articles/"+ title+".xml"
        val file = File(destination)
        if (!file.exists()) {
            return
        }
        println("destination")
        println(destination)
        // Html.fromHtml drops the tags, leaving plain styled text for TextToSpeech.
        htmlText = Html.fromHtml(file.readText())

        println(htmlText)

        file.readText().toString()
        val summaryPattern = "SOMMAIRE"

        // count the 8-character windows of the text that read SOMMAIRE
        val result = htmlText.windowed(8).filter { it == summaryPattern }

        println(result.count())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        println("fragcreate")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        println("menuoption")
        val searchItem = menu.findItem(R.id.search_item)
        searchItem?.isVisible = false
        println("fragemtn cic $activity")
        val itemCount = menu.size()
        println(itemCount)
        // The host is recognised by looking for its class name in the activity's string form; any
        // other host leaves the menu as inflated apart from the hidden search item.
        if (activity.toString().contains("TocActivity")) {
            menu.findItem(R.id.pdf_action)?.isVisible = true
            menu.findItem(R.id.toc_action)?.isVisible = false

        } else if (activity.toString().contains("ReadActivity")) {
            menu.findItem(R.id.pdf_action)?.isVisible = false
            menu.findItem(R.id.text_action)?.isVisible = false
            menu.findItem(R.id.toc_action)?.isVisible = true
            menu.findItem(R.id.search_item)?.isVisible = false
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    /**
     * Releases the subscriptions and the speech engine; disposing an already disposed subscription
     * has no effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("ondestfrag")
        textZoomSubscription?.dispose()
        articleOpenSubscription?.dispose()
        frontSizeSubscription?.dispose()
        speechStartSubscription?.dispose()
        speechStopSubscription?.dispose()
        tts?.let { textToSpeech ->
            textToSpeech.stop()
            textToSpeech.shutdown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The speak overload taking a CharSequence, Bundle and utterance id exists from API 21 on.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onInit(status: Int) {
        System.out.println("oninte")
        System.out.println(status)
        println(TextToSpeech.SUCCESS)
        if (status == TextToSpeech.SUCCESS) {
            val result = tts!!.setLanguage(Locale.FRANCE)
            // An unsupported or missing French voice is only logged; speaking is still attempted.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }
            // QUEUE_FLUSH drops anything already queued, so a new start replaces any speech still
            // pending.
            tts!!.speak(htmlText, TextToSpeech.QUEUE_FLUSH, null, "")
        }
        else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        println("test menu")
        val id = item.itemId
        println(id)
        return when (item.itemId) {

            // Only a menu item whose id is 0 is handled here; all other ids go to the default
            // handling.
            0 -> {
                println("pdf clicked frag")
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Pausing stops and shuts down any speech in progress, so a later start must call startSpeech
     * again to build a fresh engine.
     */
    override fun onPause() {
        super.onPause()
        textZoomSubscription?.dispose()
        articleOpenSubscription?.dispose()
        frontSizeSubscription?.dispose()
        speechStartSubscription?.dispose()
        speechStopSubscription?.dispose()
        tts?.let { textToSpeech ->
            textToSpeech.stop()
            textToSpeech.shutdown()
        }
    }

    /**
     * Subscriptions are made again on every resume, pairing with the disposal in onPause and
     * onStop.
     */
    override fun onResume() {
        super.onResume()
        println("onresfar")
        // PageIndex and PageNumber events both set the WebView text zoom from their textSize.
        textZoomSubscription =
            PageEventBus.eventsOf(PageIndex::class.java).subscribe { pageIndex ->
                requireView().findViewById<WebView>(R.id.webView).settings.textZoom =
                    pageIndex.textSize
            }

        articleOpenSubscription =
            PageEventBus.eventsOf(PageMarker::class.java).subscribe {
                // Only the visible instance passes its title to the shared listener.
                if (userVisible) {
                    onHideFragment.onText(title)
                }
            }

        frontSizeSubscription =
            PageEventBus.eventsOf(PageNumber::class.java).subscribe { frontSize ->
                requireView().findViewById<WebView>(R.id.webView).settings.textZoom =
                    frontSize.textSize
            }

        speechStartSubscription =
            PageEventBus.eventsOf(PageGap::class.java).subscribe {
                if (userVisible)
                    startSpeech()
            }

        speechStopSubscription =
            PageEventBus.eventsOf(PageBadge::class.java).subscribe {
                // Stopping speech needs the fragment to be added, visible and flagged visible
                // through the user-visible hint.
                if (isAdded and isVisible and userVisibleHint) {
                    tts?.let { textToSpeech ->
                        textToSpeech.stop()
                        textToSpeech.shutdown()
                    }
                }
            }
    }

    override fun onStop() {
        super.onStop()
        println("onstopfrag")
        textZoomSubscription?.dispose()
        articleOpenSubscription?.dispose()
        frontSizeSubscription?.dispose()
        speechStartSubscription?.dispose()
        speechStopSubscription?.dispose()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        // The value is kept here because the bus handlers check userVisible for both article-open
        // and speech-start events.
        userVisible = visible
        println("setUserVisibleHint")
    }

    companion object {
        /**
         * Stored in the companion, so it is shared by every instance and each newInstance call
         * replaces it for all of them.
         */
        lateinit var onHideFragment: TextListener
        fun newInstance(
            title: String,
            issuekey: String,
            pos: Int,
            frontSize: Int,
            titleColor: String?,
            onHideFragment: TextListener
        ): ArticleFragment {
            val fragment = ArticleFragment()
            this.onHideFragment = onHideFragment
            // Supply the article parameters as arguments.
            val args = Bundle()
            args.putString("title", title)
            args.putString("issueKey", issuekey)
            args.putInt("pos", pos)
            args.putInt("frontSize", frontSize)
            args.putString("titleColor", titleColor)

            fragment.arguments = args

            return fragment
        }
    }
}
