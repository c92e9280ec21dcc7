// Stand-in for RxBilling's com.gen.rxbilling.client.PurchasesUpdate (betterme-dev RxBilling,
// published on JitPack only): the result of a billing flow with its purchases.
package com.gen.rxbilling.client;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

public abstract class PurchasesUpdate {
    private final int code;
    private final List<Purchase> purchases;

    PurchasesUpdate(int code, List<Purchase> purchases) {
        this.code = code;
        this.purchases = purchases != null ? purchases : Collections.<Purchase>emptyList();
    }

    public int getCode() {
        return code;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public static final class Success extends PurchasesUpdate {
        public Success(int code, List<Purchase> purchases) {
            super(code, purchases);
        }
    }

    public static final class Canceled extends PurchasesUpdate {
        public Canceled(int code, List<Purchase> purchases) {
            super(code, purchases);
        }
    }

    public static final class Failed extends PurchasesUpdate {
        public Failed(int code, List<Purchase> purchases) {
            super(code, purchases);
        }
    }
}
