package com.school.sanskardeep.vidhyasankul;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsThroughSplashToHome() {
        Screens.serve();
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        Activity home = Screens.next(splash);
        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }
}
