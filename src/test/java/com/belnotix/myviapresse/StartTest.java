/*
 * Robolectric tests of the launcher route and the onboarding button. startFromLauncher builds
 * SplashActivity and returns the class name of the activity it starts. Two launches in one test
 * show that onboarding comes only the first time and leaves SDK activation off. The second test
 * clicks onboarding's next button and expects the main screen.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.belnotix.myviapresse.activities.MainActivity;
import com.belnotix.myviapresse.activities.OnboardingActivity;
import com.belnotix.myviapresse.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.api.AppSession;

/** Jobs 1 and 2: launcher routing, onboarding once, SDK activation left off; onboarding's next button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /**
     * Runs before each test; the activities here are built through full setup.
     */
    @Before
    public void forgetGlideRequests() {
        AppTestSupport.forgetGlideRequests();
    }

    /**
     * A new SplashActivity is built on each call, while app state persists between calls within a
     * test, so a second call sees what the first left behind.
     */
    private String startFromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsOnboardingOnceThenTheMainScreen() {
        // On the first launch the splash routes to onboarding.
        assertEquals(OnboardingActivity.class.getName(), startFromLauncher());
        // Passing through the splash must not activate the SDK session.
        assertFalse(AppSession.isActivated());
        // The second launch in the same test skips onboarding and goes to the main screen.
        assertEquals(MainActivity.class.getName(), startFromLauncher());
    }

    @Test
    public void onboardingNextOpensTheMainScreen() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // performClick runs the button's click listener directly, without touch events.
        onboarding.findViewById(R.id.next_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }
}
