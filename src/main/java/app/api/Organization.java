/*
 * Organization block of a user account, read from the JSON keys "login" and "name". Both start as
 * "" and have getters only.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public final class Organization {
    @SerializedName("login")
    private String login = "";
    @SerializedName("name")
    private String name = "";

    public final String getLogin() {
        return this.login;
    }

    public final String getName() {
        return this.name;
    }
}
