/*
 * Handles each purchase in a billing update: shows progress, then either consumes a one-off
 * product and records it through the consume action, or logs and records a subscription directly
 * with code 1.
 */
package com.belnotix.myviapresse.activities

import com.gen.rxbilling.client.PurchasesUpdate
import io.reactivex.functions.Consumer

class PurchaseUpdateHandler<T>(val activity: DetailsActivity) : Consumer<PurchasesUpdate> {

    override fun accept(update: PurchasesUpdate) {
        for (purchase in update.purchases) {
            activity.togglePurchaseProgress(true)


            println("rxbillingstart")
            println(activity.magDetails?.type)
            println(purchase.toString())
            println(purchase)
            println(purchase.skus)
            // Purchases that are not subscriptions are consumed before being recorded
            if (!purchase.skus.contains("subscription") && !purchase.toString().contains("subscription")) {
                // Consume errors hide progress and report the message with code 0.
                activity.disposable.add(activity.rxBilling.consumeProduct(purchase.purchaseToken).subscribe(ConsumeSuccessAction(purchase, this), Consumer<Throwable> { throwable ->

                    activity.togglePurchaseProgress(false)

                    throwable.message?.let { activity.unknownError(0, it) }

                }))
            } else {
                activity.inAppAnalytics("checkout", "adl", purchase.orderId)

                activity.purchase(1, purchase)
            }
        }
    }
}
