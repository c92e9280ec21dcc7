/*
 * Confirms an order from a dialog: signed-in users go straight to billing; others see a second
 * dialog offering login.
 */
package com.belnotix.myviapresse.activities

import android.app.AlertDialog
import android.content.DialogInterface
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.utils.prefs.Session

class OrderConfirmListener(val activity: DetailsActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (Session.isLoggedIn()) {
            activity.launchBilling(true)
        } else {
            // The login redirect sits on the negative button, labelled with the positive-button
            // text, and the no-op handler on the positive one.
            AlertDialog.Builder(activity)
                    .setTitle(R.string.popin_sub_not_logged_title)
                    .setMessage(R.string.popin_sub_not_logged_desc)
                    .setPositiveButton(R.string.dialog_negative_button, OrderNegativeNoOpListener)
                    .setNegativeButton(R.string.dialog_positive_button, LoginRedirectListener(this))
                    .create().show()

        }
    }
}
