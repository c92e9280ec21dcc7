package com.belnotix.myviapresse.activities

import app.api.AppSession

/** Adds the current issue through the session when both the details and the issue are known. */
class DiscoverMagCheckRunnable(val parent: DiscoverMagRunnable) : Runnable {

    override fun run() {

        // Without magDetails or pkIssue, nothing is sent and no callback runs.
        val magIssue = parent.activity.magDetails ?: return

        parent.activity.pkIssue?.let {
            AppSession.companion.addIssue(it, parent.activity.title ?: return, DiscoverResultCallback(magIssue, this))
        }

    }
}
