/*
 * Hands messaging intents straight to the service and inspects what the notification manager
 * received. A notification payload must produce exactly one notification, titled with the app name
 * instead of the payload's own title, with the body, the launcher icon and an immutable tap intent
 * that starts the news screen. A data-only message and a token refresh must post nothing, and a
 * refreshed token is logged but never written to preferences.
 */
package com.school.sanskardeep.vidhyasankul.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * The one application context this class uses for system services, string resources and shared
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands the intent to the service the manifest names, as the messaging library does. */
    private void deliver(Intent intent) {
        // create runs before startCommand, so the service is fully set up before it handles the
        // intent; 1 is the start id.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private java.util.List<Notification> shown() {
        // Returns every notification posted so far, so a size check also catches an extra
        // notification posted by mistake.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void notificationMessageShowsAppNameAndBodyAndTapOpensNews() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Circular")
                .putExtra("gcm.notification.body", "School is closed on Monday."));

        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        // The payload title "Circular" must not appear; the app name is shown in its place.
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("School is closed on Monday.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        // Masking the flags with FLAG_IMMUTABLE is nonzero only if the tap intent was created
        // immutable.
        assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Sending the tap intent records a start request, which the shadow application returns as
        // the next started activity.
        n.contentIntent.send();
        assertEquals(NewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithoutNotificationShowsNothing() {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("news_id", "7"));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void refreshedTokenIsOnlyLogged() {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fresh:APA91bX"));
        assertTrue(ShadowLog.getLogsForTag("MsgService").stream().anyMatch(l -> l.msg.equals("Refreshed token")));
        // The refreshed token must leave no entry under this key in this preferences file.
        assertFalse(app.getSharedPreferences("Firebasepref", 0).contains("firebasetokenID"));
        assertTrue(shown().isEmpty());
    }
}
