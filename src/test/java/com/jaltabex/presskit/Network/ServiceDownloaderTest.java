/*
 * Tests ServiceDownloader downloading an issue described by a meta.json in
 * filesDir/downloads/<key>. One test covers success, with the PDF, article zip and cover on disk
 * and the notifications. The other points the issue at a refused port and expects the error
 * notification and the folder's removal. Each test writes meta.json, starts the service by calling
 * onStartCommand directly, and polls with AppTestSupport.until on the service's two download
 * flags, the files and the notification manager's shadow.
 */
package com.jaltabex.presskit.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.api.DownloadError;
import app.api.DownloadFormat;
import app.api.DownloadListener;
import app.api.Issue;

import com.belnotix.myviapresse.AppTestSupport;
import com.google.gson.Gson;
import com.jaltabex.presskit.PressReader.IssueFiles;
import com.jaltabex.presskit.PressReader.Owner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

/** Job 6: the background download of an issue described by its meta.json, with its notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceDownloaderTest {

    /**
     * Ignores every callback; the service gets a listener through the "delegate" extra, while the
     * tests judge the outcome by files and notifications.
     */
    static final class Quiet implements DownloadListener {
        public void downloadCompleted(DownloadFormat format, boolean archive) { }
        public void downloadCompletedWithError(DownloadError error) { }
        public void downloadProgressUpdated(float progress) { }
    }

    @Test
    public void downloadsThePdfAndArchiveWithAProgressNotification() throws Exception {
        Issue issue = Owner.freeIssue();
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), "downloads/" + issue.getKey());
        folder.mkdirs();
        // The service reads the issue back from this Gson-written meta.json.
        Files.write(new File(folder, "meta.json").toPath(), new Gson().toJson(issue).getBytes());

        Intent intent = new Intent(app, ServiceDownloader.class);
        intent.putExtra("key", issue.getKey());
        intent.putExtra("delegate", new Quiet());
        // Started by hand, not through the controller's startCommand, which idles the main looper outside
        // AppTestSupport.until while the download threads already send their ordered broadcasts.
        ServiceDownloader service = Robolectric.buildService(ServiceDownloader.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        File zip = new File(folder, issue.getKey() + ".zip");
        // Notification id 10 must exist and both the PDF and zip flags must be set before the
        // files are checked.
        AppTestSupport.until(() -> service.isFileDownloaded() && service.isZipDownloaded() && shadowOf(manager).getNotification(10) != null);
        assertTrue(new File(folder, "data.pdf").length() > 0);
        assertTrue(zip.length() > 0);
        File cover = new File(folder, issue.getKey() + ".jpg");
        // The cover is polled on its own, since it can appear after the other two files.
        AppTestSupport.until(() -> cover.length() > 0);

        // Title is the name, " Nº" and the number, for example "Presse Test Nº12".
        String title = issue.getName() + " N\u00ba" + issue.getNumber();
        Notification done = shadowOf(manager).getNotification(10);
        assertEquals(title, shadowOf(done).getContentTitle().toString());
        assertEquals("download complete", shadowOf(done).getContentText().toString());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Besides the final notification with text "download complete", the manager has also
        // posted one with the same title and the text "download_complete".
        assertTrue(all.stream().anyMatch(n -> "download_complete".contentEquals(shadowOf(n).getContentText())
                && title.contentEquals(shadowOf(n).getContentTitle())));
    }

    /** A host that refuses the connection: both downloads end in the error notification, the folder is removed. */
    @Test
    public void anUnreachableHostEndsInTheErrorNotification() throws Exception {
        StubServer.start();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        String key = "pk01";
        File folder = new File(app.getFilesDir(), "downloads/" + key);
        folder.mkdirs();
        // The stub server's host, on a port nobody listens on.
        String host = System.getProperty("server.url").replaceFirst(":\\d+$", ":" + port) + "/files/" + key;
        // Both the PDF and the articles zip point at the refused host.
        Files.write(new File(folder, "meta.json").toPath(), ("{\"key\":\"" + key + "\",\"name\":\"Presse Test\",\"number\":\"12\","
                + "\"pdf\":\"" + host + "/issue.pdf\",\"articles\":\"" + host + "/a.zip\"}").getBytes());

        Intent intent = new Intent(app, ServiceDownloader.class);
        intent.putExtra("key", key);
        intent.putExtra("delegate", new Quiet());
        ServiceDownloader service = Robolectric.buildService(ServiceDownloader.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both flags end up set even though both downloads failed. The wait also needs the issue
        // folder gone and a notification with the error text.
        AppTestSupport.until(() -> service.isFileDownloaded() && service.isZipDownloaded() && !folder.exists()
                && shadowOf(manager).getAllNotifications().stream()
                        .anyMatch(n -> "magazine_download_fatal_error".contentEquals(shadowOf(n).getContentText())));
    }
}
