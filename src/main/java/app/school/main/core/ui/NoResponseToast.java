/*
 * As a Runnable it is meant to be posted to the UI thread. It reads the context from the
 * attendance fetch task's attendanceInfo when it runs, not when it is built.
 */
package app.school.main.core.ui;

import android.widget.Toast;

import com.school.sanskardeep.vidhyasankul.StudantZone.AttendanceInfo;

/**
 * Shows a long toast saying the server gave no response. Like JsonErrorToast it runs on the UI
 * thread and uses the application context.
 */
public class NoResponseToast implements Runnable {
    public final AttendanceInfo.AttendanceFetchTask holder;

    public NoResponseToast(AttendanceInfo.AttendanceFetchTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The holder's attendanceInfo must still be set when this runs, because the context is
        // looked up here.
        Toast.makeText(holder.attendanceInfo.getApplicationContext(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
    }
}
