/*
 * Receives the result of the AppSession.addIssue call that DiscoverMagCheckRunnable makes, and
 * reaches the screen through owner.parent.activity. On failure it shows the error, hides the
 * progress bar and restores the add icon. A forbiddenAddIssue code also stores a new check date.
 * On success, if a user is signed in, it logs an analytics event, confirms with a toast, stores
 * the next check date and switches the screen to library mode for the issue.
 */
package com.belnotix.myviapresse.activities

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.api.DownloadError
import app.api.ErrorCode
import app.api.Issue
import app.api.ResultCallback
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.Analytics
import com.belnotix.myviapresse.utils.extensions.KauException
import com.belnotix.myviapresse.utils.prefs.Session
import es.dmoral.toasty.Toasty

/** Handles the result of discovering an issue. */
class DiscoverResultCallback(private val magIssue: Issue, private val owner: DiscoverMagCheckRunnable) : ResultCallback<Any?, DownloadError> {

    override fun failed(error: DownloadError?) {

        println("failed erro desc")
        println(error?.getDescription())
        // View changes are posted with runOnUiThread so they run on the main thread whichever
        // thread calls back.
        owner.parent.activity.runOnUiThread {
            error?.let { owner.parent.activity.showError(it.getDescription()) }
            owner.parent.activity.findViewById<ProgressBar>(R.id.primary_progress).visibility = View.GONE
            owner.parent.activity.findViewById<ImageButton>(R.id.primary_btn)?.let {
                val drawable = ContextCompat.getDrawable(owner.parent.activity, R.drawable.ic_add) ?: throw KauException("Drawable with id ${R.drawable.ic_add} not found")
                it.setImageDrawable(drawable)
            }
        }

        // This check runs on the calling thread, outside runOnUiThread. It passes countDownValue
        // minus one, so a value of 7 is saved as 6.
        if (error?.getCode() == ErrorCode.forbiddenAddIssue) {
            owner.parent.activity.saveNextCheckDateInMilliseconds(owner.parent.activity.countDownValue - 1)
        }

    }

    override fun succeed(data: Any?) {

        println("succeed")
        println(data)

        val user = Session.getUser()

        // With no session user the method does nothing, so the progress bar stays visible and the
        // screen does not switch.
        if (user != null) {
            Analytics.INSTANCE.add("discover", Analytics.JaltabexParameters(null, magIssue.name, owner.parent.activity.magId, magIssue.sku, user.firstName, user.lastName, user.email, null, null, null, null, null, null, null, null, null))

            owner.parent.activity.runOnUiThread {
                owner.parent.activity.findViewById<ProgressBar>(R.id.primary_progress).visibility = View.GONE
                Toasty.success(owner.parent.activity, String.format(owner.parent.activity.getString(R.string.WeeklyTokenUsed), owner.parent.activity.magDetails?.getName()), Toast.LENGTH_SHORT, true).show()
                owner.parent.activity.saveNextCheckDateInMilliseconds(owner.parent.activity.countDownValue - 1)
                // pkIssue is forced non-null here and throws if the activity has no issue key.
                owner.parent.activity.switchToLib(owner.parent.activity.pkIssue!!.key)
            }

        }

    }

}
