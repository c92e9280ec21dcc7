/*
 * Drives ReadActivity under Robolectric to check how it reads an issue's PDF. Each test prepares
 * files through IssueFiles, builds the activity from an intent, then polls with IssueFiles.waitFor
 * because pages, the counter and thumbnails fill in after setup returns. The tap and fling helpers
 * send raw MotionEvents to the PDF view and then advance the main looper by 500 ms, so any UI
 * change they cause has run before the next assertion. The tests cover the page counter, the
 * thumbnail strip and chrome toggling, the preview file, opening by key from the table of
 * contents, and a corrupt file.
 */
package com.jaltabex.presskit.PressReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.presskit.PressReader.Activity.ReadActivity;
import com.jaltabex.presskit.PressReader.adapter.ThumbnailItem;
import com.jaltabex.presskit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Job 2: reading a downloaded issue's PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadActivityTest {

    /**
     * Builds the plain launch intent: the issue travels as "PKIssue", and "preview" selects the
     * preview file, which the preview test confirms by expecting the two-page issuepreview.pdf
     * rather than the three-page issue.pdf.
     */
    private static Intent intent(boolean preview) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("PKIssue", IssueFiles.issue());
        intent.putExtra("preview", preview);
        return intent;
    }

    @Test
    public void pagesCounterThumbnailsTapAndClose() throws Exception {
        // The PDF must exist before setup, because the activity opens it while starting; the later
        // assertions expect this file to have 3 pages.
        IssueFiles.pdf(RuntimeEnvironment.getApplication(), "issue.pdf", 3);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent(false)).setup();
        ReadActivity activity = controller.get();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        TextView counter = activity.findViewById(R.id.textViewCount);

        // The counter reads "current/total" with a 1-based current page, so "1/3" plus a rendered
        // bitmap means the first page is really on screen, not merely that the file opened.
        IssueFiles.waitFor(() -> "1/3".contentEquals(counter.getText()) && pdfView.getPageBitmap() != null);
        // Thumbnails fill the adapter separately from the page render, so a second wait is needed
        // before counting them.
        IssueFiles.waitFor(() -> activity.getThumbnailAdapter().getItemCount() == 3);
        assertEquals(3, pdfView.getPageCount());

        // The chrome starts hidden; a tap on the page shows the strip, the counter and the bar.
        tap(pdfView);
        // The first tap toggles the chrome on: strip, counter and action bar all become visible
        // together.
        View strip = activity.findViewById(R.id.thumbnails);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());

        // A thumbnail jumps to its page, which becomes the highlighted one.
        RecyclerView thumbnails = activity.findViewById(R.id.rv_thumbnails);
        // RecyclerView only creates a holder for a position once it has laid that row out, so
        // clicking before this wait could hit a null holder.
        IssueFiles.waitFor(() -> thumbnails.findViewHolderForAdapterPosition(2) != null);
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Runs the page change that the thumbnail click posted, before the page and highlight are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // getCurrentPage is 0-based while the counter is 1-based: thumbnail position 2 gives page
        // index 2 and the text "3/3", and only that item stays highlighted.
        assertEquals(2, pdfView.getCurrentPage());
        assertEquals("3/3", counter.getText().toString());
        assertTrue(((ThumbnailItem) activity.getThumbnailAdapter().getItem(2)).isHighlighted());
        assertFalse(((ThumbnailItem) activity.getThumbnailAdapter().getItem(0)).isHighlighted());

        // A fling towards the right shows the previous page.
        fling(pdfView, 20, 300);
        // The fling moved the finger rightwards from x 20 to 300, which steps back one page: index
        // 2 becomes 1 and the counter "2/3".
        assertEquals(1, pdfView.getCurrentPage());
        assertEquals("2/3", counter.getText().toString());

        // A second tap toggles the chrome off again; the strip goes INVISIBLE rather than GONE.
        tap(pdfView);
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());

        // The Home item acts as Up and closes the reader.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewOpensThePreviewPdf() throws Exception {
        // Both files exist, so the "1/2" counter proves the preview flag picked the two-page
        // preview over the three-page issue.
        IssueFiles.pdf(RuntimeEnvironment.getApplication(), "issue.pdf", 3);
        IssueFiles.pdf(RuntimeEnvironment.getApplication(), "issuepreview.pdf", 2);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent(true)).setup().get();
        TextView counter = activity.findViewById(R.id.textViewCount);
        IssueFiles.waitFor(() -> "1/2".contentEquals(counter.getText()));
    }

    /**
     * As the table of contents' PDF button opens it: the issue key alone, at the article's page
     * (a table of contents of one section); Up hands back the article closest to the page.
     */
    @Test
    public void opensByKeyAtThePageFromTheTableOfContents() throws Exception {
        // This path has no PKIssue extra: the reader is found by key alone, and needs the articles
        // folder and toc.json beside the PDF.
        IssueFiles.pdf(RuntimeEnvironment.getApplication(), "issue.pdf", 3);
        new File(IssueFiles.folder(RuntimeEnvironment.getApplication()), "articles").mkdir();
        // One section with two articles, on pages "1" and "3"; pages are JSON strings, as the
        // table of contents stores them.
        Files.write(new File(IssueFiles.folder(RuntimeEnvironment.getApplication()), "toc.json").toPath(),
                ("{\"key\":\"PressEngine-pk01\",\"toc\":[{\"page\":\"1\",\"title\":\"Actualité\",\"articles\":["
                        + "{\"title\":\"Le marché\",\"article\":\"art1\",\"page\":\"1\"},"
                        + "{\"title\":\"Le concert\",\"article\":\"art3\",\"page\":\"3\"}]}]}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("key", IssueFiles.KEY);
        intent.putExtra("from", "TocActivity");
        // The page extra is 0-based: index 1 makes the counter show "2/3".
        intent.putExtra("page", 1);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        TextView counter = activity.findViewById(R.id.textViewCount);
        IssueFiles.waitFor(() -> "2/3".contentEquals(counter.getText()));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        // On page 2 the reader sits between art1 on page 1 and art3 on page 3; the result expected
        // back is articleNumber 0, the first article in the list.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("articleNumber", -1));
    }

    @Test
    public void corruptPdfIsDeletedAndTheReaderCloses() throws Exception {
        // A file that merely holds text under the PDF name, so opening it fails.
        File pdf = new File(IssueFiles.folder(RuntimeEnvironment.getApplication()), "issue.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("not a pdf".getBytes());
        }
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent(false)).setup().get();
        IssueFiles.waitFor(activity::isFinishing);
        // The failed open both removes the bad file and finishes the reader, and the user is told
        // by a toast to download again.
        assertFalse(pdf.exists());
        assertEquals("Pdf corrompu veuillez recharger", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a down, three moves and an up along y 50, 10 ms apart; from 20 to 300 the moves fall
     * at x 90, 160 and 230, a quarter of the distance each.
     */
    private static void fling(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 3; i++) {
            float x = fromX + (toX - fromX) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 50, 0));
        // Lets the fling's animation and page change finish before the caller checks the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A down and up at the same point 50 ms apart, so it reads as a short tap rather than a drag
     * or long press.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the clock 500 ms so any delayed tap handling has run before the caller checks
        // visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(view);
    }
}
