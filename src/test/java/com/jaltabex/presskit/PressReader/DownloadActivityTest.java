package com.jaltabex.presskit.PressReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.api.DownloadFormat;
import app.api.Issue;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import com.jaltabex.presskit.PressReader.Activity.DownloadActivity;
import com.jaltabex.presskit.PressReader.Activity.ReadActivity;
import com.jaltabex.presskit.PressReader.Activity.TocActivity;
import com.jaltabex.presskit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 1: DownloadActivity in each mode its starters use, its progress, a cached issue, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Started as OpenReaderEndAction starts it (mode pdf or, for discover, preview). */
    private static ActivityController<DownloadActivity> start(Issue issue, DownloadFormat mode, boolean gotArticle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("gotArticle", gotArticle)
                .putExtra("mode", mode)
                .putExtra("PKIssue", issue)
                .putExtra("preview", mode == DownloadFormat.preview);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup();
    }

    /** Waits for the next screen; like the system, destroys the download screen once it finishes. */
    private Intent next(ActivityController<DownloadActivity> download) throws InterruptedException {
        Intent[] started = new Intent[1];
        IssueFiles.waitFor(() -> {
            if (download.get().isFinishing()) download.pause().stop().destroy();
            return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        return started[0];
    }

    private File file(Issue issue, String name) {
        return new File(app.getFilesDir(), "downloads/" + issue.getKey() + "/" + name);
    }

    @Test
    public void pdfModeDownloadsWithProgressOpensTheReaderAndNextTimeAtOnce() throws Exception {
        Issue issue = Owner.freeIssue();
        ActivityController<DownloadActivity> download = start(issue, DownloadFormat.pdf, false);
        ProgressBar progress = download.get().findViewById(R.id.Progressbardownload);
        Intent read = next(download);
        assertEquals(100, progress.getProgress());
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertFalse(read.getBooleanExtra("preview", false));
        assertTrue(file(issue, "issue.pdf").length() > 0);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        IssueFiles.waitFor(() -> ((PDFView) reader.findViewById(R.id.pdfView)).getPageCount() > 0);

        // On the device already: the reader opens at once, without the server.
        start(issue, DownloadFormat.pdf, false);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), again.getComponent().getClassName());
    }

    /** The reader asked with its articles: it opens once both the PDF and the articles are in. */
    @Test
    public void pdfModeWithArticlesOpensTheReaderWithBoth() throws Exception {
        Issue issue = Owner.freeIssue();
        // The two downloads run one after the other, when the test lets them.
        List<Runnable> io = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        ActivityController<DownloadActivity> download;
        try {
            download = start(issue, DownloadFormat.pdf, true);
        } finally {
            RxJavaPlugins.reset();
        }
        io.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        io.remove(0).run();
        Intent read = next(download);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("gotArticle", false));
        assertTrue(file(issue, "issue.pdf").length() > 0);
        assertTrue(file(issue, "toc.json").exists());
    }

    @Test
    public void previewModeOpensThePreview() throws Exception {
        Issue issue = Owner.freeIssue();
        ActivityController<DownloadActivity> download = start(issue, DownloadFormat.preview, false);
        Intent read = next(download);
        assertEquals(100, ((ProgressBar) download.get().findViewById(R.id.Progressbardownload)).getProgress());
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("preview", false));
        assertTrue(file(issue, "issuepreview.pdf").length() > 0);
    }

    @Test
    public void articleModeOpensTheTableOfContentsWithThePdf() throws Exception {
        Issue issue = Owner.freeIssue();
        ActivityController<DownloadActivity> download = start(issue, DownloadFormat.article, false);
        Intent toc = next(download);
        assertEquals(TocActivity.class.getName(), toc.getComponent().getClassName());
        assertTrue(toc.getBooleanExtra("withPdf", false));
        assertTrue(file(issue, "issue.pdf").length() > 0);
        TocActivity activity = Robolectric.buildActivity(TocActivity.class, toc).setup().get();
        assertTrue(((ListView) activity.findViewById(R.id.toc_LV)).getAdapter().getCount() > 0);
    }

    @Test
    public void leavingCancelsTheDownload() throws Exception {
        Issue issue = Owner.freeIssue();
        // The download's background work waits until the user has left the screen.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            start(issue, DownloadFormat.pdf, false).pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
        }
        io.triggerActions();
        long end = System.currentTimeMillis() + 1000;
        IssueFiles.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(file(issue, "issue.pdf").exists());
        assertFalse(file(issue, "issue.pdf.part").exists());
    }
}
