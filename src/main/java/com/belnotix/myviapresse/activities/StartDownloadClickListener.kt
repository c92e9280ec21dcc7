/*
 * Click listener set after a local delete; it reaches DetailsActivity through two outer links and
 * starts the download.
 */
package com.belnotix.myviapresse.activities

import android.view.View

internal class StartDownloadClickListener(private val outer: DeleteLocalClickListener): View.OnClickListener {
    override fun onClick(view: View) {
        outer.outer.outer.startDownload()
    }
}
