package com.jaltabex.presskit.ui

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.resources.IdRes
import app.resources.LayoutRes
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shows one downloaded article in a WebView. onCreate sets issueKey and articleId. copyCssAssets
 * places the stylesheets next to the article. loadArticle rewrites the article XML in place and
 * then loads it from disk.
 */
class TextActivity : AppCompatActivity() {

    /**
     * Names the per-issue folder under filesDir/downloads, so it must be set before copyCssAssets
     * or loadArticle runs.
     */
    private var issueKey = ""
    /**
     * Used as the article's XML file name without the extension.
     */
    private var articleId = ""

    private val logTag = "TextActivity"
    /**
     * Copies article.css, article-v1.css and fonts.css from assets into
     * downloads/<issueKey>/articles. That is the same folder as the article XML, so the relative
     * href in the inserted stylesheet instruction resolves there.
     */
    private fun copyCssAssets() {
        println("getcss")
        val dirPath =
                filesDir?.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles"
        val dir = File(dirPath)
        // mkdirs also creates the downloads and issue folders, and returns false without failing
        // when they already exist.
        dir.mkdirs()
        val css1 = File(
                dir,
                "article.css"
        )
        css1.createNewFile()
        // Opening the output stream truncates the file before the asset is read, so each launch
        // overwrites earlier copies.
        val css1Output = FileOutputStream(css1)


        try {
            // use closes both streams after copying. An IOException is only logged, and the next
            // stylesheet is still attempted.
            assets.open("article.css").use { input ->
                css1Output.use { file ->
                    input.copyTo(file)
                }
            }

        } catch (e: IOException) {
            Log.e(logTag, e.toString())
        }

        val css2 = File(
                dir,
                "article-v1.css"
        )
        css2.createNewFile()
        val css2Output = FileOutputStream(css2)
        try {
            assets.open("article-v1.css").use { input ->
                css2Output.use { file ->
                    input.copyTo(file)
                }
            }
            println("copieed")
        } catch (e: IOException) {
            Log.e(logTag, e.toString())
        }
        val css3 = File(
                dir,
                "fonts.css"
        )
        css3.createNewFile()
        val css3Output = FileOutputStream(css3)

        try {
            assets.open("fonts.css").use { input ->
                css3Output.use { file ->
                    input.copyTo(file)
                }
            }
        } catch (e: IOException) {
            Log.e(logTag, e.toString())
        }
    }

    private fun loadArticle() {
        val dirPath =
                filesDir?.absolutePath + File.separator + "downloads" + File.separator + issueKey
        val dir = File(dirPath)
        println("parsexml\n")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val articlePath =
                filesDir?.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles" + '/' + articleId + ".xml"
        println(articlePath)
        val articleFile = File(articlePath)
        // When the XML is missing, nothing is loaded and the WebView stays empty.
        if (!articleFile.exists()) return
        // Must finish before loadUrl, because the WebView reads the rewritten file from disk.
        processArticleXml()

        val webSettings = findViewById<WebView>(IdRes.webView).settings
        webSettings.apply {
            builtInZoomControls = true
            javaScriptEnabled = true
            textZoom = 100
        }

        findViewById<WebView>(IdRes.webView).loadUrl("file:///" + articlePath)
    }

    /**
     * Formats the date, adds a stylesheet instruction chosen by document version, turns the word
     * count into a reading time and wraps each image as inline XHTML. It then writes the result
     * over the same file.
     */
    private fun processArticleXml() {


        val dirPath =
                filesDir?.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles"
        val dirtest = File(dirPath)
        val fileArticle = File(dirtest, articleId + ".xml")
        println(fileArticle.readText())

        println("getcssqrticle")
        var articleString = fileArticle.readText()
        // An article that already links a stylesheet has been processed before
        if (articleString.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>") || articleString.contains(
                        "<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n"
                )
        ) return

        var index = articleString.indexOf("<date>", 0)
        val dateEnd = articleString.indexOf("</date>", 0)
        // The +6 skips "<date>". The text up to "</date>" is read as a Unix timestamp in seconds.
        var newText = articleString.substring(index + 6, dateEnd)

        newText = getDateTime(newText)
        newText = "Publié le $newText"
        // replace swaps every occurrence of the raw timestamp text in the document, not only the
        // one inside <date>.
        articleString = articleString.replace(
                articleString.substring(
                        index + 6,
                        dateEnd
                ), newText
        )

        index = articleString.indexOf("<document software=\"PressEngine\"", 0)
        // Splitting at the document root puts the stylesheet instruction just before it.
        val beforeDocument = articleString.substring(0, index)
        val fromDocument = articleString.substring(index, articleString.length)
        index = articleString.indexOf("<document software=\"PressEngine\" version=\"", 0)
        // 42 is the length of the opening up to and including the version quote. The next three
        // characters are parsed: "2.1" gives 2.1 and picks article-v1.css, while "3.0" picks
        // article.css.
        val versionNumber =
                articleString.substring(index + 42, index + 45).toFloat()

        println(41)
        println("versionnumber = $versionNumber")

        /* inserting css link into current article string*/

        println("ici test")
        println(beforeDocument)
        println("pause")
        println(fromDocument)
        println("la")
        val styledArticle: String = if (versionNumber < 3f) {
            "$beforeDocument<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n$fromDocument"
        } else {
            "$beforeDocument<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>\n$fromDocument"
        }
        articleString = styledArticle

        println(articleString)

        index = articleString.indexOf("<words>", 0)
        val wordsEnd = articleString.indexOf("</words>", 0)
        // The +7 skips "<words>".
        val nbrWord = articleString.substring(index + 7, wordsEnd)
        println("nbrword + $nbrWord")
        // Reading time at 200 words per minute, at least one minute
        var nbrMinute = nbrWord.toInt()
        nbrMinute /= 200
        if (nbrMinute == 0) nbrMinute = 1
        val nbrString = if (nbrMinute == 1) {
            "$nbrMinute minute de lecture"
        } else {
            "$nbrMinute minutes de lecture"
        }
        // Like the date, every occurrence of the count text is replaced.
        articleString = articleString.replace(nbrWord, nbrString)
        var imageIndex: Int
        // Turns each <image> element, one at a time, into an inline XHTML image
        while (run {
                    imageIndex = articleString.indexOf("<image>", 0)
                    imageIndex
                } != -1) {
            // Takes the 15 characters right after "<image>" as the image name. imageIndex cannot
            // be -1 here because the loop condition already excluded it.
            val img = if ((imageIndex) == -1) null else articleString.substring(imageIndex + 7, imageIndex+22)
            println(img)
            println(articleString.length)

            println("ici+ $imageIndex")

            if (img != null) {
                // The name is replaced first, then the first opening and closing tags. This turns
                // <image>NAME</image> into <html xmlns="…"><img src="../images/NAME.jpg"/></html>.
                articleString = articleString.replace(
                        img,
                        "xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"../images/$img.jpg\"/>"
                )
                articleString = articleString.replaceFirst("<image>", "<html ")

                articleString = articleString.replaceFirst("</image>", "</html>")
            } else {
                throw NullPointerException()
            }
        }


        // createNewFile leaves an existing file alone, and writeText then overwrites it with the
        // processed text.
        val file = File(dirPath, articleId + ".xml")
        file.createNewFile()
        file.writeText(articleString)
        println("test")
        val text = file.readText()
        println(text)
    }

    /**
     * Formats the seconds with dd/MM/yyyy in the default locale and time zone. A non-numeric value
     * returns the exception text, which then ends up in the article.
     */
    private fun getDateTime(timeFromUrl: String): String {
        val timeToAppend: String
        timeToAppend = try {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val milisecond = timeFromUrl.toLong() * 1000L
            sdf.format(Date(milisecond))
        } catch (ex: Exception) {
            ex.toString()
        }
        return timeToAppend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_text)
        // A missing extra becomes an empty string.
        issueKey = intent.getStringExtra("key") ?: ""
        println("isue ici" + issueKey)

        articleId = intent.getStringExtra("articlenumber") ?: ""
        // Strips the server URL prefix, taken from the server.url system property or its default,
        // so only the article id remains.
        articleId = articleId.replace(
                System.getProperty("server.url", "https://api.newsstand.example") + "/v3/title/issue/" + issueKey + "/article/",
                ""
        )
        articleId = articleId.replace("/listen", "")
        println("textactivity ici")
        println(articleId)
        findViewById<WebView>(IdRes.webView).settings.allowContentAccess = true
        findViewById<WebView>(IdRes.webView).settings.allowFileAccess = true
        // The stylesheets are copied before loadArticle so they exist when the page renders.
        copyCssAssets()
        loadArticle()
    }
}
