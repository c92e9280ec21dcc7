// Stand-in for RxBilling's com.gen.rxbilling.client.RxBilling (betterme-dev RxBilling, published
// on JitPack only): Google Play Billing as Rx streams.
package com.gen.rxbilling.client;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;

import io.reactivex.Completable;
import io.reactivex.Flowable;

public interface RxBilling {
    Flowable<PurchasesUpdate> observeUpdates();

    Completable launchFlow(Activity activity, BillingFlowParams params);

    Completable consumeProduct(String purchaseToken);
}
