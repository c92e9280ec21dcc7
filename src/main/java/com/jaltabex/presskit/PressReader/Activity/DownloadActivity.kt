/*
 * Shows a download screen for one magazine issue. onCreate reads the issue, its title, a key and a
 * DownloadFormat from the launching intent, styles the action bar and a looping logo animation,
 * then either finds the needed files already under filesDir/downloads/<issue key> or asks
 * Repository to download them, with this activity as listener. The DownloadListener callbacks
 * update the progress bar. On completion they hand the issue to ReadActivity, TocActivity or
 * AudioActivity according to the reported format and finish; an error shows a toast and finishes.
 * downloadsLeft is state shared between the PDF branch of onCreate and downloadCompleted, and
 * onDestroy cancels the download keyed to the issue.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.jaltabex.presskit.ui.AudioActivity

import app.api.DownloadError
import app.api.DownloadFormat
import app.api.DownloadListener
import app.api.ErrorCode
import app.api.Issue
import app.api.Repository
import app.api.Title

import app.resources.DrawableIds
import app.resources.IdRes
import app.resources.LayoutRes
import app.resources.StringResourceIds

import java.io.File
import java.util.Locale

/**
 * Acts as its own DownloadListener for one issue. The launcher must set the extras before
 * onCreate, and the "mode" extra is required.
 */
@Suppress("UNUSED_PARAMETER", "unused")
class DownloadActivity : AppCompatActivity(), DownloadListener{

    /**
     * Issue from the "PKIssue" extra. When it is null, onCreate reports an API error instead of
     * downloading. Its key names the download folder and the download cancelled in onDestroy.
     */
    private var issue: Issue? = null
    /**
     * Title from the "PKTitle" extra. Its color string drives all tinting in setupActionBar, and
     * it is forwarded unchanged to the next screen.
     */
    private var issueTitle: Title? = null
    /**
     * Raw "key" extra, empty when absent. Only the ReadActivity handoffs use it; TocActivity and
     * AudioActivity get issue?.key instead.
     */
    private var issueKey: String = ""
    /**
     * Overwritten in onCreate from the "mode" extra, which selects the branch of the download
     * switch.
     */
    private var downloadMode: DownloadFormat = DownloadFormat.pdf
    /**
     * Whether articles are wanted alongside the PDF. It comes from the "gotArticle" extra,
     * defaults to false, and is passed on to ReadActivity.
     */
    private var gotArticle: Boolean = false
    /** Downloads still running that the reader waits for (the PDF and, with gotArticle, the articles). */
    private var downloadsLeft = 0

    /**
     * Builds a 66-frame AnimationDrawable (frames 0 to 65 inclusive, 100 ms each, so one cycle
     * lasts 6.6 s) and starts it as the background of the logo view; AnimationDrawable repeats by
     * default. It must run after setContentView, since the view is found by id.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun startLogoAnimation() {

        var frameAnimation = AnimationDrawable()

        for (i in 0..65){

            var applicationContext = this.applicationContext
            // Frames are found by name at runtime. If one is missing, getIdentifier returns 0 and
            // getDrawable throws Resources.NotFoundException.
            var res = applicationContext.resources.getDrawable(resources.getIdentifier("magazine_${i}_light", "drawable", packageName))

            frameAnimation.addFrame(res, 100)
        }

        var logoView = findViewById<ImageView>(IdRes.logo)
        logoView.background = frameAnimation
        frameAnimation.start()
    }

    /**
     * Hides the status bar and switches the action bar to logo mode with an up button. When the
     * title has a color, it also replaces the logo and tints the up arrow and the download
     * progress bar with that color.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setupActionBar() {
        //hide status bar
        val window: Window = window

        val decor: View = window.decorView
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        // use logo instead of text title
        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        //change color action bar
        println("titlecolor =" + issueTitle?.color.isNullOrEmpty() + issueTitle?.color)
        // Without a color the default action bar stays: no custom logo and no tint.
        if (issueTitle?.color.isNullOrEmpty()) {
            println("did return")
            return
        }

        //get logo based on title
        val logoSpe = "ic_" + issue?.title?.lowercase(Locale.getDefault())
        // The drawable name is "ic_" plus the lowercased issue title with spaces turned to
        // underscores, so "Daily News" gives ic_daily_news; a null title gives ic_null.
        val logoName = logoSpe.replace(" ", "_")
        println(logoSpe)
        val id = resources.getIdentifier(logoName, "drawable", packageName)
        println(id)
        println("action bar" + id)
        // getIdentifier returns 0 when no drawable has that name, and then nothing is tinted or
        // replaced.
        if(id!=0) {
            println("res id " + id)
            //back button color
            var backArrow = resources.getDrawable(DrawableIds.ic_arrow_back_black_24dp)
            // Color.parseColor throws IllegalArgumentException if the title color is not a
            // recognised color string.
            backArrow.setColorFilter(Color.parseColor(issueTitle?.color), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(backArrow)

            supportActionBar?.setDisplayShowCustomEnabled(true)
            val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with no parent; the view is then placed as the action bar custom view.
            val view: View = inflater.inflate(LayoutRes.logo, null)
            view.findViewById<ImageView>(IdRes.logo).setBackgroundResource(id)
            view.findViewById<ImageView>(IdRes.logo).background.setColorFilter(Color.parseColor(issueTitle?.color), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setCustomView(view)

            //change progressbar color
            val pb = findViewById<ProgressBar>(IdRes.Progressbardownload)
            // The activity layout must already be set so the progress bar can be found.
            pb.setProgressTintList(ColorStateList.valueOf(Color.parseColor(issueTitle?.color)))

        }
    }

    /**
     * Routes a finished download to the next screen by mode. Only one branch matches per call, and
     * each starts an activity and finishes this one, apart from the early returns.
     */
    override fun downloadCompleted(mode: DownloadFormat, archive: Boolean) {
        println(mode)
        // downloadsLeft is 0 after a cache hit or a single download, so the decrement gives -1 and
        // the reader opens at once. With two downloads it goes from 2 to 1 (wait), then from 1 to
        // 0 (open).
        if (mode == DownloadFormat.pdf) {
            // Leaving this screen would cancel a download still running, so the reader opens
            // once the last of them has completed.
            if (--downloadsLeft > 0) return
            val intent = Intent(this, ReadActivity::class.java).apply {
                putExtra("downloaded", true)
                putExtra("key", issueKey)
                putExtra("PKIssue", issue)
                putExtra("PKTitle", issueTitle)
                putExtra("gotArticle", gotArticle)
            }
            startActivity(intent)
            finish()
        }
        // Preview opens the reader in preview mode with gotArticle always false, and keeps no
        // counter.
        if (mode == DownloadFormat.preview) {
            val intent = Intent(this, ReadActivity::class.java).apply {
                putExtra("downloaded", true)
                putExtra("key", issueKey)
                putExtra("preview", true)
                putExtra("PKIssue", issue)
                putExtra("PKTitle", issueTitle)
                putExtra("gotArticle", false)
            }
            startActivity(intent)
            finish()
        }
        if (mode == DownloadFormat.article) {
            // The PDF came first; the articles follow, and their completion opens the table of
            // contents (leaving this screen would cancel a download still running).
            if (!archive) {
                // A completion with archive false requests the article download with the flag set
                // to true and keeps this screen open. A completion with archive true passes on to
                // the table of contents.
                Repository.downloadIssue(issue!!, DownloadFormat.article, DownloadFormat.article, true, this)
                return
            }
            // withPdf is always true here, since only archive true reaches this line.
            val intent = Intent(applicationContext, TocActivity::class.java).apply {
                putExtra("key", issue?.key)
                putExtra("withPdf", archive)
                putExtra("from", "TAG")
                putExtra("PKIssue", issue)
                putExtra("PKTitle", issueTitle)
            }
            startActivity(intent)
            finish()
        }
        // Audio hands over only the issue, its key and the title; no download counter applies.
        if (mode == DownloadFormat.audio) {
            val intent = Intent(this, AudioActivity::class.java).apply {
                println("audio ici" + issue?.title)
                putExtra("PKIssue", issue)
                putExtra("key", issue?.key)
                putExtra("PKTitle", issueTitle)
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Also called by onCreate when no issue was passed. It shows a French error toast, makes the
     * error text visible and closes the screen.
     */
    override fun downloadCompletedWithError(error: DownloadError) {
        println("Download error")
        Toast.makeText(this, "Une erreur est survenue lors du t\u00e9l\u00e9chargement", Toast.LENGTH_LONG).show()
        println(error.code)
        findViewById<TextView>(IdRes.tv_error).visibility = View.VISIBLE

        finish()
    }

    override fun downloadProgressUpdated(percentage: Float) {

        val pb = findViewById<ProgressBar>(IdRes.Progressbardownload)
        // The fraction is truncated, so 42.9 shows as 42.
        pb.progress = percentage.toInt()
        println("progresse : " + percentage.toInt())
        println("testo")
    }

    /**
     * Order matters: the layout must be set before the animation and the action bar look up views,
     * and the extras must be read before setupActionBar uses the title color.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("onCreate download activity")
        setContentView(LayoutRes.activity_download)

        startLogoAnimation()

        issueKey = intent.getStringExtra("key").orEmpty()
        gotArticle = intent.getBooleanExtra("gotArticle", gotArticle)
        println("article lib" + gotArticle)

        findViewById<TextView>(IdRes.tv_error).visibility = View.GONE

        issue = intent.getSerializableExtra("PKIssue") as? Issue
        issueTitle = intent.getSerializableExtra("PKTitle") as? Title
        println(issue?.title)
        println(!issue?.title.isNullOrEmpty())
        println("downalodd tce")
        println(issueTitle?.name)
        println(issueTitle?.name.isNullOrEmpty())
        if (issueTitle == null && !issue?.title.isNullOrEmpty()) {
            println("title nul or empty")
            println(issue?.title)
            issueTitle?.name = issue?.title.toString()
            issueTitle?.ref = issue?.title.toString()
        }

        // The "mode" extra is required. If it is missing or not a DownloadFormat, !! throws
        // NullPointerException and onCreate fails.
        downloadMode = (intent.getSerializableExtra("mode") as? DownloadFormat)!!

        println(downloadMode)

        println("download activity")
        println(issue?.key)
        println(issue?.title)
        println("pb title")
        println(issueTitle?.name)

        setupActionBar()

        // All three paths sit under filesDir/downloads/<issue key>. A null issue gives a folder
        // named null, but then the switch below is skipped.
        var pdfMode = File(
            filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key,
            "issue.pdf"
        )
        var previewMode = File(
            filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key,
            "issuepreview.pdf"
        )
        var articleMode = File(
            filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key + File.separator + "articles"
        )

        println("pdf mode")
        println(articleMode.exists())
        println(pdfMode.exists())
        println(pdfMode.absolutePath)
        println(articleMode.absolutePath)
        // let returns a non-null Unit here, so the elvis error call runs only when issue is null.
        issue?.let {
            when (downloadMode) {
                DownloadFormat.pdf -> {
                    // In the cached case downloadsLeft is still 0, so downloadCompleted opens the
                    // reader right away.
                    if (articleMode.exists() && pdfMode.exists()) {
                        println("pdf mode")
                        println(articleMode.exists())
                        println(pdfMode.exists())
                        downloadCompleted(DownloadFormat.pdf, true)
                    } else {
                        // Both downloads share this listener. The second completion to reach
                        // downloadCompleted starts the next screen and finishes this one.
                        if (gotArticle) {
                            downloadsLeft = 2
                            Repository.downloadIssue(
                                issue!!,
                                DownloadFormat.pdf,
                                DownloadFormat.pdf,
                                false,
                                this
                            )
                            Repository.downloadIssue(
                                issue!!,
                                DownloadFormat.article,
                                DownloadFormat.pdf,
                                true,
                                this
                            )
                        } else {
                            // Without articles only the PDF matters. downloadsLeft stays 0, so the
                            // first completion opens the reader.
                            if (pdfMode.exists()) {
                                downloadCompleted(DownloadFormat.pdf,false)
                            } else{
                                Repository.downloadIssue(
                                    issue!!,
                                    DownloadFormat.pdf,
                                    DownloadFormat.pdf,
                                    false,
                                    this
                                )
                            }

                        }

                    }
                }
                DownloadFormat.preview -> {
                    // Preview uses a separate file, issuepreview.pdf, so a full PDF on disk does
                    // not count.
                    if (previewMode.exists()) {
                        downloadCompleted(DownloadFormat.preview, true)
                    } else {
                        Repository.downloadIssue(
                            issue!!,
                            DownloadFormat.preview,
                            DownloadFormat.preview,
                            false,
                            this
                        )
                    }
                }
                DownloadFormat.article -> {
                    // Article mode needs the PDF as well as the articles, so on a miss it requests
                    // the PDF, then the articles.
                    if (articleMode.exists() && pdfMode.exists()) {
                        println("articel mode")
                        println(articleMode.exists())
                        println(pdfMode.exists())
                        // On a hit, downloadCompleted gets archive true and goes straight to the
                        // table of contents.
                        downloadCompleted(DownloadFormat.article, true)
                    } else {
                        Repository.downloadIssue(
                            issue!!,
                            DownloadFormat.pdf,
                            DownloadFormat.article,
                            false,
                            this
                        )
                    }
                }
                DownloadFormat.audio -> {
                    // The audio cache check looks at the articles folder, not at any audio file.
                    if (articleMode.exists()) {
                        downloadCompleted(DownloadFormat.audio, false)
                    } else {
                        Repository.downloadIssue(
                            issue!!,
                            DownloadFormat.audio,
                            DownloadFormat.audio,
                            true,
                            this
                        )
                    }
                }
                else -> {
                }
            }
        }?: downloadCompletedWithError(DownloadError(ErrorCode.apiError,getString(StringResourceIds.APIError)))
    }

    /**
     * Clears whatever the superclass added and returns true, so the menu is shown empty.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menu?.clear()
        return true
    }

    override fun onStop(){
        super.onStop()
        println("onstop")
    }
    /**
     * Runs on every destruction, including the finish() after a successful handoff and after the
     * error path, so cancelDownload is called with the issue key each time.
     */
    override fun onDestroy(){
        super.onDestroy()
        println("ondest")
        issue?.key?.let{
            Repository.cancelDownload(it)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        return when (item.itemId){
            // Up finishes the screen, which through onDestroy cancels a running download. Every
            // item is reported as handled.
            android.R.id.home -> {
                finish()
                true
            }
            else -> true
        }
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }

}
