/*
 * Holds six string fields (token, email, user_key, first_name, last_name and avatar), each mutable
 * through its setter, plus a toString that prints them all.
 */
package com.belnotix.myviapresse.models;

public final class User {

    private String token;
    private String email;
    private String user_key;
    private String first_name;
    private String last_name;
    private String avatar;

    /**
     * The argument order matches the field order, and all six values are stored as given, null
     * included.
     */
    public User(String token, String email, String user_key, String first_name, String last_name, String avatar) {
        this.token = token;
        this.email = email;
        this.user_key = user_key;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar = avatar;
    }


    public final String getAvatar() {
        return avatar;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFirst_name() {
        return first_name;
    }

    public final String getLast_name() {
        return last_name;
    }

    public final String getToken() {
        return token;
    }

    public final String getUser_key() {
        return user_key;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public final void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    @Override
    public String toString() {
        // Prints every field by name in declaration order, token included. A null field appears as
        // the text null, so a User with only email set prints token=null before the email.
        return "User(token=" + token + ", email=" + email + ", user_key=" + user_key + ", first_name=" + first_name + ", last_name=" + last_name + ", avatar=" + avatar + ")";
    }
}
