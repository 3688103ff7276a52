/*
 * Logs out the current student. It removes that student's row from the local database and clears
 * stored login data and counters. It then reloads the remaining students and either returns to the
 * login screen or switches to the next stored student by restarting this activity.
 */
package app.school.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;

import app.model2.ThreeFieldBean;
import app.storage.PrefsManager;
import app.util.AppFlags;

public class StudentLogoutListener implements View.OnClickListener {
    public final StudentActivity activity;
    public final Dialog dialog;

    public StudentLogoutListener(StudentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SQLiteOpenHelper db = activity.databaseHelper;
        String token = PrefsManager.getInstance(activity).getTokenId();
        SQLiteDatabase database = db.getWritableDatabase();
        // Rows are matched by the token saved in preferences, so this delete must run before those
        // preferences are cleared below.
        database.delete("studentdata", "token = ?", new String[]{String.valueOf(token)});
        database.close();
        PrefsManager prefsManager = PrefsManager.getInstance(activity.getApplicationContext());
        // wipe the stored login preferences
        SharedPreferences.Editor editor = PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        prefsManager.clearFlags();
        PrefsManager.getInstance(activity.getApplicationContext()).clearUnreadCount();
        PrefsManager.getInstance(activity.getApplicationContext()).clearCounts();
        AppFlags.students.clear();
        // The in-memory list is rebuilt from the database after the delete, so it holds only the
        // students still stored.
        AppFlags.students.addAll(activity.databaseHelper.getAllStudents());
        if (AppFlags.students.isEmpty()) {
            Intent loginScreen = new Intent(activity, MainActivity.class);
            activity.startActivity(loginScreen);
            activity.finish();
            return;
        } else {
            // The next student's token is the third field of the first entry in iteration order.
            // Logged-in is set false before the activity restarts with its own intent.
            PrefsManager.getInstance(activity).saveTokenId(((ThreeFieldBean) AppFlags.students.iterator().next()).third);
            PrefsManager.getInstance(activity).setLoggedIn(false);
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
        dialog.dismiss();
    }
}
