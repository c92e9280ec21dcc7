/*
 * Builds an ArchiveItem.Config with an issue and a click handler. When the clicked item carries
 * details, the handler shows its cover, reloads the screen's details for its key and scrolls the
 * suggestions list to the item. A click with null details does nothing.
 */
package com.belnotix.myviapresse.activities

import androidx.recyclerview.widget.RecyclerView
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.adapters.ArchiveItem
import com.belnotix.myviapresse.models.MagDetails

/** Configures an archive item so that a click loads the clicked issue's details. */
class BindThumbnailsAction(private val details: MagDetails, private val activity: DetailsActivity) : Function1<ArchiveItem.Config, Unit> {

    override fun invoke(config: ArchiveItem.Config) {
        config.itemClick = { i, magDetails ->
            if (magDetails != null) {
                activity.bindCover(magDetails.getCoverUrl(800))
                // false is passed through to getDetails unchanged; its effect lies in
                // DetailsActivity.
                activity.getDetails(magDetails.key, false)
                // i is the clicked item's position in the suggestions list, so the list scrolls
                // until that item is visible.
                activity.findViewById<RecyclerView>(R.id.suggestions).smoothScrollToPosition(i)
            }
        }

        config.mag = details
    }

}
