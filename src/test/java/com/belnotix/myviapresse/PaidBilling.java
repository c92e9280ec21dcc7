/*
 * Robolectric shadow of RxBillingImpl that replaces launchFlow and consumeProduct. A launched flow
 * pushes a single successful PurchasesUpdate into the real object's update stream. Consumption
 * completes at once, so a purchase can be bought and consumed with no billing service.
 */
package com.belnotix.myviapresse;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.gen.rxbilling.client.PurchasesUpdate;
import com.gen.rxbilling.client.RxBillingImpl;

import java.util.Collections;

import io.reactivex.Completable;
import io.reactivex.processors.PublishProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Tests only: the billing stand-in set to paid; a flow ends in one purchase, which consumes. */
@Implements(RxBillingImpl.class)
public class PaidBilling {
    /**
     * The shadowed instance itself, used to reach the update stream that subscribers of
     * observeUpdates() listen on.
     */
    @RealObject
    private RxBillingImpl billing;

    @Implementation
    protected Completable launchFlow(Activity activity, BillingFlowParams params) {
        // fromAction defers the push until the returned Completable is subscribed, not when
        // launchFlow is called.
        return Completable.fromAction(() -> {
            // The current time goes into the order id and token. For example, at 1000 ms they
            // become GPA.test-1000 and token-1000, so flows in separate milliseconds give distinct
            // purchases.
            long now = System.currentTimeMillis();
            // The cast assumes observeUpdates() returns a PublishProcessor. Response code 0 is the
            // billing library's OK.
            String json = "{\"orderId\":\"GPA.test-" + now + "\",\"productId\":\"issue\",\"purchaseTime\":" + now
                    + ",\"purchaseToken\":\"token-" + now + "\",\"purchaseState\":0}";
            ((PublishProcessor<PurchasesUpdate>) billing.observeUpdates())
                    .onNext(new PurchasesUpdate.Success(0, Collections.singletonList(new Purchase(json, "test"))));
        });
    }

    @Implementation
    protected Completable consumeProduct(String purchaseToken) {
        // Consumes without any work, so any token succeeds.
        return Completable.complete();
    }
}
