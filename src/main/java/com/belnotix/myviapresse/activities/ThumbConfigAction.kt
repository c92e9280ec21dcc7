/*
 * Sets up a ThumbItem.Config with the first downloaded issue and a click action that reads that
 * config back to decide whether to show a cover.
 */
package com.belnotix.myviapresse.activities

import com.belnotix.myviapresse.adapters.ThumbItem
import com.belnotix.myviapresse.models.DownloadedMag

/** Configures a thumbnail item with the first downloaded issue. */
class ThumbConfigAction(val activity: DetailsActivity, private val first: DownloadedMag?) : Function1<ThumbItem.Config, Unit> {

    override fun invoke(config: ThumbItem.Config) {
        // The click action gets both this action and the config, so it can reach the activity and
        // check the config's issue when clicked.
        config.setItemClick(ThumbItemClickAction(this, config))
        config.setMag(first)
    }

}
