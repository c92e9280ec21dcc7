/*
 * A shared singleton dialog click listener that ignores every click it gets.
 */
package com.belnotix.myviapresse.activities

import android.content.DialogInterface

internal object NoOpDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // nop
    }
}
