/*
 * Exercises ReadActivity under Robolectric, both online through the stub server and its download
 * service, and on files already written with PDFBox to filesDir/downloads/<key>/data.pdf. writePdf
 * builds pages that are each filled with one colour. waitFor polls a condition while running the
 * main looper. shownColor draws the PDFView into a bitmap and samples its centre, so a page's fill
 * colour shows which page is on screen. tap and flingUp send synthetic touch sequences. Failed
 * downloads are observed through DownloadCompleteEvent on ProgressBus.
 */
package com.example.pressreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pressreader.Activity.ReadActivity;
import com.example.pressreader.Network.ServiceDownloader;
import com.example.pressreader.progress.DownloadCompleteEvent;
import com.example.pressreader.progress.ProgressBus;

import io.reactivex.disposables.Disposable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.StubServer;

import java.awt.Color;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadActivityTest {

    /** A PDF of the given pages, each a 200x300 pt page filled with one colour. */
    static void writePdf(File file, Color... pages) throws Exception {
        // Creates the key's folder first so that save can write into a folder that does not yet
        // exist.
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (Color c : pages) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(doc, page)) {
                    s.setNonStrokingColor(c);
                    // The rectangle covers the whole 200x300 page, so any pixel of the drawn page,
                    // including the centre, has that page's colour.
                    s.addRect(0, 0, 200, 300);
                    s.fill();
                }
            }
            doc.save(file);
        }
    }

    /**
     * Tries up to 200 times 25 ms, about 5 s. It idles the main looper on each round so that work
     * posted to it, such as render results and adapter updates, is delivered. The final assertion
     * fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The reader opened on filesDir/downloads/<key>/data.pdf, as the app's downloads open it. */
    static ReadActivity openDownloaded(String key, Color... pages) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        writePdf(new File(app.getFilesDir(), "downloads/" + key + "/data.pdf"), pages);
        Intent intent = new Intent(app, ReadActivity.class).putExtra("key", key).putExtra("downloaded", true);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    /** The page the view shows, as drawn on screen. */
    static int shownColor(PDFView pdfView) {
        // The view must already be laid out, because Bitmap.createBitmap throws for a zero width
        // or height.
        Bitmap shot = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888);
        pdfView.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    static String counter(ReadActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewCount)).getText().toString();
    }

    @Test
    public void readsAnIssueOnline() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // An API key that the reader does not accept: the issue's preview (a sample) is read.
        Intent intent = new Intent(app, ReadActivity.class).putExtra("token", "t").putExtra("key", "JM41")
                .putExtra("apiKey", "other").putExtra("downloaded", false);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = controller.get();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // No pages until the download has finished.
        assertEquals(0, pdfView.getPageCount());

        // The reader starts its download service, which the system would run. The user leaves for a
        // moment first: the reader stops the service, and starts it again on return.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Consumes the first start so that the next getNextStartedService returns the one made on
        // return.
        shadowOf(app).getNextStartedService();
        controller.pause().stop();
        assertEquals(ServiceDownloader.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.restart().resume();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ServiceDownloader.class.getName(), download.getComponent().getClassName());
        // Robolectric records the start but does not run the service, so the test builds it from
        // the captured intent and delivers the start command itself, with start id 1.
        Robolectric.buildService(ServiceDownloader.class, download).create().startCommand(0, 1);

        waitFor(() -> pdfView.getPageCount() == 1);
        // The online download lands in filesDir/lib/<name>/, here exactly one folder, holding
        // data.pdf and <name>.json with the issue.
        File[] issues = new File(app.getFilesDir(), "lib").listFiles();
        assertEquals(1, issues.length);
        String date = issues[0].getName();
        assertTrue(new File(issues[0], "data.pdf").isFile());
        assertTrue(new String(Files.readAllBytes(new File(issues[0], date + ".json").toPath()), "UTF-8").contains("\"key\":\"JM41\""));
        ProgressBar progress = activity.findViewById(R.id.Progressbar);
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("1/1", counter(activity));
        // The view's background comes from the issue's bg_color, 1E5AA8 read as #1E5AA8.
        assertEquals(android.graphics.Color.parseColor("#1E5AA8"), ((ColorDrawable) pdfView.getBackground()).getColor());
        // The page is white where the PDF draws nothing (its middle, below the text).
        waitFor(() -> shownColor(pdfView) == android.graphics.Color.WHITE);

        // The sample badge comes with the chrome.
        tap(pdfView);
        // The badge shows because the reader did not accept the "other" API key.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagePreview).getVisibility());
    }

    @Test
    public void downloadServiceAnswersWhenTheNetworkFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 gets a free port; closing the socket again leaves nothing listening
        // there, so the download's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        List<DownloadCompleteEvent> done = new ArrayList<>();
        // Subscribes before the service starts so that the completion event cannot be missed.
        Disposable listening = ProgressBus.INSTANCE.listen(DownloadCompleteEvent.class).subscribe(done::add);
        Intent download = new Intent(app, ServiceDownloader.class).putExtra("key", "K9")
                .putExtra("pdf_url", "http://127.0.0.1:" + port + "/issue.pdf");
        Robolectric.buildService(ServiceDownloader.class, download).create().startCommand(0, 1);
        waitFor(() -> !done.isEmpty());
        // Stops listening so that events from later tests do not land in this list.
        listening.dispose();
        // A failed download leaves no PDF in lib/K9.
        assertFalse(new File(app.getFilesDir(), "lib/K9/data.pdf").exists());
    }

    @Test
    public void downloadedIssueOpensAtOnce() throws Exception {
        ReadActivity activity = openDownloaded("K1", Color.RED, Color.GREEN, Color.BLUE);
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // A downloaded issue has its pages right after setup, with no waiting, unlike the online
        // case.
        assertEquals(3, pdfView.getPageCount());
        assertEquals("1/3", counter(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.Progressbar).getVisibility());
        waitFor(() -> shownColor(pdfView) == android.graphics.Color.RED);
        RecyclerView strip = activity.findViewById(R.id.rv_thumbnails);
        // The thumbnail strip fills in later, so it is waited for.
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
    }

    /** A single tap on the page, confirmed once the double-tap delay has passed. */
    static void tap(View view) {
        // Down and up 50 ms apart at the centre. Idling the looper for 1 s moves its clock past
        // the double-tap timeout, so the single tap is confirmed before the method returns.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An upward fling on the page. */
    static void flingUp(View view) {
        // The finger travels 60% of the view height (from 80% to 20%) in 40 ms, fast enough to
        // count as a fling rather than a drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, h * 0.5f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, h * 0.2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only when the position has a bound holder and its selection mark is visible and laid
     * out with a nonzero width; an unbound position counts as not highlighted.
     */
    static boolean highlighted(RecyclerView strip, int position) {
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        View highlight = holder == null ? null : holder.itemView.findViewById(R.id.selected);
        return highlight != null && highlight.getVisibility() == View.VISIBLE && highlight.getWidth() > 0;
    }

    @Test
    public void navigatesByThumbnailSeekBarAndSwipeThenShowsChromeAndCloses() throws Exception {
        ReadActivity activity = openDownloaded("K3", Color.RED, Color.GREEN, Color.BLUE, Color.BLACK);
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        RecyclerView strip = activity.findViewById(R.id.rv_thumbnails);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // Also waits for position 2 to have a holder, since the test clicks it next.
        waitFor(() -> strip.getAdapter().getItemCount() == 4 && strip.findViewHolderForAdapterPosition(2) != null);
        // The seek bar is zero-based: 4 pages give a maximum of 3.
        assertEquals(3, seekBar.getMax());
        assertTrue(highlighted(strip, 0));

        // A tap on the third thumbnail shows page 3, which the strip, the seek bar and the counter follow.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/4", counter(activity));
        assertEquals(2, seekBar.getProgress());
        assertTrue(highlighted(strip, 2));
        assertFalse(highlighted(strip, 0));
        waitFor(() -> shownColor(pdfView) == android.graphics.Color.BLUE);

        // The seek bar jumps when it is released.
        seekBar.setProgress(1);
        // Moving the bar alone does not turn the page; only the release, sent through the shadow's
        // stored listener, jumps from page 3 to page 2.
        assertEquals("3/4", counter(activity));
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("2/4", counter(activity));
        waitFor(() -> shownColor(pdfView) == android.graphics.Color.GREEN);

        // Swiping up turns to the next page.
        flingUp(pdfView);
        // The fling moves from page 2 to page 3.
        assertEquals("3/4", counter(activity));

        // A tap shows the chrome, the next hides it; no sample badge on this issue.
        View close = activity.findViewById(R.id.close_button);
        // The chrome starts hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, close.getVisibility());
        tap(pdfView);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thumbnails).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewCount).getVisibility());
        // The strip is a strip: the counter stands above it, inside the window.
        int[] at = new int[2];
        activity.findViewById(R.id.textViewCount).getLocationInWindow(at);
        // A positive y shows that the counter lies inside the window and not pushed off its top.
        assertTrue(at[1] > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imagePreview).getVisibility());
        tap(pdfView);
        assertEquals(View.INVISIBLE, close.getVisibility());

        close.performClick();
        assertTrue(activity.isFinishing());
        // Closing also stops the view's rendering.
        assertFalse(pdfView.getKeepRendering());
    }
}
