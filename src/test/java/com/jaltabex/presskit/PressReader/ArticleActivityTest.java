/*
 * Tests ArticleActivity showing an issue's articles as pages of a ViewPager, each a WebView
 * loading one article file. The first test unpacks the articles with IssueFiles and opens the
 * second article. It checks the file URL and the XML's stylesheet, reading time and image path,
 * then follows a text zoom that is carried to other pages when they are shown. The second test
 * opens an issue with no articles on the device and checks the error view, that the size buttons
 * can be pressed, and that back closes the activity.
 */
package com.jaltabex.presskit.PressReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.jaltabex.presskit.PressReader.Activity.ArticleActivity;
import com.jaltabex.presskit.PressReader.adapter.TabPagerAdapter;
import com.jaltabex.presskit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 4: reading the articles of a downloaded issue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleActivityTest {

    @Test
    public void showsTheChosenArticleWithItsStylesSwipesAndResizes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the issue's article files on the device before the activity starts.
        IssueFiles.articleZip(app);
        Intent intent = new Intent(app, ArticleActivity.class);
        intent.putExtra("PKIssue", IssueFiles.issue());
        // The article number is a zero-based page index: 1 is the second of three pages, art2.xml.
        intent.putExtra("articleNumber", 1);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Idling lets the pager create its fragments and their views before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.vpArticle_read);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());

        File articles = new File(IssueFiles.folder(app), "articles");
        WebView webView = adapter.getItem(1).requireView().findViewById(R.id.webView);
        assertEquals("file:///" + new File(articles, "art2.xml").getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
        String xml = new String(Files.readAllBytes(new File(articles, "art2.xml").toPath()), StandardCharsets.UTF_8);
        // The stylesheet is linked by a relative href, so article.css must sit beside the XML, as
        // the next check confirms.
        assertTrue(xml.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>"));
        assertTrue(xml.contains("1 minute de lecture"));
        assertTrue(xml.contains("<img src=\"../images/IMG000000000001.jpg\"/>"));
        assertTrue(new File(articles, "article.css").length() > 0);

        activity.findViewById(R.id.increase_button_article).performClick();
        activity.findViewById(R.id.increase_button_article).performClick();
        // From WebView's default zoom of 100, two presses of 10 each give 120.
        assertEquals(120, webView.getSettings().getTextZoom());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        WebView next = adapter.getItem(2).requireView().findViewById(R.id.webView);
        assertEquals("file:///" + new File(articles, "art3.xml").getAbsolutePath(), shadowOf(next).getLastLoadedUrl());
        // The newly shown page starts at the zoom already chosen, not at 100.
        assertEquals(120, next.getSettings().getTextZoom());
        activity.findViewById(R.id.decrease_button_article).performClick();
        // One decrease takes the shown page from 120 to 110.
        assertEquals(110, next.getSettings().getTextZoom());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to the first page applies the current zoom of 110 to its WebView as well.
        assertEquals(110, webView.getSettings().getTextZoom());
    }

    /** An issue whose articles are not on the device: the error shows and the size buttons do nothing. */
    @Test
    public void withoutTheArticlesShowsTheErrorAndKeepsItsButtons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
        intent.putExtra("PKIssue", IssueFiles.issue());
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_article).getVisibility());
        // With no article views, these presses must not throw.
        activity.findViewById(R.id.increase_button_article).performClick();
        activity.findViewById(R.id.decrease_button_article).performClick();
        activity.findViewById(R.id.back_button_article).performClick();
        assertTrue(activity.isFinishing());
    }
}
