/*
 * Opens the reader once the open animation ends, but only when magazine details are loaded or, for
 * a local open, a downloaded magazine exists. It logs open and read analytics, then starts the
 * download activity with the current issue and title: as a preview for discover entries, as a PDF
 * for all others.
 */
package com.belnotix.myviapresse.activities

import android.content.Intent
import app.api.DownloadFormat
import com.belnotix.myviapresse.utils.Analytics
import com.belnotix.myviapresse.utils.Analytics.JaltabexParameters
import com.belnotix.myviapresse.utils.prefs.Session
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity

class OpenReaderEndAction(val parent: OpenReaderAnimation) : Runnable {
    override fun run() {

        if (parent.activity.magDetails != null || (parent.local && parent.activity.downloadedMag != null)) {
            // Discover entries skip the open-reader analytics call but still log the read event
            // when a user is signed in.
            if (parent.activity.type != "discover") {
                parent.activity.openReaderAnalytics(parent.activity.magDetails?.name, parent.activity.magDetails?.key)
            }

            // The read event carries the magazine name, key and sku plus the user's first name,
            // last name and email.
            Session.user?.let {
                Analytics.INSTANCE.add("read", JaltabexParameters(null, parent.activity.magDetails?.name, parent.activity.magDetails?.key, parent.activity.magDetails?.sku, null, null, null, it.firstName, it.lastName, it.email, null, null, null, null, null, null))
            }

            println("open reader")
            println("local")
            println(parent.activity.pkIssue?.title)
            println(parent.activity.pkIssue?.desc)
            println(parent.activity.type)
            println("title " + parent.activity.title?.name + parent.activity.title?.color)

            // Preview mode also sets the preview extra to true.
            if (parent.activity.type == "discover") {
                val pressIntent = Intent(parent.activity.applicationContext, DownloadActivity::class.java)
                pressIntent.putExtra("gotArticle", false)
                pressIntent.putExtra("mode", DownloadFormat.preview)
                pressIntent.putExtra("PKIssue", parent.activity.pkIssue)
                pressIntent.putExtra("PKTitle", parent.activity.title)
                pressIntent.putExtra("preview", true)
                parent.activity.startActivity(pressIntent)
            } else {
                // Every non-discover type, downloaded included, opens the full PDF.
                val pressIntent = Intent(parent.activity.applicationContext, DownloadActivity::class.java)
                pressIntent.putExtra("gotArticle", false)
                pressIntent.putExtra("mode", DownloadFormat.pdf)
                pressIntent.putExtra("PKIssue", parent.activity.pkIssue)
                pressIntent.putExtra("PKTitle", parent.activity.title)

                parent.activity.startActivity(pressIntent)


                println(parent.activity.type)
                if (parent.activity.type == "downloaded") {
                }
            }

        }
    }
}
