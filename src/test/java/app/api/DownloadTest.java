package app.api;

import static app.api.Sdk.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;

/**
 * Job 5: downloadIssue per format as AppSession and DownloadActivity call it: progress and
 * completion reach the listener, files land in filesDir/downloads/key, the archive is unpacked;
 * cancelDownload stops one; an error reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {

    @Test
    public void downloadsEachFormat() {
        Context context = Sdk.begin();
        Sdk.newUser();
        ArrayList<Issue> catalog = Sdk.ok(cb -> AppSession.companion.fetchIssues(Scope.catalog, -1, map("category", "1"), true, null, cb));
        Issue owned = null, notOwned = null;
        for (Issue issue : catalog) {
            if (issue.getType() == IssueCategory.discover) owned = issue; else notOwned = issue;
        }
        Issue free = owned;
        Sdk.ok(cb -> AppSession.companion.addIssue(free, new Title(), cb));
        File folder = new File(context.getFilesDir(), "downloads/" + free.getKey());

        // AppSession's call: the full PDF, reported with its mode "dowload".
        Sdk.Recorder pdf = new Sdk.Recorder();
        AppSession.companion.downloadIssue(free, true, pdf);
        Sdk.until(() -> pdf.done);
        assertNull(pdf.error);
        assertEquals(DownloadFormat.dowload, pdf.mode);
        assertEquals(100f, pdf.progress.get(pdf.progress.size() - 1), 0f);
        assertTrue(new File(folder, "issue.pdf").length() > 0);

        // DownloadActivity's article call: the zip is kept and unpacked beside it.
        Sdk.Recorder articles = Sdk.download(free, DownloadFormat.article, DownloadFormat.article, true);
        assertEquals(DownloadFormat.article, articles.mode);
        assertTrue(articles.archive);
        assertTrue(new File(folder, free.getKey() + ".zip").exists());
        assertTrue(new File(folder, "toc.json").exists());
        assertTrue(new File(folder, "articles").list().length > 0);

        // The preview of an issue the user does not own.
        Sdk.Recorder preview = Sdk.download(notOwned, DownloadFormat.preview, DownloadFormat.preview, false);
        assertEquals(DownloadFormat.preview, preview.mode);
        assertTrue(new File(context.getFilesDir(), "downloads/" + notOwned.getKey() + "/issuepreview.pdf").length() > 0);

        // Its full PDF is refused: the error reaches the listener and no file stays.
        Sdk.Recorder refused = Sdk.download(notOwned, DownloadFormat.pdf, DownloadFormat.pdf, false);
        assertEquals(ErrorCode.fetchingFailed, refused.error.getCode());
        assertFalse(new File(context.getFilesDir(), "downloads/" + notOwned.getKey() + "/issue.pdf").exists());

        // A cancelled download reports nothing and leaves the archive already there.
        Sdk.Recorder cancelled = new Sdk.Recorder();
        Repository.instance.downloadIssue(free, DownloadFormat.audio, DownloadFormat.audio, true, cancelled);
        Repository.instance.cancelDownload(free.getKey());
        long end = System.currentTimeMillis() + 1500;
        Sdk.until(() -> System.currentTimeMillis() > end);
        assertFalse(cancelled.done);
        assertTrue(cancelled.progress.isEmpty());
        assertTrue(new File(folder, free.getKey() + ".zip").length() > 0);
    }

    @Test
    public void aRefusedDownloadHandsItsConnectionBack() throws Exception {
        String server = StubServer.start();
        OkHttpClient client = new OkHttpClient();
        File file = File.createTempFile("refused", ".pdf");
        Throwable error = new Downloader(client).download(server + "/files/JM41/issue.pdf?grant=none", file,
                "t", "o", "k", "s", "token").ignoreElements().blockingGet();
        assertTrue(error instanceof IllegalArgumentException);
        assertEquals(1, client.connectionPool().idleConnectionCount());
    }
}
