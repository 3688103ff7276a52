/*
 * Walks the start path and prints what it finds instead of asserting. Screens.launch opens the
 * launcher screen, Screens.next follows it to the screen it starts, and settle finishes the
 * background loads. Then the visible texts of the window are printed, followed by those of the
 * drawer.
 */
package com.school.sanskardeep.vidhyasankul;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the app as the launcher does, lets the splash delay pass, and prints
 * what the screen that comes up shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity home = Screens.next(Screens.launch(true));
        // the home load (news badge, then slider and social links) runs as AsyncTasks
        Screens.settle();
        System.out.println("== " + home.getClass().getSimpleName());
        for (String text : Screens.texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
        androidx.viewpager.widget.PagerAdapter slider =
                ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.Main_View_Pager)).getAdapter();
        // A missing adapter prints none, which means the slider never loaded.
        System.out.println("slider: " + (slider == null ? "none" : slider.getCount() + " images"));
        // school name, School ID, version and the stored students are in the drawer
        ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.drawer_layout))
                .openDrawer(androidx.core.view.GravityCompat.START, false);
        // The drawer was asked to open without animation. idle runs the main-thread work that call
        // queued before the drawer's texts are read.
        Screens.idle();
        System.out.println("== drawer");
        for (String text : Screens.texts(home.findViewById(R.id.nav_view))) {
            System.out.println(text);
        }
    }
}
