/*
 * Declares the single Retrofit request that fetches an issue as a Magazine.
 */
package com.belnotix.wobookreader.network;

import com.belnotix.wobookreader.models.Magazine;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IService {
    /**
     * Because encoded is true, slashes in road pass through unescaped. A road like
     * "v1/issue/5/read/" therefore becomes a multi-segment path under the base URL.
     */
    @GET("{road}")
    Call<Magazine> readIssue(@Path(encoded = true, value = "road") String road,
                             @Header("reader_key") String readerKey);

}
