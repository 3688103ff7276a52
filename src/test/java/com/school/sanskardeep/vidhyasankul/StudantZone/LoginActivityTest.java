/*
 * Checks that login refuses an empty password without a message, a wrong password with the
 * server's message, and any attempt made offline, in each case starting no activity and storing no
 * student. It also checks that a student already stored cannot log in a second time.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.school.sanskardeep.vidhyasankul.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.storage.StudentDbHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginIsRefusedForEmptyFieldsWrongPasswordAndOffline() {
        // An empty password is refused before any request: after idling, no toast has appeared at
        // all.
        LoginActivity login = Screens.submit(Screens.home(), "aarav.patel", "");
        Screens.idle();
        assertNull(ShadowToast.getLatestToast());

        login.passwordEdit.setText("wrong");
        login.loginButton.performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user credentials", Screens.toast());

        // The offline check runs before sending, so its toast is there at once without waiting.
        Screens.online(false);
        login.passwordEdit.setText("aarav@2011");
        login.loginButton.performClick();
        assertEquals("Please Check Your Internet Connection", Screens.toast());
        Screens.idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        // None of the three refusals may leave a row in the student database.
        assertTrue(new StudentDbHelper(login).getAllStudents().isEmpty());
    }

    @Test
    public void aStoredStudentCannotLogInAgain() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        dash.onBackPressed();
        Activity home = Screens.next(dash);
        LoginActivity again = Screens.submit(home, "aarav.patel", "aarav@2011");
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Student already Exites", Screens.toast());
        assertNull(shadowOf(again).peekNextStartedActivity());
        // The refused second login leaves exactly the one stored row.
        assertEquals(1, new StudentDbHelper(again).getAllStudents().size());
    }
}
