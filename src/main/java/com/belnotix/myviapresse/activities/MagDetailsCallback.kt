package com.belnotix.myviapresse.activities

import com.belnotix.myviapresse.models.MagDetails
import com.belnotix.myviapresse.network.ServiceGenerator
import com.belnotix.myviapresse.utils.prefs.Session

class MagDetailsCallback(val activity: DetailsActivity, val bindArchives: Boolean, val id: String) : ServiceGenerator.Companion.RetrofitCallBack<MagDetails> {

    override fun failed() {}

    /**
     * Logged-in users on a "lib" entry fetch archives first, and ArchivesCallback binds. Every
     * other case binds here, and only if details and an issue exist. The description shown is
     * the one the details carry.
     */
    override fun succeed(details: MagDetails?) {
        val mag = details
        if (mag != null) activity.fillIssue(mag, id)
        if (mag?.description != null) activity.pkIssue?.desc = mag.description
        if (Session.isLoggedIn()) {
            if (activity.type == "lib") {
                ServiceGenerator.getArchive(id, 0, ArchivesCallback(this, mag))
            } else if (mag != null && activity.pkIssue != null) {
                activity.bindDetails(activity.pkIssue!!, bindArchives)
            }
        } else if (mag != null && activity.pkIssue != null) {
            activity.bindDetails(activity.pkIssue!!, bindArchives)
        }
    }
}
