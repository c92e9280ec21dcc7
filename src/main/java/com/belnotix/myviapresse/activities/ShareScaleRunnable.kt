/*
 * Second half of the share press: it scales share_btn back to full size over 75 ms, then picks an
 * action from the activity's type. For catalog or buy items that have both in-app and
 * subscription, it starts an order instead of sharing. Downloaded items do nothing. Every other
 * type builds a send intent with text and an optional cover, logs a share event to Answers and to
 * the activity's own analytics, and opens a chooser.
 */
package com.belnotix.myviapresse.activities

import android.content.Intent
import android.widget.ImageButton
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ShareEvent
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.extensions.scaleXY

internal class ShareScaleRunnable(private val outer: ShareClickListener) : Runnable {
    override fun run() {
        val shareBtn : ImageButton = outer.outer.findViewById(R.id.share_btn)
        shareBtn.animate().scaleXY(1.0f).setDuration(75).withEndAction {
            if ((outer.outer.type == "catalog" || outer.outer.type == "buy")
                    && (outer.outer.hasInApp && outer.outer.hasSubscription)) {
                outer.outer.order(false)
            } else if (outer.outer.type != "downloaded") {
                // Library items are identified by magDetails?.key, and all others by magId.
                val shareMagId = if ("lib" == outer.outer.type) outer.outer.magDetails?.key else outer.outer.magId
                val share = Intent(Intent.ACTION_SEND)
                val appTitle = outer.outer.getString(R.string.share)
                val chooser = Intent.createChooser(share, appTitle)
                Answers.getInstance().logShare(ShareEvent()
                        .putMethod("App")
                        .putContentName(outer.outer.magDetails?.name + " Nº" + outer.outer.magDetails?.number)
                        .putContentType("Cover")
                        .putContentId(shareMagId))
                val appName: String = String.format(outer.outer.getString(R.string.share_text), outer.outer.magDetails?.name)
                share.putExtra(Intent.EXTRA_TEXT, appName)
                share.type = "message/rfc822"
                // The cover stream is attached only when currentCover is set; otherwise the share
                // carries text alone.
                if (outer.outer.currentCover != null) {
                    share.putExtra(Intent.EXTRA_STREAM, outer.outer.getLocalBitmapUri(outer.outer.currentCover!!))
                }
                outer.outer.shareAnalytics()
                outer.outer.startActivity(chooser)
            }
        }
    }
}
