/*
 * Checks that loadIssues lists only the issues downloaded on the device. A preview of the first
 * catalog issue is downloaded next to an empty directory under downloads. The result must hold
 * just that issue, with its key and name.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: loadIssues lists the issues downloaded on this device from filesDir/downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadIssuesTest {

    @Test
    public void listsDownloadedIssuesOnly() {
        Context context = Sdk.begin();
        ArrayList<Issue> catalog = Sdk.ok(cb -> AppSession.companion.fetchIssues(Scope.catalog, 0, Collections.<String, String>emptyMap(), true, null, cb));
        Issue issue = catalog.get(0);
        // A directory with no downloaded issue in it; loadIssues must skip it, so the count below
        // stays at 1.
        new File(context.getFilesDir(), "downloads/stray").mkdirs();
        // Blocks until the listener reports completion; the mode it reports must be the preview
        // asked for.
        Sdk.Recorder preview = Sdk.download(issue, DownloadFormat.preview, DownloadFormat.preview, false);
        assertEquals(DownloadFormat.preview, preview.mode);

        ArrayList<Issue> local = AppSession.companion.loadIssues(context);
        assertEquals(1, local.size());
        assertEquals(issue.getKey(), local.get(0).getKey());
        assertEquals(issue.getName(), local.get(0).getName());
    }
}
