package com.belnotix.wobookreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnotix.wobookreader.adapters.ThumbnailItem;
import com.belnotix.wobookreader.objects.CustomFrameLayout;
import com.belnotix.wobookreader.objects.TouchImageView;
import com.belnotix.wobookreader.objects.WobookReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The page reader opened the way an SDK caller opens it: WobookReader.INSTANCE.with(context)...start(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WobookReaderTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<ActivityController<ReaderActivity>> readers = new ArrayList<>();

    /** Builds the activity that start() asked for, as the system would. */
    private ReaderActivity started() {
        readers.add(Robolectric.buildActivity(ReaderActivity.class, shadowOf(caller).getNextStartedActivity()).setup());
        return readers.get(readers.size() - 1).get();
    }

    /** Readers of earlier tests would keep their RxBus subscription and Glide loads going into the next test. */
    @After
    public void closeReaders() {
        for (ActivityController<ReaderActivity> reader : readers) reader.pause().stop().destroy();
    }

    /** PATH/WOKEY/info.json with its pages: 9 tiles of 20x30 and a 10x15 thumbnail each. */
    private String localFolder(String wokey, int pages) throws Exception {
        File root = folder.getRoot();
        StringBuilder json = new StringBuilder("{\"meta\":{\"name\":\"Local\",\"pages\":" + pages
                + ",\"sample\":true,\"bgcolor\":\"#123456\"},\"thumbnails_path\":\"thumb.png\",\"pages_path\":\"\",\"pages\":[");
        for (int p = 0; p < pages; p++) {
            File dir = new File(root, wokey + "/p" + p);
            dir.mkdirs();
            ImageIO.write(new BufferedImage(10, 15, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "thumb.png"));
            json.append(p == 0 ? "{" : ",{");
            for (int t = 1; t <= 9; t++) {
                ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, t + ".png"));
                json.append('"').append(t).append("\":\"").append(t).append(".png\",");
            }
            json.append("\"path\":\"p").append(p).append("/\"}");
        }
        Files.write(new File(root, wokey + "/info.json").toPath(), (json + "]}").getBytes(StandardCharsets.UTF_8));
        return root.getPath();
    }

    private ReaderActivity openLocal(int pages) throws Exception {
        WobookReader.INSTANCE.with(caller).localPath(localFolder("mag", pages), "mag").start();
        return started();
    }

    /** Image loads and stitching run on real background threads: wait up to 30 s of real time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.viewpager);
    }

    /** The page image the pager shows now. */
    static TouchImageView shownPage(Activity a) {
        ViewPager pager = pager(a);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof CustomFrameLayout && child.getLeft() == pager.getCurrentItem() * pager.getWidth())
                return ((CustomFrameLayout) child).getTouchImageView();
        }
        return null;
    }

    /** True once the page shows the width x height picture stitched from its 3x3 tiles. */
    static boolean fullPageShown(Activity a, int width, int height) {
        TouchImageView page = shownPage(a);
        Drawable d = page == null ? null : page.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width
                && ((BitmapDrawable) d).getBitmap().getHeight() == height;
    }

    /** True when the thumbnail at position shows the selection highlight. */
    static boolean thumbnailSelected(Activity a, int position) {
        idle(50);
        RecyclerView list = a.findViewById(R.id.rv_thumbnails);
        return ((ThumbnailItem.ViewHolder) list.findViewHolderForAdapterPosition(position)).getSelected().getBackground() != null;
    }

    static void touch(View v, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 20L * i, action, points[i][0], points[i][1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static void swipeLeft(View pager) {
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        touch(pager, new float[][]{{w * .9f, y}, {w * .8f, y}, {w * .6f, y}, {w * .4f, y}, {w * .1f, y}, {w * .1f, y}});
    }

    static void tap(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, new float[][]{{x, y}, {x, y}});
    }

    /** The reader key that the content API gives with an issue's details (a preview key without a user). */
    private static String readerKey(String base, String issue) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "/v1/catalog/issue/" + issue + "/details").openConnection();
        c.setRequestProperty("API-Key", "test");
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject().get("reader_key").getAsString();
        }
    }

    // Job 1: the Magazine JSON is fetched with the reader key; the page shows its low-resolution image,
    // then the 300x420 page stitched from its 100x140 tiles.
    @Test
    public void opensFromServer() throws Exception {
        String base = StubServer.start();
        WobookReader.INSTANCE.with(caller).readerKey(readerKey(base, "JM41")).baseUrl(base + "/v1/")
                .road("issue/JM41/read").primaryColor("#E30613").start();
        ReaderActivity reader = started();
        waitFor(() -> pager(reader).getAdapter() != null && shownPage(reader) != null && shownPage(reader).getDrawable() != null);
        assertEquals(1, pager(reader).getAdapter().getCount());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.preview).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.progress_bar).getVisibility());
        waitFor(() -> fullPageShown(reader, 300, 420));
    }

    @Test
    public void missingOrWrongReaderKeySaysSo() throws Exception {
        String base = StubServer.start();
        WobookReader.INSTANCE.with(caller).baseUrl(base + "/v1/").road("issue/JM41/read").start();
        started();
        assertEquals(caller.getString(R.string.invalid_reader_key), ShadowToast.getTextOfLatestToast());

        WobookReader.INSTANCE.with(caller).readerKey("not-a-key").baseUrl(base + "/v1/").road("issue/JM41/read").start();
        started();
        waitFor(() -> caller.getString(R.string.error_occurred).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Job 2 (and the rendering of job 1): the local folder's pages fill the pager, low resolution first,
    // then the page stitched from its tiles; no primaryColor is given, so the seek bar keeps its colours.
    @Test
    public void opensFromLocalFolder() throws Exception {
        ReaderActivity reader = openLocal(3);
        assertEquals(3, pager(reader).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) reader.findViewById(R.id.rv_thumbnails)).getAdapter().getItemCount());
        assertEquals(2, ((SeekBar) reader.findViewById(R.id.seekbar)).getMax());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.preview).getVisibility());
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) reader.findViewById(R.id.base_layout).getBackground()).getColor());
        waitFor(() -> shownPage(reader) != null && shownPage(reader).getDrawable() != null);
        waitFor(() -> fullPageShown(reader, 60, 90));
        assertTrue(thumbnailSelected(reader, 0));

        // Back on page 3 (its view made anew), the tiles of page 1 finishing after its own leave
        // page 3 stitched.
        RecyclerView thumbnails = reader.findViewById(R.id.rv_thumbnails);
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> fullPageShown(reader, 60, 90));
        thumbnails.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> fullPageShown(reader, 60, 90));
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        reader.loadPageTiles(0);
        waitFor(() -> fullPageShown(reader, 60, 90));
    }

    @Test
    public void missingLocalFolderSaysSo() throws Exception {
        WobookReader.INSTANCE.with(caller).localPath(folder.getRoot().getPath(), "absent").start();
        started();
        assertEquals(caller.getString(R.string.invalid_local_path), ShadowToast.getTextOfLatestToast());

        // From a context that is no activity (the application's), the reader opens in a task of its own.
        WobookReader.INSTANCE.with(caller.getApplicationContext()).localPath(folder.getRoot().getPath(), "absent").start();
        assertTrue((shadowOf(caller).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        started();
    }

    // Job 3: swipe, thumbnail tap and seek bar each turn the page, and the other two follow.
    @Test
    public void pageControlsStayInStep() throws Exception {
        ReaderActivity reader = openLocal(4);
        SeekBar seekBar = reader.findViewById(R.id.seekbar);
        RecyclerView thumbnails = reader.findViewById(R.id.rv_thumbnails);
        waitFor(() -> thumbnails.findViewHolderForAdapterPosition(2) != null);

        swipeLeft(pager(reader));
        idle(400);
        assertEquals(1, pager(reader).getCurrentItem());
        assertEquals(1, seekBar.getProgress());
        assertTrue(thumbnailSelected(reader, 1));
        assertFalse(thumbnailSelected(reader, 0));

        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(400);
        assertEquals(2, pager(reader).getCurrentItem());
        assertEquals(2, seekBar.getProgress());
        assertTrue(thumbnailSelected(reader, 2));
        waitFor(() -> fullPageShown(reader, 60, 90));

        float y = seekBar.getHeight() / 2f, x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 2f / 3f;
        touch(seekBar, new float[][]{{x, y}, {0, y}, {0, y}});
        idle(400);
        assertEquals(0, pager(reader).getCurrentItem());
        assertEquals(0, seekBar.getProgress());
        assertTrue(thumbnailSelected(reader, 0));
        assertFalse(thumbnailSelected(reader, 2));

        // A tap on the thumbnail of the page the pager already shows (here within the swipe's
        // 300 ms) leaves the next swipe working.
        swipeLeft(pager(reader));
        thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(400);
        assertTrue(thumbnailSelected(reader, 1));
        swipeLeft(pager(reader));
        idle(400);
        assertEquals(2, pager(reader).getCurrentItem());
        assertEquals(2, seekBar.getProgress());

        // The seek bar released on the page shown keeps its thumbnail selected, and the next swipe
        // still turns the page.
        touch(seekBar, new float[][]{{x - 40, y}, {x, y}, {x, y}});
        assertEquals(2, seekBar.getProgress());
        assertTrue(thumbnailSelected(reader, 2));
        swipeLeft(pager(reader));
        idle(400);
        assertEquals(3, pager(reader).getCurrentItem());
        assertTrue(thumbnailSelected(reader, 3));
    }

    // Job 4: a double tap zooms the page, a drag then pans it and the pager holds still; a second
    // double tap shows the whole page and swipes turn pages again.
    @Test
    public void zoomedPagePansAndHoldsThePager() throws Exception {
        ReaderActivity reader = openLocal(2);
        waitFor(() -> fullPageShown(reader, 60, 90));
        TouchImageView page = shownPage(reader);
        float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
        touch(page, new float[][]{{x, y}, {x, y}});
        idle(100);
        touch(page, new float[][]{{x, y}, {x, y}});
        assertTrue(page.isZoomed());

        float[] before = new float[9], after = new float[9];
        page.getImageMatrix().getValues(before);
        swipeLeft(pager(reader));
        idle(400);
        page.getImageMatrix().getValues(after);
        assertEquals(0, pager(reader).getCurrentItem());
        assertNotEquals(before[Matrix.MTRANS_X], after[Matrix.MTRANS_X], 1f);

        touch(page, new float[][]{{x, y}, {x, y}});
        idle(100);
        touch(page, new float[][]{{x, y}, {x, y}});
        assertFalse(page.isZoomed());
        swipeLeft(pager(reader));
        idle(400);
        assertEquals(1, pager(reader).getCurrentItem());
    }

    // Job 5: a tap on the page hides the chrome, the next shows it again; close finishes the reader.
    @Test
    public void tapTogglesChromeAndCloseFinishes() throws Exception {
        ReaderActivity reader = openLocal(1);
        View menu = reader.findViewById(R.id.menu);
        waitFor(() -> shownPage(reader) != null);
        idle(500);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(shownPage(reader));
        idle(800);
        assertEquals(View.GONE, menu.getVisibility());
        tap(shownPage(reader));
        idle(800);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1f, menu.getAlpha(), 0.01f);

        reader.findViewById(R.id.close_button).performClick();
        assertTrue(reader.isFinishing());
    }
}
