package com.belnotix.myviapresse.activities

import android.content.DialogInterface

/**
 * Confirm button of the weekly-token dialog: the issue is discovered with the token.
 */
internal class DiscoverClickListener(val outer: TypeActionRunnable) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.outer.outer.outer.discoverMag()
    }
}
