/*
 * Checks TocActivity on a real unpacked article archive: its list of articles, the logo shown when
 * a title has no colour, and its in-issue search. The open helper writes the archive through
 * IssueFiles, unpacks it with Unzipper beside itself, and starts the activity as DownloadActivity
 * does in article mode, idling the main looper before returning. Tests then read rows from the
 * list adapter, type into the menu's SearchView, and inspect the ArticleActivity intent the
 * activity starts.
 */
package com.jaltabex.presskit.PressReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.api.PageInfo;

import com.jaltabex.presskit.PressReader.Activity.ArticleActivity;
import com.jaltabex.presskit.PressReader.Activity.TocActivity;
import com.jaltabex.presskit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Jobs 3 and 5: the table of contents of an unpacked issue, and its search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TocActivityTest {

    /** As DownloadActivity opens it in article mode: the archive is unpacked next to itself. */
    private static TocActivity open(app.api.Issue issue) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // IssueFiles.articleZip leaves the archive at folder/KEY.zip, which is where the next line
        // looks for it.
        IssueFiles.articleZip(app);
        File zip = new File(IssueFiles.folder(app), IssueFiles.KEY + ".zip");
        // Unpacking must happen before the activity starts, since it reads the table of contents
        // from the unpacked files.
        new app.api.Unzipper().unpack(zip, IssueFiles.KEY, app);
        Intent intent = new Intent(app, TocActivity.class);
        intent.putExtra("key", IssueFiles.KEY);
        intent.putExtra("withPdf", true);
        intent.putExtra("from", "TAG");
        intent.putExtra("PKIssue", issue);
        TocActivity activity = Robolectric.buildActivity(TocActivity.class, intent).setup().get();
        // Lets the table of contents finish loading so callers can read the list right away.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheArticlesAndATapOpensTheArticleScreen() throws Exception {
        TocActivity activity = open(IssueFiles.issue());
        ListView list = activity.findViewById(R.id.toc_LV);
        // The archive holds three articles, so the adapter has three rows; row 2 is the third
        // article, shown with its 1-based page as "Page 3".
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Le concert", ((TextView) row.findViewById(R.id.toc_tv)).getText().toString());
        assertEquals("Page 3", ((TextView) row.findViewById(R.id.page_tv)).getText().toString());

        // A click on row 2 starts ArticleActivity with articleNumber 2, so in this list the row
        // position is the article number.
        list.performItemClick(row, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("articleNumber", -1));

        // A title with a logo, opened without its publication (so without a colour): the logo shows.
        TocActivity magazine = open(new com.google.gson.Gson().fromJson(
                "{\"key\":\"" + IssueFiles.KEY + "\",\"title\":\"Magazine\"}", app.api.Issue.class));
        // The issue is built from only key and title, so no colour is known and the logo
        // background is the magazine drawable; the list still loads all three articles.
        assertEquals(R.drawable.ic_magazine, shadowOf(magazine.findViewById(R.id.ic_logo).getBackground()).getCreatedFromResId());
        assertEquals(3, ((ListView) magazine.findViewById(R.id.toc_LV)).getAdapter().getCount());
    }

    @Test
    public void searchShowsTheWordsInContextAndOpensTheArticle() throws Exception {
        TocActivity activity = open(IssueFiles.issue());
        // myMenu is only set once the options menu exists, which setup has already done.
        SearchView search = (SearchView) activity.myMenu.findItem(R.id.search_item).getActionView();

        // setQuery without submitting still runs the search, so results follow the typed text and
        // the search panel appears.
        search.setQuery("fleuve", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        assertEquals(1, activity.getSearchResults().size());
        PageInfo last = activity.getSearchResults().get(0);
        assertEquals("La ville", last.getTitle());
        // The snippet wraps the match in <b> with up to two words of context each side; whitespace
        // is collapsed because the raw snippet may carry line breaks or runs of spaces.
        assertEquals("... bord du <b>fleuve</b> ...", last.getDesc().replaceAll("\\s+", " ").trim());

        search.setQuery("nouveau", false);
        assertEquals("... ouvre un <b>nouveau</b> parc au ...",
                activity.getSearchResults().get(0).getDesc().replaceAll("\\s+", " ").trim());

        search.setQuery("marché", false);
        // "marché" appears in two articles, so two results; the accent is matched as typed.
        assertEquals(2, activity.getSearchResults().size());
        ListView results = activity.findViewById(R.id.search_lV);
        // Result position 1 opens article number 2: the number comes from the result itself, not
        // from its place in the result list.
        results.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("articleNumber", -1));
        assertTrue(activity.getSearchResults().get(1).getDesc().contains("<b>marché</b>"));
    }
}
