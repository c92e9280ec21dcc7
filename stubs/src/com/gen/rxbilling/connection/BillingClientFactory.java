// Stand-in for RxBilling's com.gen.rxbilling.connection.BillingClientFactory (betterme-dev
// RxBilling, published on JitPack only): where the billing client would be created.
package com.gen.rxbilling.connection;

import android.content.Context;

public class BillingClientFactory {
    private final Context context;

    public BillingClientFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
