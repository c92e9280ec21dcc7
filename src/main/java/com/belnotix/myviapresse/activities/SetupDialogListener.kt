package com.belnotix.myviapresse.activities

import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Wires the weekly-token dialog's buttons when it shows: discover (SetupDiscoverDialogListener)
 * and cancel (SetupNoOpDialogListener). The dialog belongs to a tap (parent) on a screen
 * (parent.parent), which leads back to the DetailsActivity (parent.parent.parent).
 */
class SetupDialogListener(val parent: Dialog) : DialogInterface.OnShowListener {

    /** The screen whose primary button was tapped. */
    class Screen(val parent: DetailsActivity)

    /** The confirmation dialog opened by that tap. */
    class Dialog(val parent: Screen)

    override fun onShow(dialog: DialogInterface?) {
        (dialog as? AlertDialog)?.let {
            it.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { _ ->
                SetupDiscoverDialogListener(this).onClick(it, DialogInterface.BUTTON_POSITIVE)
                it.dismiss()
            }
            it.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener { _ ->
                SetupNoOpDialogListener.onClick(it, DialogInterface.BUTTON_NEGATIVE)
                it.dismiss()
            }
        }
    }
}
