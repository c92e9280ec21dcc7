/*
 * After a product is consumed, logs the checkout event with the order id, then records the
 * purchase with code 0.
 */
package com.belnotix.myviapresse.activities

import com.android.billingclient.api.Purchase
import io.reactivex.functions.Action

class ConsumeSuccessAction(val purchase: Purchase, val parent: PurchaseUpdateHandler<*>) : Action {

    override fun run() {
        parent.activity.inAppAnalytics("checkout", "van", purchase.orderId)
        parent.activity.purchase(0, purchase)
    }
}
