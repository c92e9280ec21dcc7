/*
 * Carries a single success flag that is fixed at construction.
 */
package com.belnotix.myviapresse.models;

public final class ForgottenPasswordResponse {
    private final boolean success;

    public ForgottenPasswordResponse(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
}
