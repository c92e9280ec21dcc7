/*
 * Drives the SDK's issue calls end to end under Robolectric against the stub server. A fresh
 * account pages and filters the catalog, reads a title, adds a free issue to its library and is
 * refused one from another category. It then finds the added issue with a library search and
 * deletes it. Every call goes through Sdk.ok or Sdk.error, which block until the callback answers,
 * so the steps run in order and share the one registered user.
 */
package app.api;

import static app.api.Sdk.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: fetchIssues per scope with filters and pages, refreshIssues (search), fetchTitle, addIssue, deleteIssue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssuesTest {

    private static final Map<String, String> NONE = Collections.emptyMap();

    private static ArrayList<Issue> fetch(Scope scope, int page, Map<String, String> filters) {
        // Every fetch passes the same flag and null; only the scope, page and filters vary between
        // calls.
        return Sdk.ok(cb -> AppSession.companion.fetchIssues(scope, page, filters, true, null, cb));
    }

    private static Issue free(ArrayList<Issue> issues) {
        // Picks the first issue of type discover and throws an AssertionError when the list has
        // none, so a seed without a free issue fails here rather than as a null later.
        for (Issue issue : issues) if (issue.getType() == IssueCategory.discover) return issue;
        throw new AssertionError("no free issue");
    }

    @Test
    public void catalogLibraryAndSearch() {
        Sdk.begin();
        Sdk.newUser();

        // Page 0 of the catalog holds three issues and page 2 holds one.
        assertEquals(3, fetch(Scope.catalog, 0, NONE).size());
        assertEquals(1, fetch(Scope.catalog, 2, NONE).size());
        ArrayList<Issue> sport = fetch(Scope.catalog, 0, map("category", "2"));
        assertEquals(2, sport.size());
        for (Issue issue : sport) assertEquals("spx", issue.getTitle());

        Title title = Sdk.ok(cb -> AppSession.companion.fetchTitle(sport.get(0), cb));
        assertEquals("Sport Express", title.getName());

        assertTrue(fetch(Scope.library, 0, NONE).isEmpty());
        Issue chosen = free(sport);
        Issue added = Sdk.ok(cb -> AppSession.companion.addIssue(chosen, title, cb));
        assertEquals(chosen.getKey(), added.getKey());
        // The added issue is listed under the discoveries option, and the next line shows it is
        // absent under purchases.
        assertEquals(chosen.getKey(), fetch(Scope.library, 0, map("option", "discoveries")).get(0).getKey());
        assertTrue(fetch(Scope.library, 0, map("option", "purchases")).isEmpty());
        // Takes a free issue from category 3; adding it with the Sport title must fail with
        // forbiddenAddIssue.
        Issue other = free(fetch(Scope.catalog, -1, map("category", "3")));
        assertEquals(ErrorCode.forbiddenAddIssue, Sdk.<Issue>error(cb -> AppSession.companion.addIssue(other, title, cb)).getCode());

        Title query = new Title();
        query.setName("sport");
        // The library search with a Title named "sport" returns the issue added above first.
        ArrayList<Issue> found = Sdk.ok(cb -> AppSession.companion.refreshIssues(Scope.library, 0, NONE, true, query, cb));
        assertEquals(chosen.getKey(), found.get(0).getKey());

        Sdk.<Void>ok(cb -> AppSession.companion.deleteIssue(chosen, cb));
        // After deleteIssue the unfiltered library is empty again, as it was before the add.
        assertTrue(fetch(Scope.library, 0, NONE).isEmpty());
    }
}
