/*
 * Pairs a success flag with a UserAccount, both fixed at construction, and nothing checks the
 * account for null.
 */
package com.belnotix.myviapresse.models;

import app.api.UserAccount;

public final class LoginResponse {

    private final UserAccount login;
    private final boolean success;

    public LoginResponse(UserAccount login, boolean success) {
        this.login = login;
        this.success = success;
    }


    public final UserAccount getLogin() {
        return this.login;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
