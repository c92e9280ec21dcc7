package com.belnotix.myviapresse.models;

import app.api.User2;

/**
 * Pairs the login payload with the success flag. Both are fixed at construction.
 */
public final class LoginResponse {

    private final User2 login;
    private final boolean success;

    public LoginResponse(User2 login, boolean success) {
        this.login = login;
        this.success = success;
    }


    public final User2 getLogin() {
        return this.login;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
