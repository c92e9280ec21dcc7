/*
 * Fills the details screen from an Issue and sets up the action buttons according to the string in
 * activity.type. In "lib" mode it checks whether a downloads folder for the issue exists and makes
 * the secondary button remove or download. In "discover" mode it compares
 * Session.nextUserTokenCheck with the clock to either show a countdown over the primary button or
 * set activity.checkUserToken. In "buy" and "catalog" modes it clears the primary button image. It
 * then writes the title, subtitle and description and hides the progress bar. Last, it registers
 * TvTextLayoutListener, which uses the public activity field to limit the description's lines
 * after layout.
 */
package com.belnotix.myviapresse.activities

import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.Issue
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.CustomTextView
import com.belnotix.myviapresse.utils.FormatUtils
import com.belnotix.myviapresse.utils.extensions.KauException
import com.belnotix.myviapresse.utils.prefs.Session
import java.io.File

/** Fills the details screen with the given issue and sets up the buttons for the current mode. */
class BindDetailsRunnable(public val activity: DetailsActivity, public val mag: Issue) : Runnable {

    override fun run() {

        if (activity.type == "lib") {

            // The issue is taken as downloaded only when the folder filesDir/downloads/<pkIssue
            // key> exists; no other check is made.
            val path = File(activity.filesDir.absolutePath + File.separator + "downloads" + File.separator + activity.pkIssue?.key)
            println(path.absolutePath)
            println("in bien details")

            // The existing folder is passed to DeleteDownloadClickListener, so a tap on the bin
            // button deletes this same path.
            if (path.exists()) {
                activity.isDownloaded = true
                activity.findViewById<ImageButton>(R.id.secondary_btn)?.setImageResource(R.drawable.ic_bin)
                activity.findViewById<ImageButton>(R.id.secondary_btn)?.setOnClickListener(DeleteDownloadClickListener(this, path))
                activity.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = activity.getString(R.string.remove)
            } else {
                activity.isDownloaded = false
                activity.type = "lib"
                activity.findViewById<ImageButton>(R.id.secondary_btn)?.let {
                    // A missing drawable raises KauException instead of leaving the button with
                    // its old image.
                    val drawable = ContextCompat.getDrawable(activity, R.drawable.ic_download) ?: throw KauException("Drawable with id ${R.drawable.ic_download} not found")
                    it.setImageDrawable(drawable)
                }
                activity.findViewById<CustomTextView>(R.id.secondary_btn_label)?.text = activity.getString(R.string.download)
            }

        } else if (activity.type == "discover") {

            println("icila")

            println(System.currentTimeMillis())
            println(Session.nextUserTokenCheck)

            // A stored check time later than now, for example now plus 60000 ms, shows the
            // countdown and sets checkUserToken to false. A null or past time sets checkUserToken
            // to true and draws nothing.
            if (Session.nextUserTokenCheck != null && Session.nextUserTokenCheck!! > System.currentTimeMillis()) {
                println("sup")

                val textView = TextView(activity)
                // Right padding is set to 0 while the other three sides get the default padding.
                activity.findViewById<ImageButton>(R.id.primary_btn).setPadding(DetailsActivity.BUTTON_DEFAULT_PADDING, DetailsActivity.BUTTON_DEFAULT_PADDING, 0, DetailsActivity.BUTTON_DEFAULT_PADDING)
                activity.findViewById<ImageButton>(R.id.primary_btn).setImageResource(R.drawable.waiting)
                // The countdown is a plain TextView showing activity.countDownValue, styled here
                // in code rather than taken from a layout.
                textView.text = activity.countDownValue.toString()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(R.dimen.countdown_text_size))
                textView.setTypeface(null, android.graphics.Typeface.BOLD)
                textView.setTextColor(ContextCompat.getColor(activity, R.color.white))

                // View elevation exists only from API 21, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.elevation = DetailsActivity.COUNTDOWN_DEFAULT_ELEVATION
                }

                // Centre gravity in FrameLayout params places the number over the middle of the
                // primary button inside primary_button_frame.
                textView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

                activity.findViewById<FrameLayout>(R.id.primary_button_frame).addView(textView)
                activity.checkUserToken = false

            } else activity.checkUserToken = true

        } else if (activity.type == "buy" || activity.type == "catalog") {
            // Resource id 0 clears the primary button's image.
            activity.findViewById<ImageButton>(R.id.primary_btn).setImageResource(0)
        }

        println("disco nunu")

        println(mag.getDesc())
        val maytext = mag.getDesc();

        // The description is HTML and goes through FormatUtils.fromHtml before display.
        activity.findViewById<CustomTextView>(R.id.tv_text)?.text = FormatUtils.fromHtml(maytext)
        activity.findViewById<CustomTextView>(R.id.tv_text).visibility = View.VISIBLE
        activity.findViewById<CustomTextView>(R.id.tv_title).text = mag.getName()

        // getDate is checked for null before the !! so that getDateTime is only called with a
        // date.
        val formatDate = if (mag.getDate() != null) {
            activity.getDateTime(mag.getDate()!!)
        } else null

        // The subtitle reads "Nº", the issue number, a space and the formatted date, for example
        // "Nº12 " followed by the date.
        activity.findViewById<CustomTextView>(R.id.tv_subtitle).text = "N\u00ba" + mag.getNumber() + " " + formatDate

        // The progress bar is hidden only once title, subtitle and text have their content.
        activity.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
        activity.findViewById<CustomTextView>(R.id.tv_title)?.visibility = View.VISIBLE
        activity.findViewById<CustomTextView>(R.id.tv_subtitle)?.visibility = View.VISIBLE

        if (activity.type == "lib") {
            activity.findViewById<CustomTextView>(R.id.tv_text)?.visibility = View.GONE
        } else {
            activity.findViewById<CustomTextView>(R.id.tv_text)?.visibility = View.VISIBLE
        }

        activity.findViewById<CustomTextView>(R.id.tv_text)?.visibility = View.VISIBLE
        // The line limit cannot be computed yet because tv_text has no height until layout, so the
        // work is handed to a listener that runs after layout.
        activity.findViewById<CustomTextView>(R.id.tv_text)?.viewTreeObserver?.addOnGlobalLayoutListener(TvTextLayoutListener(this))
    }
}
