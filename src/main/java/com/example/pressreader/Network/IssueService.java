package com.example.pressreader.Network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * These absolute URLs override the Retrofit base URL. issueKey is inserted as a path segment.
 */
public interface IssueService {
    @GET(value = "https://press-api.wobook.com/v1/issue/{issueKey}/read")
    Call<Issue> fetchIssue(@Path("issueKey") String issueKey);

    @GET(value = "https://press-api.wobook.com/v1/issue/{issueKey}/read/full")
    Call<Issue> fetchFullIssue(@Path("issueKey") String issueKey);

}
