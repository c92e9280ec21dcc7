/*
 * Immutable pair of an error text and an integer code, both set once at construction, and neither
 * is checked or interpreted here.
 */
package com.belnotix.myviapresse.models;

public final class PurchaseResult {

    private final String error;
    private final int code;

    public PurchaseResult(String error, int code) {
        this.error = error;
        this.code = code;
    }


    public final int getCode() {
        return this.code;
    }

    public final String getError() {
        return this.error;
    }

}
