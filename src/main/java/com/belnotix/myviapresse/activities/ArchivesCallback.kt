/*
 * Stores the non-null entries of a fetched archive list on the magazine, then has the details
 * screen bind its current issue with the parent callback's archives flag.
 */
package com.belnotix.myviapresse.activities

import com.belnotix.myviapresse.models.MagDetails
import com.belnotix.myviapresse.network.ServiceGenerator

class ArchivesCallback(val parent: MagDetailsCallback, val mag: MagDetails?) : ServiceGenerator.Companion.RetrofitCallBack<ArrayList<MagDetails>> {

    override fun failed() {}

    override fun succeed(list: ArrayList<MagDetails>?) {
        // A null list still yields an empty archive list.
        val arr = ArrayList<MagDetails>()
        list?.let {
            for (mag in it) {
                if (mag != null) {
                    arr.add(mag)
                }
            }
        }
        mag?.archives = arr
        if (mag != null && parent.activity.pkIssue != null) {
            parent.activity.bindDetails(parent.activity.pkIssue!!, parent.bindArchives)
        }
    }
}
