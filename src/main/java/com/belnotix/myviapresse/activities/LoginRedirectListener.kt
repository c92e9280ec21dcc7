/*
 * Dialog button handler that opens the login screen from the activity held by the parent
 * order-confirm listener.
 */
package com.belnotix.myviapresse.activities

import android.content.DialogInterface
import android.content.Intent

class LoginRedirectListener(val parent: OrderConfirmListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val loginIntent = Intent(parent.activity, LoginActivity::class.java)
        parent.activity.startActivity(loginIntent)
    }
}
