package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.PrefsManager;
import app.util.AppFlags;

/** Steps of the student zone as a user takes them: home (through the launcher), login, tiles. */
final class StudentSteps {

    private StudentSteps() {
    }

    /** Starts the app from the launcher and returns home, as on any start after the first. */
    static Activity home() {
        PrefsManager.single_instance = null; // its context would be an activity of an earlier test
        AppFlags.leavesChanged = false;
        Screens.serve();
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("SchoolFLogPref", 0).edit().putBoolean("isfirstIn", true).commit();
        Activity splash = Screens.open(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
        Activity home = Screens.next(splash);
        Screens.waitFor(() -> true);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Home's login entry, then the user name and password typed and Login pressed. */
    static LoginActivity submit(Activity home, String user, String password) {
        LoginActivity login = open(home, R.id.login_multi);
        ((TextView) login.findViewById(R.id.editTextUserName)).setText(user);
        ((TextView) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** From home, logs the student in and returns the dashboard once its details are shown. */
    static StudentActivity login(Activity home, String user, String password) {
        StudentActivity dash = Screens.next(submit(home, user, password));
        Screens.waitFor(() -> dash.nameView.getText().length() > 0);
        return dash;
    }

    static StudentActivity login(String user, String password) {
        return login(home(), user, password);
    }

    /** Clicks the view (a tile, a button) and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id) {
        return click(from, from.findViewById(id));
    }

    static <T extends Activity> T click(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        return Screens.next(from);
    }

    /** Text of the last toast: the app's own toast layout (AppUtils.showToast) or a plain one. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        if (ShadowToast.getLatestToast().getView() != null) {
            return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the background tasks started so far (AsyncTask's serial executor) are done. */
    static void settle() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        Screens.waitFor(() -> done.getCount() == 0);
        Screens.waitFor(() -> true);
    }

    /** Waits until the leave list's load (its "Please wait..." dialog) is over. */
    static void leavesShown() {
        Screens.waitFor(() -> !app.util.AppUtils.progressDialog.isShowing());
    }

    /** The leave list's row showing the reason (every row laid out), or null. */
    static View leaveRow(LeaveApplicationActivity list, String reason) {
        RecyclerView rows = list.leaveRecycler;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, 10000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getVisibility() == View.VISIBLE && Screens.texts(rows.getChildAt(i)).contains(reason)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a day on a leave calendar (paging to its month first). */
    static void tap(MaterialCalendarView calendar, LocalDate day) {
        calendar.setCurrentDate(CalendarDay.from(day));
        calendar.findViewWithTag(CalendarDay.from(day)).performClick();
    }

    static String dmy(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    static String token() {
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getTokenId();
    }

    /** Asks the school server directly (path after /api/v1.6.0/), as the app's token. */
    static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/api/v1.6.0/" + path).openConnection();
        c.setRequestProperty("Authorization", token());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Posts a form to the school server directly, as the app's token. */
    static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/api/v1.6.0/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
