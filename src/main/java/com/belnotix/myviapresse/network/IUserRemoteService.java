/*
 * Declares the account calls: sign-in, sign-out, sign-up, password reset, profile read and update,
 * avatar upload, analytics posting and two token-renewal calls. Sign-in, sign-up, profile read and
 * profile update return a User parsed by Gson, while the calls typed Void give only a status.
 */
package com.belnotix.myviapresse.network;

import com.belnotix.myviapresse.models.User;
import com.belnotix.myviapresse.models.renewtoken;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IUserRemoteService {

    @FormUrlEncoded
    @POST(value = Road.LOGIN)
    Call<User> connect(@Field(value = "email") String email, @Field(value = "password") String password);

    @FormUrlEncoded
    @POST(value = Road.LOGOUT)
    Call<Void> disconnect(@Field(value = "user_key") String key , @Field(value="token") String token);

    @FormUrlEncoded
    @POST(value = Road.SIGNUP)
    Call<User> signup(@Field(value = "first_name") String firstName, @Field(value = "last_name") String lastName, @Field(value = "email") String email, @Field(value = "password") String password);

    @FormUrlEncoded
    @POST(value = Road.FORGOTTEN)
    Call<Void> forgottenPassword(@Field(value = "email") String email);

    /**
     * As a GET, this call also receives the "jaltabex-token" header from the interceptor.
     */
    @GET(value = Road.ACCOUNT)
    Call<User> getUserProfile();

    @FormUrlEncoded
    @POST(value = Road.UPDATEACC)
    Call<User> updateProfile(@Field(value = "first_name") String firstName, @Field(value = "last_name") String lastName);

    /**
     * Returns the raw body, unlike renew below, which Gson parses into renewtoken and which also
     * sends the current token.
     */
    @FormUrlEncoded
    @POST(value = Road.RENEW_TOKEN)
    Call<ResponseBody> renewToken(@Field(value = "user_key") String userKey);

    /**
     * A multipart body: the token goes as a named text part, and a prebuilt MultipartBody.Part
     * carries its own part name and file content.
     */
    @Multipart
    @POST(value = Road.PROFILE_AVATAR)
    Call<ResponseBody> updateUserAvatar(@Part(value = "token") RequestBody token, @Part MultipartBody.Part body);

    @FormUrlEncoded
    @POST(value = Road.ANALYTICS)
    Call<Void> postAnalytics(@Field(value = "analytics") String analytics);

    @FormUrlEncoded
    @POST(value = Road.RENEW)
    Call<renewtoken> renew(@Field(value = "token") String key, @Field(value = "user_key") String userKey);
}
