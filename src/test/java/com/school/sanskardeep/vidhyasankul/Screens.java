/*
 * Drives the app under Robolectric the way a user and the system would, and controls when
 * background work and main-looper posts run. device() first drains leftover AsyncTasks, then
 * resets the statics and storage an earlier test changed. launch() and home() build on it and
 * follow the started intent. next() and open() turn each intent into a real activity, and keep its
 * controller so turn() and back() can drive its lifecycle later. waitFor(), settle(), holdTasks()
 * and tasksRun() order the work on AsyncTask's serial executor against the main looper, and
 * answer() overrides server routes through system properties. get() and post() reach the server
 * directly with the app's stored token.
 */
package com.school.sanskardeep.vidhyasankul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.school.sanskardeep.vidhyasankul.StudantZone.LoginActivity;
import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;

import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.SchoolPrefs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.SchoolServer;

/** Drives screens the way the app joins them: through the intents they start. */
public final class Screens {

    /**
     * Only static helpers; never instantiated.
     */
    private Screens() {
    }

    /**
     * Called by device(), so every fresh device has the stub server to talk to.
     */
    public static void serve() {
        SchoolServer.ensureStarted();
    }

    /**
     * A fresh app process on a device the app was just installed on, with storage and camera granted.
     * Robolectric keeps static state across the tests of a run, so first what an earlier test left
     * running (AsyncTasks, and the ones their results start) finishes, then what the app keeps in
     * statics starts afresh: AppFlags, PrefsManager's instance (its context would be an activity of an
     * earlier test), SchoolPrefs, FileProvider's cache of roots (an earlier test's folders), and the
     * server's routes answer as their own again. A
     * device has one external storage folder; Robolectric gives each test its own, while AppUtils
     * fixed its folders under the first test's: the storage is pointed there, and the app's folder removed.
     */
    public static Application device() {
        // settle() finishes the queued tasks and runs their results, but a result can start
        // another AsyncTask, so the loop repeats until the executor has nothing running or queued.
        do {
            settle();
        } while (tasksLeft());
        serve();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that check these permissions take the granted path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The parent of the app's fixed folder becomes this test's external storage, and is
        // created in case it no longer exists.
        File storage = AppUtils.rootDir.getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Removes files kept by earlier tests (for example fetched PDFs), so opensPdf sees a file
        // not kept yet.
        delete(AppUtils.rootDir);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PrefsManager.single_instance = null;
        SchoolPrefs.prefs = null;
        // answer() overrides live in system properties, which outlast a test, so every property
        // with the ANSWER prefix is dropped.
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith(SchoolServer.ANSWER));
        try {
            // getFields lists only public fields; each boolean flag is set to false and each
            // ArrayList gets a new empty list, while fields of other types keep their values.
            for (Field field : AppFlags.class.getFields()) {
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() == ArrayList.class) {
                    field.set(null, new ArrayList<>());
                }
            }
        } catch (IllegalAccessException e) {
            // Reached only if a listed field cannot be set, for example a final one; it fails the
            // test rather than leaving stale flags.
            throw new AssertionError(e);
        }
        return app;
    }

    /**
     * Reads the serial executor's private state: mActive is the task now running and mTasks is the
     * queue. The check holds the executor's lock so that both are read at one moment.
     */
    private static boolean tasksLeft() {
        synchronized (AsyncTask.SERIAL_EXECUTOR) {
            return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null
                    || !ReflectionHelpers.<Collection<?>>getField(AsyncTask.SERIAL_EXECUTOR, "mTasks").isEmpty();
        }
    }

    /**
     * Recursive delete: listFiles gives null for a plain file or a missing path, so the recursion
     * stops there. The result of delete() is ignored, so a missing folder is no error.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Opens the app as the launcher does, on a fresh device(); the splash waits 5 s on a first start, else 2 s. */
    public static Activity launch(boolean firstStart) {
        Application app = device();
        if (!firstStart) {
            // Marks the splash as already run once, as the first start does; commit() writes it
            // before the activity reads it.
            app.getSharedPreferences("SchoolFLogPref", 0).edit().putBoolean("isfirstIn", true).commit();
        }
        // The manifest's launcher entry, which is the splash.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A later start from the launcher: the home screen, once its load is done, with no started intent pending. */
    public static MainActivity home() {
        // next() polls until the splash starts home, which covers the splash delay.
        MainActivity home = next(launch(false));
        // Finishes home's AsyncTasks and runs their results.
        settle();
        // Drops anything home started while loading, so a later next(home) or tap sees only what
        // comes after.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Home's login entry, with the user name and password typed and Login pressed. */
    public static LoginActivity submit(Activity home, String user, String password) {
        // Opens LoginActivity through home's login tile and fills its fields directly.
        LoginActivity login = tile(home, R.id.login_multi);
        login.usernameEdit.setText(user);
        login.passwordEdit.setText(password);
        login.loginButton.performClick();
        return login;
    }

    /** Logs the student in from home and returns the dashboard once it shows the student. */
    public static StudentActivity login(Activity home, String user, String password) {
        StudentActivity dash = next(submit(home, user, password));
        // A non-empty name shows that the dashboard's load has finished and been applied.
        waitFor(() -> dash.nameView.getText().length() > 0);
        return dash;
    }

    /** Starts the app and logs the student in. */
    public static StudentActivity login(String user, String password) {
        return login(home(), user, password);
    }

    /** Taps a tile (or any view by id) and opens the screen it starts. */
    public static <T extends Activity> T tile(Activity from, int id) {
        return tap(from, from.findViewById(id));
    }

    /** Taps the view (a row, a button) and opens the screen it starts. */
    public static <T extends Activity> T tap(Activity from, View view) {
        // Earlier starts are cleared so that next() returns only the activity started by this
        // click.
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        return next(from);
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Polls, because the start may come from a delayed post or a background result. peek
        // leaves the intent in place and get consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component, such as an ACTION_VIEW for a PDF, names no activity of
        // the app to build.
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        return (T) open(intent);
    }

    public static Activity open(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and onto the screen.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keyed by the activity so that turn() and back() can reach its controller; weak keys let
     * activities from ended tests be collected.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /**
     * Turns the device to landscape while the activity (opened by open()) shows, as the system does:
     * the activity is re-created unless its manifest entry says it handles the change. Returns the
     * activity shown after the turn.
     */
    public static Activity turn(Activity activity) {
        // "+land" adds landscape to the current qualifiers. configurationChange() then re-creates
        // the activity or just delivers the change, as its manifest entry decides.
        RuntimeEnvironment.setQualifiers("+land");
        return controllers.get(activity).configurationChange().get();
    }

    /** Presses Back on the activity (opened by open()), which is then ended as the system ends a finished activity. */
    public static void back(Activity activity) {
        activity.onBackPressed();
        // After Back has finished the activity, the controller drives the rest of its lifecycle to
        // destroy.
        controllers.get(activity).pause().stop().destroy();
    }

    /** Runs the main looper (and lets background tasks finish) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 20 s. Each round runs the main looper before checking, so work
        // already posted counts, and the 20 ms sleep lets background threads and the server make
        // progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only what is due at the looper's current time; it does not move the clock forward,
        // pass() does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the AsyncTasks started so far with execute() (they run one after another on
     * AsyncTask's serial executor) are done, and runs what they posted to the main looper.
     */
    public static void settle() {
        // The executor runs tasks one after another, so once this marker runs, every earlier task
        // has finished and posted its result.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        // A result can be posted after waitFor's last idle but before the marker runs, so the
        // looper is run once more.
        idle();
    }

    /**
     * Holds AsyncTask's serial executor: the AsyncTasks started from now on wait until the latch
     * this returns is counted down.
     */
    public static CountDownLatch holdTasks() {
        // The queued runnable blocks the serial executor, so every later execute() waits behind
        // it. The caller must count down the latch, or settle() and device() time out.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return hold;
    }

    /**
     * Waits until the AsyncTasks started so far have run in the background, and leaves what they
     * posted to the main looper (their onPostExecute) unrun.
     */
    public static void tasksRun() throws InterruptedException {
        // The main looper is not run here, so results posted by the tasks (onPostExecute) stay
        // pending until idle(). The await gives up silently after 20 s.
        CountDownLatch run = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(run::countDown);
        run.await(20, TimeUnit.SECONDS);
    }

    /** Lets app time pass on the main looper, as delayed posts need. */
    public static void pass(Duration d) {
        // Moves the main looper's clock forward by d and runs everything due by then.
        ShadowLooper.idleMainLooper(d.toMillis(), TimeUnit.MILLISECONDS);
    }

    /** Takes the device off line, or back on (AppUtils.isNetworkAvailable reads the active network). */
    public static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network when on; null leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Makes the school server answer the route (its key in link_get_fire.xml) with this body, or
     * close the connection unanswered for "", until device() or answer(route, null).
     */
    public static void answer(String route, String body) {
        // The property name is the ANSWER prefix plus the route, the same prefix that device()
        // clears.
        if (body == null) {
            System.clearProperty(SchoolServer.ANSWER + route);
        } else {
            System.setProperty(SchoolServer.ANSWER + route, body);
        }
    }

    /** What a pull-down does once it is far enough: the layout calls its refresh listener. */
    public static void swipe(SwipeRefreshLayout layout) {
        // Calls the private listener directly, which skips the gesture and does not set the
        // layout's refreshing state.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Taps the view and returns the error the field then shows (null for none). */
    public static CharSequence errorAfter(View tap, TextView field) {
        // The error is read straight after the click, so only an error set during the click
        // handler is seen.
        tap.performClick();
        return field.getError();
    }

    /** Text of the last toast: the app's own toast layout (AppUtils.showToast) or a plain one; null for none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a view is the app's own layout, read through toast_text; one without a view
        // is a plain text toast.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The row view of a list position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling is laid out through the main looper, so the holder is polled for until it is
        // bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a PDF not kept yet: the remote file is offered and fetched into the kept file; the next tap
     * opens the kept copy alone, through the app's provider.
     */
    public static void opensPdf(Activity screen, View pdf, String remote, File kept) {
        pdf.performClick();
        // The first tap must start a viewer on the remote URL while the download fills the kept
        // file.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(remote, view.getDataString());
        waitFor(() -> kept.length() > 0);
        pdf.performClick();
        // The second tap must give a provider URI under the school_data root, mapped to
        // AppUtils.rootDir. For example, a kept file rootDir/pdf/a.pdf becomes
        // .../school_data/pdf/a.pdf.
        assertEquals("content://com.school.sanskardeep.vidhyasankul.provider/school_data/"
                + AppUtils.rootDir.toPath().relativize(kept.toPath()), shadowOf(screen).getNextStartedActivity().getDataString());
        // Exactly one activity is started by the second tap.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    public static String token() {
        // After device() has reset the instance, it is built again here with the application
        // context.
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getTokenId();
    }

    /** Asks the school server directly (path after /api/v1.6.0/), as the app's token. */
    public static JSONObject get(String path) throws Exception {
        return read(connect(path));
    }

    /** Posts a form (name, value, ...) to the school server directly, as the app's token. */
    public static JSONObject post(String path, String... form) throws Exception {
        // form holds name, value pairs, so its length must be even. Only values are encoded: ("a",
        // "1 2", "b", "c") gives "a=1+2&b=c".
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = connect(path);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static HttpURLConnection connect(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/api/v1.6.0/" + path).openConnection();
        // The stored token is sent as it is, with no scheme prefix.
        c.setRequestProperty("Authorization", token());
        return c;
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        // getInputStream throws on an error status, so a failing answer fails the test instead of
        // being parsed.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, because the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out; buttons and edit fields count as TextViews.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
