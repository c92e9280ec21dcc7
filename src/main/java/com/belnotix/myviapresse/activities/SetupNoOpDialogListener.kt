/*
 * Dialog button handler with an empty body, for buttons that only close.
 */
package com.belnotix.myviapresse.activities

import android.content.DialogInterface

object SetupNoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
