/*
 * Checks the social links grid opened from its home tile against the four links in
 * AppFlags.socialLinks. The install helper registers an enabled package with the shadow package
 * manager, and tap clicks a row's icon and returns the intent it started. With Facebook and
 * Instagram installed and Twitter not, the intents show which links open the installed app and
 * which stay plain web links.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.util.AppFlags;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SocialActivityTest {

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Intent tap(SocialActivity social, int position) {
        social.recyclerView.getChildAt(position).findViewById(R.id.scoial_icon).performClick();
        return shadowOf(social).getNextStartedActivity();
    }

    @Test
    public void gridOfHomeLinksOpensTheInstalledAppOrTheBrowser() {
        install("com.facebook.katana");
        install("com.instagram.android");
        MainActivity home = Screens.home();
        // The links are awaited on the home screen before the tile opens, so the grid is built
        // from the full list of four.
        Screens.waitFor(() -> AppFlags.socialLinks.size() == 4);
        SocialActivity social = Screens.tile(home, R.id.social_layout);
        Screens.waitFor(() -> social.recyclerView.getChildCount() == 4);
        assertEquals(List.of("Facebook", "Instagram", "Twitter", "YouTube"), Screens.texts(social.recyclerView));

        Intent facebook = tap(social, 0);
        // With the app installed, the page address is wrapped in the app's own fb scheme.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/sanskardeep.vidhyasankul", facebook.getDataString());
        Intent instagram = tap(social, 1);
        // Instagram keeps its web address but is pinned to the installed app's package.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("https://www.instagram.com/sanskardeep.vidhyasankul", instagram.getDataString());
        Intent twitter = tap(social, 2);
        // Not installed, so no package is set and the plain link goes to any handler.
        assertNull(twitter.getPackage());
        assertEquals("https://twitter.com/sanskardeepvs", twitter.getDataString());
        // The fourth link is only checked to be a view intent.
        assertEquals(Intent.ACTION_VIEW, tap(social, 3).getAction());
    }
}
