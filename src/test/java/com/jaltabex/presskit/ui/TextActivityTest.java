/*
 * Checks that TextActivity opens a downloaded article from a listen URL. The first test signs in
 * through Reader, downloads the issue and waits for it to finish. It reads the downloaded table of
 * contents to get the first article's id, then builds the same URL the activity is given. It
 * checks the article XML and its stylesheets on disk and that the WebView loaded that file. The
 * second test passes an article the activity cannot resolve and expects no load at all.
 */
package com.jaltabex.presskit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.belnotix.myviapresse.AppTestSupport;
import com.belnotix.myviapresse.MVApp;
import com.google.gson.Gson;
import com.jaltabex.presskit.PressReader.toc.TableOfContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.DownloadError;
import app.api.DownloadFormat;
import app.api.DownloadListener;
import app.api.Repository;
import app.resources.IdRes;

/** Job 3: an article of a downloaded issue as styled text, opened by its listen URL as AudioActivity builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TextActivityTest {

    @Before
    public void forgetGlideRequests() {
        AppTestSupport.forgetGlideRequests();
    }

    @Test
    public void showsTheArticleWithDateReadingTimeStylesAndImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the Reader starts the stub server, signs in and puts issue JM42 in the library,
        // all before the download is requested.
        Reader reader = new Reader(app);
        AtomicBoolean done = new AtomicBoolean();
        // Completion only sets done. An error throws an AssertionError carrying the error's code
        // from inside the listener.
        Repository.instance.downloadIssue(reader.issue, DownloadFormat.article, DownloadFormat.article, true, new DownloadListener() {
            public void downloadCompleted(DownloadFormat format, boolean success) { done.set(true); }
            public void downloadCompletedWithError(DownloadError error) { throw new AssertionError(error.getCode()); }
            public void downloadProgressUpdated(float progress) { }
        });
        // Returns once done is set, after running the main looper; it fails after 20 s.
        Reader.waitFor(done::get);
        File issueDir = new File(app.getFilesDir(), "downloads/" + Reader.KEY);
        TableOfContent toc = new Gson().fromJson(new String(Files.readAllBytes(new File(issueDir, "toc.json").toPath()), StandardCharsets.UTF_8), TableOfContent.class);
        // The first article of the first section. Its body value serves as the article id, and the
        // article's file name under articles/ is built from it.
        String articleId = toc.getSections().get(0).getArticles().get(0).getBody();
        String listenUrl = System.getProperty("server.url") + "/v3/title/issue/" + Reader.KEY + "/article/" + articleId + "/listen";

        // setup() takes the activity through create, start and resume. The "articlenumber" extra
        // carries the whole listen URL, not a number.
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, new Intent(app, TextActivity.class)
                .putExtra("key", Reader.KEY).putExtra("articlenumber", listenUrl)).setup().get();

        File article = new File(issueDir, "articles/" + articleId + ".xml");
        String xml = new String(Files.readAllBytes(article.toPath()), StandardCharsets.UTF_8);
        // (?s) lets .* cross line breaks; the date must be two-digit day and month and a
        // four-digit year after "Publié le ".
        assertTrue(xml, xml.matches("(?s).*<date>Publi\u00e9 le \\d\\d/\\d\\d/\\d{4}</date>.*"));
        assertTrue(xml, xml.contains("minute de lecture</words>"));
        // The title's PressEngine version is 3.1: the current stylesheet.
        assertTrue(xml, xml.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>"));
        // The body must be a single img whose file name is exactly 15 characters before .jpg,
        // under ../images/.
        assertTrue(xml, xml.matches("(?s).*<html xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"\\.\\./images/[^\"]{15}\\.jpg\"/></html>.*"));
        // File.length() is 0 for a missing file, so this checks both that each stylesheet exists
        // and that it is non-empty.
        for (String css : new String[] {"article.css", "article-v1.css", "fonts.css"}) {
            assertTrue(css, new File(issueDir, "articles/" + css).length() > 0);
        }
        WebView webView = activity.findViewById(IdRes.webView);
        assertEquals("file:///" + article.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anUnknownArticleLoadsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, new Intent(app, TextActivity.class)
                .putExtra("key", Reader.KEY).putExtra("articlenumber", "unknown")).setup().get();
        // This test neither signs in nor downloads anything; null means the WebView was never
        // given a URL to load.
        assertNull(shadowOf((WebView) activity.findViewById(IdRes.webView)).getLastLoadedUrl());
    }
}
