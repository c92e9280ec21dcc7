/*
 * Immutable pair of a success flag and a User, both fixed at construction, though the User's own
 * fields stay mutable through its setters.
 */
package com.belnotix.myviapresse.models;

public final class UpdateUserProfileResponse {

    private final boolean success;
    private final User user;

    public UpdateUserProfileResponse(boolean success, User user) {
        this.success = success;
        this.user = user;
    }


    public final boolean getSuccess() {
        return this.success;
    }
    public final User getUser() {
        return this.user;
    }
}
