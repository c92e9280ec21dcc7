/*
 * On a billing stream error, hides the purchase progress and reports the error message, if one
 * exists, with code 0.
 */
package com.belnotix.myviapresse.activities

import io.reactivex.functions.Consumer

class BillingErrorHandler<T>(val activity: DetailsActivity, val subscription: Boolean) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        activity.togglePurchaseProgress(false)
        e.message?.let { activity.unknownError(0, it) }
    }
}
