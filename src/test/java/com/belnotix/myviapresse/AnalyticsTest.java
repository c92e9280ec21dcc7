package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.belnotix.myviapresse.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubs.StubServer;

/** Job 6: opening the app adds the app-open event; closing it sends the batch to the analytics route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnalyticsTest {

    @Before
    public void forgetGlideRequests() {
        AppTestSupport.forgetGlideRequests();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> received() throws ReflectiveOperationException {
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Field analytics = store.getClass().getDeclaredField("analytics");
        analytics.setAccessible(true);
        return (Map<String, String>) analytics.get(store);
    }

    @Test
    public void appOpenIsSentWhenTheAppGoesToTheBackground() throws Exception {
        StubServer.start();
        AppTestSupport.signIn();
        // What the manifest's lifecycle-process provider does at a process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.belnotix.myviapresse.lifecycle-process");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && !received().containsKey("appopen"); i++) Thread.sleep(50);
        assertEquals("1", received().get("appopen"));
    }
}
