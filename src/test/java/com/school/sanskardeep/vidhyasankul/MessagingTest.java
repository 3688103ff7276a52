package com.school.sanskardeep.vidhyasankul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.storage.PrefsManager;
import app.util.SchoolPrefs;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        Screens.serve();
        PrefsManager.single_instance = null;
        SchoolPrefs.prefs = null;
    }

    @Test
    public void homeStoresAndPostsTheDeviceTokenThenLoginPostsItWithTheStudentId() {
        MainActivityTest.startApp();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, app.getSharedPreferences("Firebasepref", 0).getString("firebasetokenID", null));
        Screens.waitFor(() -> SchoolServer.deviceTokens().containsKey(token));
        assertEquals("", SchoolServer.deviceTokens().get(token));

        Screens.login("aarav.patel", "aarav@2011");
        Screens.waitFor(() -> "1101".equals(SchoolServer.deviceTokens().get(token)));
    }

    @Test
    public void homeTurnsMessagingAutoInitOnInTheMessagingPrefs() {
        MainActivityTest.startApp();
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", false));
    }
}
