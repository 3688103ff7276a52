package com.school.sanskardeep.vidhyasankul;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the app as the launcher does, lets the splash delay pass, and prints
 * what the screen that comes up shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Screens.serve();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Screens.open(launch);
        Activity home = Screens.next(splash);
        Screens.pass(Duration.ofSeconds(3));
        Screens.waitFor(() -> true);
        System.out.println("== " + home.getClass().getSimpleName());
        for (String text : Screens.texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
