package app.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Holds a user's profile and tokens as Gson reads them from the JSON keys on each field. Strings
 * default to "", the nested issue and organization default to fresh instances, and userId defaults
 * to 1. A response that leaves keys out still gives non-null values for them. Profile setters
 * reject null.
 */
public final class UserAccount implements Serializable {
    /**
     * accessToken, refreshToken and token are three separate fields. Only token can be replaced
     * after parsing.
     */
    @SerializedName("access_token")
    private String accessToken = "";
    @SerializedName("country_code")
    private String countryCode = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("first_name")
    private String firstName = "";
    /**
     * A new Issue, so its fields start with the defaults from Issue's constructor.
     */
    @SerializedName("issue")
    private Issue issue = new Issue();
    @SerializedName("last_name")
    private String lastName = "";
    @SerializedName("login")
    private String login = "";
    @SerializedName("organization")
    private Organization organization = new Organization();
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("refresh_token")
    private String refreshToken = "";
    @SerializedName("subscribed")
    private boolean subscribed;
    @SerializedName("token")
    private String token = "";
    /**
     * Starts at 1 rather than 0 when the JSON has no "user_id" key.
     */
    @SerializedName("user_id")
    private int userId = 1;
    @SerializedName("user_key")
    private String userKey = "";

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final Organization getOrganization() {
        return this.organization;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final boolean getSubscribed() {
        return this.subscribed;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    /**
     * This and the other String setters throw on null, so profile fields changed through them stay
     * non-null.
     */
    public final void setCountryCode(String countryCode) {
        Intrinsics.checkParameterIsNotNull(countryCode, "<set-?>");
        this.countryCode = countryCode;
    }

    public final void setEmail(String email) {
        Intrinsics.checkParameterIsNotNull(email, "<set-?>");
        this.email = email;
    }

    public final void setFirstName(String firstName) {
        Intrinsics.checkParameterIsNotNull(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        Intrinsics.checkParameterIsNotNull(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final void setPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
        this.phone = phone;
    }

    public final void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Replaces only token; accessToken and refreshToken stay unchanged.
     */
    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }
}
