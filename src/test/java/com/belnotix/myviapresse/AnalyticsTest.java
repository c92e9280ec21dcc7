package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.belnotix.myviapresse.activities.MainActivity;
import com.belnotix.myviapresse.utils.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import stubs.StubServer;

/**
 * Job 6: opening the app adds the app-open event; closing it sends the batch to the analytics route, once.
 * Offline, the batch waits in the session and goes in one post when back online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnalyticsTest {

    @Before
    public void forgetGlideRequests() {
        AppTestSupport.forgetGlideRequests();
    }

    /** The answers that the app's HTTP client logs (its BASIC logging); here those of the analytics route. */
    private static final List<String> answers = new CopyOnWriteArrayList<>();
    /** Held here: the log manager keeps loggers weakly, and a collected one loses the handler. */
    private static final Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
    private static final Handler handler = new Handler() {
        @Override public void publish(LogRecord record) {
            String line = String.valueOf(record.getMessage());
            if (line.startsWith("<-- ") && line.contains("/v1/analytics/emarsys")) answers.add(line);
        }
        @Override public void flush() {}
        @Override public void close() {}
    };

    @Test
    public void appOpenIsSentWhenTheAppGoesToTheBackground() throws InterruptedException {
        StubServer.start();
        okhttp.addHandler(handler);
        AppTestSupport.signIn();
        // What the manifest's lifecycle-process provider does at a process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.belnotix.myviapresse.lifecycle-process");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("demo@example.com", Analytics.INSTANCE.getList().getAppopen().get(0).getCustomer_email());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && answers.isEmpty(); i++) Thread.sleep(50);
        assertTrue(answers.get(0), answers.get(0).startsWith("<-- 200"));
        assertTrue(Analytics.INSTANCE.getList().getAppopen().isEmpty());
        // Earlier tests' main screens left their listeners on the process lifecycle (one per JVM),
        // and each sent too: their answers land before the count below starts.
        Thread.sleep(1000);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Analytics.INSTANCE.add(Analytics.READ, new Analytics.JaltabexParameters());
        Analytics.INSTANCE.send();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        answers.clear();
        Analytics.INSTANCE.send();
        for (int i = 0; i < 100 && answers.isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(1000);
        okhttp.removeHandler(handler);
        assertEquals(answers.toString(), 1, answers.size());
    }
}
