/*
 * Robolectric tests of the home screen. Each starts from Screens.home() and drives the screen with
 * clicks, back presses and the shared preferences it reads. The checks go through the intents home
 * starts, the dialogs and toasts it shows, and the static state in AppFlags, AppUtils and
 * SchoolPrefs, which lasts across activities within one run. Screens also switches the network
 * state and holds or settles background tasks, so a test can change an endpoint or the connection
 * between steps.
 */
package com.school.sanskardeep.vidhyasankul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.media.SlidingImagePagerAdapter;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.SchoolPrefs;

import com.school.sanskardeep.vidhyasankul.StudantZone.LoginActivity;
import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;
import com.school.sanskardeep.vidhyasankul.activity.AboutActivity;
import com.school.sanskardeep.vidhyasankul.activity.AdmissonEnquiryActivity;
import com.school.sanskardeep.vidhyasankul.activity.ContactActivity;
import com.school.sanskardeep.vidhyasankul.activity.EventActivity;
import com.school.sanskardeep.vidhyasankul.activity.FacilitieActivity;
import com.school.sanskardeep.vidhyasankul.activity.FeedbackActivity;
import com.school.sanskardeep.vidhyasankul.activity.GalleryMainView;
import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;
import com.school.sanskardeep.vidhyasankul.activity.SocialActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home opened again in the same run (as the screens do when going back to it). */
    static MainActivity reopen() {
        // Clearing the queue drops whatever the new home started while it came up, so later
        // started() calls see only intents caused by the test's own actions.
        MainActivity home = (MainActivity) Screens.open(new Intent(app(), MainActivity.class));
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> slider(Activity home) {
        // Throws if the pager has no adapter yet or has an adapter of another type. imageUrls is
        // the list of image links the slider shows.
        return ((SlidingImagePagerAdapter) ((ViewPager) home.findViewById(R.id.Main_View_Pager)).getAdapter()).imageUrls;
    }

    /** Lets the drawer's slide run to its end: Robolectric draws no frames, so the scroll a frame would step is stepped here. */
    static void slide(DrawerLayout drawer) {
        Screens.pass(Duration.ofSeconds(1));
        drawer.computeScroll();
        Screens.idle();
    }

    static Intent started(Activity a) {
        // Each call takes the next queued intent off the list, so two calls in a row return two
        // different starts, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeShowsSchoolIdAndVersionAndOpensLoginWhenLoggedOut() {
        MainActivity home = Screens.home();

        assertEquals(app().getString(R.string.app_name), text(home, R.id.title_schoolname));
        assertEquals("School ID: SV0010", text(home, R.id.school_code));
        assertEquals("1.0", text(home, R.id.app_verion_code));

        // While logged out, both the profile picture and the login entry lead to LoginActivity.
        home.findViewById(R.id.stu_prf_pic).performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.login_multi).performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void profilePictureOpensDashboardOnceLoggedIn() {
        MainActivity home = Screens.home();
        Screens.login(home, "aarav.patel", "aarav@2011");
        // Login finishes in the background, so the test waits for isLoggedIn in SchoolLoginPref
        // before tapping.
        Screens.waitFor(() -> app().getSharedPreferences("SchoolLoginPref", 0).getBoolean("isLoggedIn", false));

        home.findViewById(R.id.stu_prf_pic).performClick();
        assertEquals(StudentActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void newsBadgeCountsTitlesNotSeenOnEarlierStartsAndHidesAtZero() throws Exception {
        MainActivity home = Screens.home();
        // Issue B: the badge counts the titles the stand-in server served
        assertEquals(View.VISIBLE, home.findViewById(R.id.news_badge_textView).getVisibility());
        // The badge number equals the length of the data array the server returns for the news
        // path.
        assertEquals(String.valueOf(Screens.get("school/news/SV0010").getJSONArray("data").length()), text(home, R.id.news_badge_textView));

        // the news screen was seen (it stores 0); the next start finds no new title
        PrefsManager.getInstance(home).saveNewsCount(0);
        home = reopen();
        Screens.settle();
        assertEquals(View.GONE, home.findViewById(R.id.news_badge_textView).getVisibility());

        // one of the served titles was not there on the earlier starts: it adds to the stored total
        JSONArray seen = new JSONArray(app().getSharedPreferences("DataCounter", 0).getString("SV0010newsarray", ""));
        // The stored array holds every title that was served, three here.
        assertEquals(3, seen.length());
        seen.remove(1);
        // Worked case: two titles are stored as seen, with count 2. The next start finds one
        // served title missing from the array, adds 1 to make 3, and stores the full array of
        // three again.
        app().getSharedPreferences("DataCounter", 0).edit().putString("SV0010newsarray", seen.toString()).putInt("newscount", 2).commit();
        home = reopen();
        Screens.settle();
        assertEquals("3", text(home, R.id.news_badge_textView));
        assertEquals(3, new JSONArray(app().getSharedPreferences("DataCounter", 0).getString("SV0010newsarray", "")).length());
    }

    @Test
    public void sliderAndSocialLinksAreFetchedOnceThenShownFromCache() throws Exception {
        MainActivity first = Screens.home();
        // Issue B: the slider and the social links show what the stand-in server served
        JSONArray slides = Screens.get("school/slider/SV0010").getJSONArray("data");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < slides.length(); i++) {
            // The expected slider list is the fullsize link of each served slide, in the server's
            // order.
            urls.add(slides.getJSONObject(i).getString("fullsize"));
        }
        assertEquals(urls, slider(first));
        assertEquals(4, AppFlags.socialLinks.size());
        assertEquals("Facebook", AppFlags.socialLinks.get(0).name);
        Dialog progress = AppUtils.progressDialog;
        assertNotNull(progress);
        // The shared progress dialog exists after the load but is no longer showing.
        assertFalse(progress.isShowing());
        // SchoolPrefs is left with header_true set to true after the load.
        assertTrue(SchoolPrefs.prefs.getBoolean("header_true", false));

        MainActivity again = reopen();
        Screens.settle();
        // The same dialog instance after a second start shows it was not replaced. The slider
        // contents and the four social links also come through unchanged.
        assertSame(progress, AppUtils.progressDialog);
        assertEquals(slider(first), slider(again));
        assertEquals(3, slider(again).size());
        assertEquals(4, AppFlags.socialLinks.size());
    }

    @Test
    public void offlineShowsRetryDialogWhoseTryAgainLoadsAndExitCloses() {
        Screens.online(false);
        MainActivity home = Screens.home();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // While offline, the pager gets no adapter at all.
        assertTrue(((ViewPager) home.findViewById(R.id.Main_View_Pager)).getAdapter() == null);

        Screens.online(true);
        // tryagin is the retry dialog's button. After settling, the dialog is gone and the slider
        // and badge match a normal load.
        retry.findViewById(R.id.tryagin).performClick();
        Screens.settle();
        assertFalse(retry.isShowing());
        assertEquals(3, slider(home).size());
        assertEquals("3", text(home, R.id.news_badge_textView));

        Screens.online(false);
        MainActivity offline = reopen();
        Dialog second = ShadowDialog.getLatestDialog();
        // On the second offline start, exit closes that dialog and finishes the home screen.
        second.findViewById(R.id.exit).performClick();
        assertFalse(second.isShowing());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void failedSliderFetchShowsServerFailDialog() throws Exception {
        Activity splash = Screens.launch(false);
        // The latch holds the background tasks that start with the home screen, so sliderApi can
        // be changed before the slider fetch reads it. countDown releases them.
        CountDownLatch hold = Screens.holdTasks();
        MainActivity home = Screens.next(splash);
        // the server no longer answers the slider path the home screen asks for
        ApiEndpoints.sliderApi = "school/no-slider/";
        hold.countDown();
        Screens.settle();

        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        // server_ok on the failure dialog finishes the home screen.
        fail.findViewById(R.id.server_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensWithToolbarToggle() {
        MainActivity home = Screens.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The drawer toggle sits in the toolbar as an ImageButton child. Every such child is
            // clicked instead of looking the toggle up by id.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void shareAppOffersBannerThroughFileProviderWithStoreLink() {
        MainActivity home = Screens.home();
        home.findViewById(R.id.app_share).performClick();

        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared text is the store page for this package, built from getPackageName.
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri banner = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A FileProvider link whose authority is the package name plus .provider, with the path
        // under external_cache.
        assertEquals("content://" + app().getPackageName() + ".provider/external_cache/image.png", banner.toString());
        // The banner file behind the link must exist and decode as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(new File(app().getExternalCacheDir(), "image.png").getPath()));
    }

    @Test
    public void rateAppOpensMarketAndToastsWithoutStore() {
        MainActivity home = Screens.home();
        home.findViewById(R.id.app_rateus).performClick();
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), started(home).getData());

        // With activity checking on, no app answers the market link, so the second click shows the
        // toast instead. The expected text keeps its leading space.
        shadowOf(app()).checkActivities(true);
        home.findViewById(R.id.app_rateus).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyAndPoweredByOpenTheirLinks() {
        MainActivity home = Screens.home();
        home.findViewById(R.id.app_pp).performClick();
        Intent privacy = started(home);
        home.findViewById(R.id.power_by).performClick();
        // Both clicks happen before any check, and their intents come off the queue in click
        // order.
        Intent vendor = started(home);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://docs.example/privacy-policy.html"), privacy.getData());
        assertEquals(Uri.parse("http://vendor.example/"), vendor.getData());
    }

    @Test
    public void tilesOpenTheirScreens() {
        int[] tiles = {R.id.about_layout, R.id.gallery_layout, R.id.notice_layout, R.id.event_layout, R.id.facilities_layout,
                R.id.admission_layout, R.id.feedback_layout, R.id.social_layout};
        Class<?>[] screens = {AboutActivity.class, GalleryMainView.class, NewsActivity.class, EventActivity.class,
                FacilitieActivity.class, AdmissonEnquiryActivity.class, FeedbackActivity.class, SocialActivity.class};
        MainActivity home = Screens.home();
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // home is already finishing after the first tile, yet each later tile still starts its
            // screen, so the loop keeps using one activity.
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
            assertTrue(home.isFinishing());
        }

        // contact stays on top of home, after a short delay, reusing a contact screen already on top
        home = reopen();
        home.findViewById(R.id.contact_layout).performClick();
        // The contact screen is started after a delay, so 30 ms of clock time pass before the
        // queue is read.
        Screens.pass(Duration.ofMillis(30));
        Intent contact = started(home);
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        // Comparing the whole flag set proves SINGLE_TOP is the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, contact.getFlags());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backClosesOpenDrawerFirstThenClearsSessionAndLeaves() {
        MainActivity home = Screens.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only starts closing it; slide lets the close finish.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        AppFlags.aboutLoaded = AppFlags.galleryLoaded = AppFlags.newsLoaded = true;
        AppFlags.eventsLoaded = AppFlags.facilitiesLoaded = AppFlags.contactLoaded = AppFlags.dataLoaded = true;
        // With the drawer closed, the second back finishes home, empties SchoolPrefs and resets
        // every loaded flag set just above.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(SchoolPrefs.prefs.getAll().isEmpty());
        assertFalse(AppFlags.aboutLoaded || AppFlags.galleryLoaded || AppFlags.newsLoaded || AppFlags.eventsLoaded
                || AppFlags.facilitiesLoaded || AppFlags.contactLoaded || AppFlags.dataLoaded);
    }

    @Test
    public void inAppUpdateManagerIsSetUpWithHomeAsItsHandler() {
        MainActivity home = Screens.home();
        // The manager's singleton and private fields are read by reflection using their field
        // names, so renaming them in the library breaks this test.
        InAppUpdateManager manager = ReflectionHelpers.getStaticField(InAppUpdateManager.class, "instance");
        assertSame(manager, home.appUpdateManager);
        assertSame(home, ReflectionHelpers.getField(manager, "handler"));
        // The update mode and the snackbar action text are both fixed when home sets the manager
        // up.
        assertEquals(Constants.UpdateMode.FLEXIBLE, ReflectionHelpers.getField(manager, "mode"));
        assertEquals("RESTART", ReflectionHelpers.getField(manager, "snackBarAction"));
    }
}
