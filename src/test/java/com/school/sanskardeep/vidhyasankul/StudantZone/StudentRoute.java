package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.storage.PrefsManager;
import app.util.AppUtils;

/** The way a student reaches the student-zone screens: home, login, then a dashboard tile. */
public final class StudentRoute {

    private StudentRoute() {
    }

    /** Prepares a device: storage granted and present, preferences of this test's application. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // AppUtils fixed its folders at class load, under the external storage of the test that
        // ran first; Robolectric gives each test its own. A device keeps one, so this test's
        // storage is pointed there, and it starts without the app's folder, as after an install.
        File storage = AppUtils.rootDir.getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        delete(AppUtils.rootDir);
        PrefsManager.single_instance = null;
        Screens.serve();
        return app;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Opens the app from the launcher, logs Aarav in and returns the dashboard. */
    static Activity dashboard() {
        Application app = device();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Screens.next(splash);
        return Screens.login("aarav.patel", "aarav@2011");
    }

    /** Taps a dashboard tile and returns the screen it opens. */
    static <T extends Activity> T tile(Activity dashboard, int tile) {
        dashboard.findViewById(tile).performClick();
        return Screens.next(dashboard);
    }

    /** What a pull-down does once it is far enough: the layout calls its refresh listener. */
    static void swipe(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the toolbar's search action and types the query into the search view it opens. */
    static void search(Activity screen, MaterialSearchView searchView, String query) {
        Screens.waitFor(() -> screen.findViewById(R.id.action_search) != null);
        screen.findViewById(R.id.action_search).performClick();
        if (!searchView.isSearchOpen()) {
            throw new AssertionError("search did not open");
        }
        searchView.setQuery(query, false);
    }

    /** The started intent that views a PDF, after the download the tap began has written the file. */
    static Intent openedPdf(Activity screen, File file) {
        Intent view = shadowOf(screen).getNextStartedActivity();
        if (view == null || !Intent.ACTION_VIEW.equals(view.getAction()) || !"application/pdf".equals(view.getType())) {
            throw new AssertionError("no PDF view started: " + view);
        }
        Screens.waitFor(() -> file.length() > 0);
        return view;
    }

    /** The row view of a list position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a PDF whose download has finished: the stored copy opens, through the app's provider. */
    static void opensStoredCopy(Activity screen, View pdf, String path) {
        pdf.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        if (!("content://com.school.sanskardeep.vidhyasankul.provider/school_data/" + path).equals(view.getDataString())
                || shadowOf(screen).getNextStartedActivity() != null) {
            throw new AssertionError("stored copy not opened alone: " + view);
        }
    }
}
