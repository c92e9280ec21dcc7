// Stand-in for RxBilling's com.gen.rxbilling.client.RxBillingImpl (betterme-dev RxBilling,
// published on JitPack only). There is no Play Store here, so it answers unpaid: every billing
// flow ends in a Failed update (BILLING_UNAVAILABLE, 3) with no purchase, and consuming fails.
package com.gen.rxbilling.client;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.gen.rxbilling.connection.BillingClientFactory;

import java.util.Collections;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

public class RxBillingImpl implements RxBilling {
    private static final int BILLING_UNAVAILABLE = 3;
    private final PublishProcessor<PurchasesUpdate> updates = PublishProcessor.create();

    public RxBillingImpl(BillingClientFactory billingFactory) {
    }

    @Override
    public Flowable<PurchasesUpdate> observeUpdates() {
        return updates;
    }

    @Override
    public Completable launchFlow(Activity activity, BillingFlowParams params) {
        return Completable.fromAction(() ->
                updates.onNext(new PurchasesUpdate.Failed(BILLING_UNAVAILABLE, Collections.emptyList())));
    }

    @Override
    public Completable consumeProduct(String purchaseToken) {
        return Completable.error(new IllegalStateException("Billing unavailable"));
    }
}
