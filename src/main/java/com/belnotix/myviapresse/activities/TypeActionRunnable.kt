/*
 * Runs the primary action for DetailsActivity once the press animation ends, chosen by the
 * activity's type string, which it reaches through two outer links. Buy and catalog start an
 * order, discover asks logged-in users to confirm spending a token, and lib and downloaded open
 * the reader. Any other type does nothing.
 */
package com.belnotix.myviapresse.activities

import android.app.AlertDialog
import android.content.Intent
import android.widget.ImageButton
import android.widget.Toast
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.prefs.Session
import lib.toast.core.ToastMaker

internal class TypeActionRunnable(val outer: ScaleUpRunnable) : Runnable {
    override fun run() {
        when (outer.outer.outer.type) {
            "buy", // buy does the same thing as order
            "catalog" -> outer.outer.outer.order(outer.outer.outer.hasSubscription)
            "discover" -> if (Session.isLoggedIn()) {
                // checkUserToken decides whether the dialog appears; when it is false, a toast
                // says the token was already used and nothing else happens.
                if (outer.outer.outer.checkUserToken) {
                    val builder = AlertDialog.Builder(outer.outer.outer, R.style.AlertDialogTheme)
                    builder
                            .setTitle(String.format(outer.outer.outer.getString(
                                    R.string.confirmation_title), outer.outer.outer.magDetails?.name))
                            .setMessage(R.string.use_weekly_token)
                            .setNegativeButton(R.string.cancel, CancelClickListener)
                            .setPositiveButton(R.string.discover, DiscoverClickListener(this))
                            .show()
                } else {
                    ToastMaker.makeText(outer.outer.outer, outer.outer.outer.getString(
                                    R.string.already_use_token), Toast.LENGTH_SHORT,
                            true).show()
                }
            } else {
                // Users who are not logged in are sent to LoginActivity without any dialog.
                val intent = android.content.Intent(outer.outer.outer, LoginActivity::class.java)
                outer.outer.outer.startActivity(intent)
            }
            "lib" -> {
                val primaryButton = outer.outer.outer.findViewById<ImageButton>(R.id.primary_btn)
                // lib passes the activity's isDownloaded flag, while downloaded always passes
                // true.
                outer.outer.outer.openReader(primaryButton, outer.outer.outer.isDownloaded)
            }
            "downloaded" -> {
                val btnOpen = outer.outer.outer.findViewById<ImageButton>(R.id.primary_btn)
                outer.outer.outer.openReader(btnOpen, true)
            }
        }
    }
}
