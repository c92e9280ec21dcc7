/*
 * Robolectric test of ServiceDownloader fed two start commands in a row. The first is for an owned
 * issue served by the stub server; the second is for a key with nothing behind it. The test waits
 * in real time until the service stops itself and the cover file is written. It then checks the
 * PDF, the JSON and the cover for the good issue, and checks that no folder and a fatal-error
 * notification exist for the bad key. It finally runs LoadDownloads and listens on RxBus for a
 * list entry with the issue's key and cover path.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.api.Issue;
import app.magazine.network.ApiEndpoints;
import com.belnotix.myviapresse.models.DownloadResponse;
import com.belnotix.myviapresse.models.DownloadedMag;
import com.belnotix.myviapresse.network.LoadDownloads;
import com.belnotix.myviapresse.network.ServiceDownloader;
import com.belnotix.wobookreader.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.StubServer;

/**
 * Issue 8 job 9: the background download service saves the issue, and the downloaded list is rebuilt from it.
 * A second start waits for the first download; one that can't be had (no issue, no cover) ends in the error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServiceDownloaderTest {

    @Test
    public void savesPdfJsonAndCoverThenStopsAndTheListReadsThem() throws Exception {
        // This class has no @Before methods, so the server and Glide reset are done here.
        StubServer.start();
        AppTestSupport.forgetGlideRequests();
        Context context = RuntimeEnvironment.getApplication();
        // DetailsDownloadTest.ownedIssue supplies an issue the test context may download.
        Issue issue = DetailsDownloadTest.ownedIssue(context);
        // The extras key, mag_name, mag_number and cover_mag are the service's inputs. The cover
        // URL comes from the same factory the app uses, asking for width 800.
        Intent intent = new Intent(context, ServiceDownloader.class)
                .putExtra("key", issue.getKey()).putExtra("mag_name", issue.getName()).putExtra("mag_number", issue.getNumber())
                .putExtra("cover_mag", ApiEndpoints.factory.coverUrl("800", issue.getKey(), issue.getTitle()));
        // StubServer.start() is called again just for its base URL; the key ZZ99 gives a download
        // that cannot be had.
        Intent missing = new Intent(context, ServiceDownloader.class).putExtra("key", "ZZ99").putExtra("mag_name", "None")
                .putExtra("mag_number", "0").putExtra("cover_mag", StubServer.start() + "/cover-ZZ99-800");
        // Started by hand, not through the controller's startCommand, which idles the main looper outside
        // AppTestSupport.until while the download threads already send their ordered broadcasts.
        ServiceDownloader service = Robolectric.buildService(ServiceDownloader.class, intent).create().get();
        // Start ids 1 and 2 are distinct, so the second command arrives while the first is still
        // in progress.
        service.onStartCommand(intent, 0, 1);
        service.onStartCommand(missing, 0, 2);

        // Downloads land in files/downloads/<key>, with the cover named <key>.jpg.
        File folder = new File(context.getFilesDir(), "downloads/" + issue.getKey());
        File cover = new File(folder, issue.getKey() + ".jpg");
        // Both conditions are needed: stopping alone could come before the cover is written, and a
        // written cover alone does not show that the queue is done.
        AppTestSupport.until(() -> shadowOf(service).isStoppedBySelf() && cover.length() > 0);
        assertTrue(new File(folder, "data.pdf").length() > 0);
        assertTrue(new File(folder, issue.getKey() + ".json").length() > 0);
        // The failed download must leave no folder behind.
        assertFalse(new File(context.getFilesDir(), "downloads/ZZ99").exists());
        // The error notification is posted under the failing key as tag with id 0, and its text is
        // read from the extras.
        Notification failed = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("ZZ99", 0);
        assertEquals(context.getString(R.string.magazine_download_fatal_error), failed.extras.getString(Notification.EXTRA_TEXT));

        List<DownloadedMag> listed = new ArrayList<>();
        // The subscription is made before execute() so that the response cannot be published
        // before anyone listens.
        RxBus.listen(DownloadResponse.class).subscribe(response -> listed.addAll(response.getDownloads()));
        new LoadDownloads().execute();
        AppTestSupport.until(() -> !listed.isEmpty());
        // The entry must match both the key and the cover path, so the list is rebuilt from the
        // saved files.
        assertTrue(listed.stream().anyMatch(m -> issue.getKey().equals(m.getWokey()) && cover.getPath().equals(m.getCoverPath())));
    }
}
