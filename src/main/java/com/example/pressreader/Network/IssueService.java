package com.example.pressreader.Network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * These paths are relative to the Retrofit base URL (ApiClient). issueKey is inserted as a path segment.
 */
public interface IssueService {
    @GET(value = "issue/{issueKey}/read")
    Call<Issue> fetchIssue(@Path("issueKey") String issueKey);

    @GET(value = "issue/{issueKey}/read/full")
    Call<Issue> fetchFullIssue(@Path("issueKey") String issueKey);

}
