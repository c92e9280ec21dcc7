/*
 * Robolectric test of the weekly reminder. It builds MainActivity, reads the alarm that setup
 * scheduled, and checks its repeat interval and the receiver it targets. It then runs
 * NotificationReceiver directly with the alarm's intent. The posted notification is checked for
 * its title and for a tap intent that opens MainActivity.
 */
package com.belnotix.myviapresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnotix.myviapresse.activities.MainActivity;
import com.belnotix.myviapresse.receivers.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 5: the main screen sets the weekly alarm; it posts the notification, whose tap opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MVApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReminderTest {

    @Before
    public void forgetGlideRequests() {
        AppTestSupport.forgetGlideRequests();
    }

    @Test
    public void weeklyAlarmPostsTheFreeIssueNotification() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm gives the earliest alarm still scheduled; the activity's setup is
        // expected to have registered it.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The repeat interval must be seven days, INTERVAL_DAY × 7 = 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
        // The saved intent of the alarm's PendingIntent is the broadcast that would fire, so its
        // component names the receiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());

        // onReceive is called by hand with that intent instead of advancing the clock until the
        // alarm goes off.
        new NotificationReceiver().onReceive(activity, fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 199 with no tag, the id the receiver must post it
        // with.
        Notification notification = shadowOf(manager).getNotification(199);
        assertNotNull(notification);
        assertEquals(activity.getString(R.string.notification_free_issue_title),
                shadowOf(notification).getContentTitle().toString());
        // The tap action is the content intent; its saved intent must open the main screen.
        PendingIntent tap = notification.contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}
