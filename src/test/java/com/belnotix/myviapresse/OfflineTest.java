/*
 * Robolectric test of MainActivity started with no active network. The connectivity shadow is set
 * to report no network before the activity is built. The test then expects two things: an intent
 * for MagazineListActivity carrying the "downloaded" ID, and the no-network snackbar text in the
 * activity's own view tree.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.belnotix.myviapresse.activities.MagazineListActivity;
import com.belnotix.myviapresse.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;

/** Job 4: offline, the downloaded list opens in place of the tabs; logged out, the no-network snackbar shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OfflineTest {

    @Before
    public void forgetGlideRequests() {
        AppTestSupport.forgetGlideRequests();
    }

    @Test
    public void offlineOpensDownloadsAndWarnsTheLoggedOutUser() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is set before buildActivity, because the activity checks
        // connectivity during setup.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so that anything the activity posted during setup, such as the started intent or
        // the snackbar, has happened.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns the first intent the activity started that has not yet
        // been consumed.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagazineListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("downloaded", list.getStringExtra("ID"));
        // The snackbar is looked up by the Material library's own text id within the activity's
        // views.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(snackbar);
        assertEquals(activity.getString(R.string.no_network), snackbar.getText().toString());
    }
}
