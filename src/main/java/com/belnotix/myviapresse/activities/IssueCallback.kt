/*
 * Receives an issue fetch result, copies its description onto the screen's current issue and binds
 * it; failures are only printed.
 */
package com.belnotix.myviapresse.activities

import app.api.DownloadError
import app.api.Issue
import app.api.ResultCallback

class IssueCallback(val letIssue: Issue, val activity: DetailsActivity, val bindArchives: Boolean, val id: String) : ResultCallback<Issue, DownloadError> {

    override fun failed(error: DownloadError?) {
        println("failed")
        println(error?.description)
    }

    override fun succeed(issue: Issue?) {
        println("succeed")
        println(issue)
        println(issue?.desc)
        // Needs pkIssue set before the result arrives; a null issue stores the text "null".
        activity.pkIssue!!.desc = issue?.desc.toString()
        println(activity.pkIssue?.title)
        if (issue != null) {
            activity.bindDetails(activity.pkIssue!!, bindArchives)
        }
    }

}
