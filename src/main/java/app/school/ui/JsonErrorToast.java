/*
 * Runnable that shows a long toast reading "Json parsing error: " followed by the exception
 * message. It uses the application context of the AttendanceInfo screen that the fetch task holds.
 */
package app.school.ui;

import android.widget.Toast;

import com.school.sanskardeep.vidhyasankul.StudantZone.AttendanceInfo;

import org.json.JSONException;

import app.support.core.base.DialogHelper;

public class JsonErrorToast implements Runnable {
    public final AttendanceInfo.AttendanceFetchTask holder;
    public final JSONException exception;

    public JsonErrorToast(AttendanceInfo.AttendanceFetchTask holder, JSONException exception) {
        this.holder = holder;
        this.exception = exception;
    }

    @Override
    public void run() {
        Toast.makeText(holder.attendanceInfo.getApplicationContext(), DialogHelper.newStringBuilder("Json parsing error: ").append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
    }
}
