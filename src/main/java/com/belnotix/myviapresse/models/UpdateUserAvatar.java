/*
 * Immutable pair of a success flag and a new avatar string, both set at construction, and the
 * string is not checked for null.
 */
package com.belnotix.myviapresse.models;

public final class UpdateUserAvatar {

    private final boolean success;
    private final String newAvatar;

    public UpdateUserAvatar(boolean success, String newAvatar) {
        this.success = success;
        this.newAvatar = newAvatar;
    }


    public final String getNewAvatar() {
        return this.newAvatar;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
