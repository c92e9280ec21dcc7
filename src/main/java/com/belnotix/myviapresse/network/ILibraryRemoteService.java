/*
 * Fetches the user's library, the paged lists of discovered and purchased issues, and search
 * results from within the library, each parsed by Gson into the shared model types.
 */
package com.belnotix.myviapresse.network;

import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.models.SearchResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ILibraryRemoteService {

    /**
     * The interceptor adds the Authorization header, and since this is a GET it also adds
     * "jaltabex-token".
     */
    @GET(value = Road.LIBRARY)
    Call<ArrayList<Mag>> getLibrary();

    @GET(value = Road.LIBRARY_DISCOVERED)
    Call<ArrayList<Mag>> getDiscovered(@Path(value = "page") int page);

    @GET(value = Road.LIBRARY_PURCHASED)
    Call<ArrayList<Mag>> getPurchased(@Path(value = "page") int page);

    /**
     * Besides the query, the token travels as its own form field in the request body.
     */
    @FormUrlEncoded
    @POST(value = Road.SEARCH_LIBRARY)
    Call<SearchResult> search(@Field(value = "query") String query , @Field(value="token") String token);
}
