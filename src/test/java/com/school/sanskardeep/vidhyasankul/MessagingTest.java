/*
 * Checks that the home screen turns on Firebase Messaging's auto-init, keeps the instance token in
 * the app's "Firebasepref" preferences and posts it to the school server. The server's record of
 * the token is read back through SchoolServer.deviceTokens(), which maps each token to the student
 * id it was posted with.
 */
package com.school.sanskardeep.vidhyasankul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SchoolServer;

/** Home's messaging set-up; login's post of the device token with the student id is in LoginActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homeTurnsAutoInitOnAndStoresAndPostsTheDeviceToken() {
        // home() launches as a later start and settles home's background load, so the token work
        // has already run when the checks start.
        Screens.home();
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", false));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, app.getSharedPreferences("Firebasepref", 0).getString("firebasetokenID", null));
        // The post reaches the stub server from a background task, so the map is polled until the
        // token appears rather than read once.
        Screens.waitFor(() -> SchoolServer.deviceTokens().containsKey(token));
        // No student has logged in yet, so the token is recorded with an empty id.
        assertEquals("", SchoolServer.deviceTokens().get(token));
    }
}
