package com.belnotix.myviapresse.activities

import android.content.DialogInterface

/**
 * Cancel button of the weekly-token dialog: only closes the dialog.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
