/*
 * Dialog button handler that calls discoverMag on the object four parent links above it.
 */
package com.belnotix.myviapresse.activities

import android.content.DialogInterface

class SetupDiscoverDialogListener(val parent: SetupDialogListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        parent.parent.parent.parent.discoverMag()
    }
}
