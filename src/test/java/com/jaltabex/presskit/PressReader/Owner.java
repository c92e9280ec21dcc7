package com.jaltabex.presskit.PressReader;

import android.content.Context;

import app.api.AppSession;
import app.api.DownloadError;
import app.api.Issue;
import app.api.IssueCategory;
import app.api.Repository;
import app.api.ResultCallback;
import app.api.Scope;
import app.api.Title;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A signed-up reader who owns a free issue of the stub server, behind the SDK's licence check. */
public final class Owner {
    private Owner() {
    }

    public static Issue freeIssue() throws InterruptedException {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AppSession.setActivated(true);
        AppSession.setContext(context);
        Repository.instance.initialize("RDH", "YOUR_APP_ID", context);
        Repository.instance.setStore("readerhub");
        Map<String, String> account = new HashMap<>();
        account.put("email", "u" + System.nanoTime() + "@example.com");
        account.put("password", "secret1");
        account.put("first_name", "Ana");
        account.put("last_name", "Lopez");
        await(cb -> AppSession.companion.register(account, cb));
        Map<String, String> filters = new HashMap<>();
        filters.put("category", "1");
        ArrayList<Issue> catalog = await(cb -> AppSession.companion.fetchIssues(Scope.catalog, -1, filters, true, null, cb));
        Issue free = null;
        for (Issue issue : catalog) {
            if (issue.getType() == IssueCategory.discover) free = issue;
        }
        Issue owned = free;
        await(cb -> AppSession.companion.addIssue(owned, new Title(), cb));
        // The catalog entry again, now with the owner's file addresses.
        ArrayList<Issue> again = await(cb -> AppSession.companion.fetchIssues(Scope.catalog, -1, filters, true, null, cb));
        for (Issue issue : again) {
            if (issue.getKey().equals(owned.getKey())) return issue;
        }
        throw new AssertionError("issue gone");
    }

    private static <T> T await(java.util.function.Consumer<ResultCallback<T, DownloadError>> call) throws InterruptedException {
        Object[] answer = new Object[2];
        boolean[] done = new boolean[1];
        call.accept(new ResultCallback<T, DownloadError>() {
            public void succeed(T value) { answer[0] = value; done[0] = true; }
            public void failed(DownloadError error) { answer[1] = error; done[0] = true; }
        });
        IssueFiles.waitFor(() -> done[0]);
        if (answer[1] != null) throw new AssertionError(((DownloadError) answer[1]).getDescription());
        @SuppressWarnings("unchecked") T value = (T) answer[0];
        return value;
    }
}
