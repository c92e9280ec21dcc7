/*
 * Immutable pair of a User and a success flag, both fixed at construction, though the User object
 * itself stays mutable through its setters.
 */
package com.belnotix.myviapresse.models;

public final class LoginSuccessEvent {

    private final User user;
    private final boolean success;

    public LoginSuccessEvent(User user, boolean success) {
        this.user = user;
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
    public final User getUser() {
        return user;
    }
}
