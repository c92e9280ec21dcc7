package com.belnotix.myviapresse.activities

import com.belnotix.myviapresse.adapters.ThumbItem
import com.belnotix.myviapresse.models.DownloadedMag

/** Shows the cover of the clicked downloaded issue. */
class ThumbItemClickAction(private val owner: ThumbConfigAction, private val config: ThumbItem.Config) : Function2<Int, DownloadedMag?, Unit> {

    override fun invoke(position: Int, mag: DownloadedMag?) {
        // The check is on the config's issue, not on mag. mag must be non-null whenever the config
        // holds an issue, or the !! throws.
        if (config.getMag() != null)
            owner.activity.bindCover(mag?.getCoverPath()!!)
    }

}
