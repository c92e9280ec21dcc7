/*
 * Declares the catalog, discovery, search, issue-detail and purchase calls as Retrofit endpoints,
 * and Gson turns each JSON reply into the model types. Each method returns a Call that the caller
 * runs. Path placeholders in the Road templates are filled from @Path arguments, and POST bodies
 * are form-encoded from @Field arguments.
 */
package com.belnotix.myviapresse.network;

import com.belnotix.myviapresse.models.Categories;
import com.belnotix.myviapresse.models.Category;
import com.belnotix.myviapresse.models.Mag;
import com.belnotix.myviapresse.models.MagDetails;
import com.belnotix.myviapresse.models.SearchMag;
import com.belnotix.myviapresse.models.SearchResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every Road constant used here is a path relative to the Retrofit base URL, Road.CONTENT_API (the
 * content host, or the server.url setting when set).
 */
public interface ICatalogRemoteService {

    @GET(value = Road.CATALOG)
    Call<ArrayList<Category>> getCatalog();

    /**
     * Both placeholders are filled in, so getCategory("news", 2) requests v1/catalog/news/2.
     */
    @GET(value = Road.CATALOG_CATEGORY)
    Call<ArrayList<Mag>> getCategory(@Path(value = "category") String category, @Path(value = "page") int page);

    @GET(value = Road.DISCOVER)
    Call<ArrayList<Mag>> getDiscover(@Path(value = "page") int page);

    /**
     * The reply must be a JSON array of strings.
     */
    @GET(value = Road.SEARCH_TRENDING)
    Call<String[]> trendingSearch();

    @FormUrlEncoded
    @POST(value = Road.SEARCH_CATALOG)
    Call<SearchResult> search(@Field(value = "query") String keyword);

    /**
     * The page goes into the path and the query into the form body, so searchMag(3, "x") posts
     * query=x to v1/search/3.
     */
    @FormUrlEncoded
    @POST(value = Road.SEARCH_MAG)
    Call<SearchMag> searchMag(@Path(value = "page") int page, @Field(value = "query") String keyword);

    @GET(value = Road.ISSUE_CATALOG)
    Call<MagDetails> getMagazineDetails(@Path("id") String Id);

    /**
     * Sends the store receipt and transaction data for one issue; with Call<Void> the reply body
     * is not parsed, so only the status code tells the result.
     */
    @FormUrlEncoded
    @POST(value = Road.PURCHASE)
    Call<Void> purchase(@Path("issue_key") String issueKey,
                        @Field("offer_id") String offerId,
                        @Field("receipt") String receipt,
                        @Field(value = "transaction_id") String transactionId,
                        @Field(value = "purchase_date") String purchaseDate);

    /**
     * Takes the same form fields as purchase and differs only in its subscribe path.
     */
    @FormUrlEncoded
    @POST(value = Road.SUBSCRIBE)
    Call<Void> subscribe(@Path(value = "issue_key") String issueKey,
                         @Field(value = "offer_id") String offerId,
                         @Field(value = "receipt") String receipt,
                         @Field(value = "transaction_id") String transactionId,
                         @Field(value = "purchase_date") String purchaseDate);

    @GET(value = Road.CATALOG_CATEGORIES)
    Call<ArrayList<Categories>> getCategories();

    @GET(value = Road.CATALOG_CATEGORIES_ISSUES)
    Call<ArrayList<Mag>> getCategoriesIssue(@Path(value = "id") int id , @Path(value = "page") int page);

    /**
     * The template is written inline rather than as a Road constant, and it resolves to
     * v1/issue/{issue_id}/details.
     */
    @GET(value = Road.HOST + "issue/{issue_id}/details")
    Call<MagDetails> getMagazineDetailsDiscover(@Path(value = "issue_id") String Id);

    @GET(value = Road.ISSUE_LIBRARY)
    Call<MagDetails> getMagazineDetailsLib(@Path(value = "key") String Id);

    @GET(value = Road.ISSUE_ARCHIVE)
    Call<ArrayList<MagDetails>> getArchive(@Path(value = "issue_key") String issueKey, @Path(value = "page") int page);

    @POST(value = Road.ISSUE_ADD)
    Call<Void> addIssue(@Path(value = "issue_key") String issueKey);

}
