package com.school.sanskardeep.vidhyasankul.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.util.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opens the home screen against the stand-in server and its tiles, as a user does. */
final class Home {

    private Home() {
    }

    /** Starts the app as the launcher does; the splash screen (which sets the endpoints) leads home. */
    static MainActivity open() {
        Screens.serve();
        Context context = RuntimeEnvironment.getApplication();
        return Screens.next(Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
    }

    /** Taps a home tile and opens the screen it starts. */
    static <T extends Activity> T tile(Activity home, int tileId) {
        home.findViewById(tileId).performClick();
        return Screens.next(home);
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

    /** The text of the last toast; the app's own toasts carry it in a custom view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", Screens.texts(toast.getView()));
    }

    /**
     * A device has one external storage folder; Robolectric gives each test its own, while the app's
     * AppUtils folders (static) keep the first test's. This points the test's storage at those folders.
     */
    static void keepExternalStorage() {
        File storage = AppUtils.rootDir.getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the folders it resolved first in a static cache; within one test run those
     * are another test's folders. Cleared before and after a test that shares files.
     */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
