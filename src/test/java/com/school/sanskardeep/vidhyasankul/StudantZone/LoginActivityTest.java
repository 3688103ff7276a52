package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.StudentDbHelper;
import stubs.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void rightPasswordStoresStudentAndOpensDashboard() {
        StudentActivity dash = StudentSteps.login("aarav.patel", "aarav@2011");
        String token = StudentSteps.token();
        assertTrue(token.startsWith("Token "));
        assertEquals("Aarav Patel", dash.nameView.getText().toString());
        assertEquals(1, new StudentDbHelper(dash).getAllStudents().size());
        assertEquals(token, new StudentDbHelper(dash).getAllStudents().get(0).third);
        String device = dash.getSharedPreferences("Firebasepref", 0).getString("firebasetokenID", "");
        Screens.waitFor(() -> "1101".equals(SchoolServer.deviceTokens().get(device))); // aarav.patel's user id
    }

    @Test
    public void loginIsRefusedForEmptyFieldsWrongPasswordAndOffline() {
        Activity home = StudentSteps.home();
        LoginActivity login = StudentSteps.submit(home, "aarav.patel", "");
        Screens.waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());

        login.passwordEdit.setText("wrong");
        login.loginButton.performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user credentials", StudentSteps.toast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login.passwordEdit.setText("aarav@2011");
        login.loginButton.performClick();
        assertEquals("Please Check Your Internet Connection", StudentSteps.toast());
        Screens.waitFor(() -> true);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(new StudentDbHelper(login).getAllStudents().isEmpty());
    }

    @Test
    public void aStoredStudentCannotLogInAgain() {
        StudentActivity dash = StudentSteps.login("aarav.patel", "aarav@2011");
        dash.onBackPressed();
        Activity home = Screens.next(dash);
        LoginActivity again = StudentSteps.submit(home, "aarav.patel", "aarav@2011");
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Student already Exites", StudentSteps.toast());
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(1, new StudentDbHelper(again).getAllStudents().size());
    }
}
