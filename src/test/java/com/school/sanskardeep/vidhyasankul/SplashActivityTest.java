/*
 * Checks the splash screen's delays and its first-start work: on a first start it clears the
 * school and login preferences, loads the API endpoint paths from the link configuration and marks
 * the app as started. Timing is measured on the wall clock around Screens.next(), which polls
 * until the splash starts home. Pressing Back during the delay must cancel that start.
 */
package com.school.sanskardeep.vidhyasankul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import app.util.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartSetsUpConfigClearsSchoolPrefsAndOpensHomeAfterFiveSeconds() {
        // Preferences and endpoints are seeded first, so the checks after launch can only pass if
        // the first start itself cleared and loaded them.
        app.getSharedPreferences("School_all", 0).edit().putBoolean("header_true", true).commit();
        app.getSharedPreferences("SchoolLoginPref", 0).edit().putBoolean("isProflog", true).commit();
        ApiEndpoints.newsApi = ApiEndpoints.firebaseTokenApi = ApiEndpoints.syllabusApi = null;

        // Wall time is measured from before launch, because the delay elapses inside next()'s
        // polling.
        long start = System.nanoTime();
        Activity splash = Screens.launch(true);
        // Checked before the delay ends, so the clearing happens as the splash is created.
        assertTrue(app.getSharedPreferences("School_all", 0).getAll().isEmpty());
        assertFalse(app.getSharedPreferences("SchoolLoginPref", 0).contains("isProflog"));
        Activity home = Screens.next(splash);
        long waited = (System.nanoTime() - start) / 1_000_000;

        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
        assertTrue("waited " + waited, waited >= 5000);
        // The same flag that launch(false) writes, so the next start counts as a later one.
        assertTrue(app.getSharedPreferences("SchoolFLogPref", 0).getBoolean("isfirstIn", false));
        // the values of res/xml/link_get_fire.xml, keys read as spelled there
        assertEquals("school/news/", ApiEndpoints.newsApi);
        assertEquals("device/token/", ApiEndpoints.firebaseTokenApi);
        assertEquals("student/syllabus/", ApiEndpoints.syllabusApi);
        // Lets home's background load finish, so its work does not spill into the next test.
        Screens.settle();
    }

    @Test
    public void laterStartOpensHomeAfterTwoSeconds() {
        long start = System.nanoTime();
        Activity home = Screens.next(Screens.launch(false));
        long waited = (System.nanoTime() - start) / 1_000_000;
        assertTrue(home instanceof MainActivity);
        // The upper bound tells the 2 s delay apart from the 5 s first-start delay.
        assertTrue("waited " + waited, waited >= 2000 && waited < 5000);
        Screens.settle();
    }

    @Test
    public void backDuringTheDelayOpensNothing() throws InterruptedException {
        Activity splash = Screens.launch(false);
        Screens.back(splash);
        // Back finishes and destroys the splash; sleeping past the 2 s delay and then idling shows
        // that no start is still pending.
        Thread.sleep(2500);
        Screens.idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
