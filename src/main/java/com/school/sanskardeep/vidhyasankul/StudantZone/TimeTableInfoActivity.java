/*
 * Shows a weekly timetable as an expandable list, one group per day with its periods as children,
 * and keeps at most one day open at a time. onCreate renders from AppFlags.timeTableEntries when
 * AppFlags.timeTableLoaded is set, and otherwise calls loadTimeTable. loadTimeTable starts
 * TimeTableFetchTask, or shows a try-again/exit dialog when offline. The task clears the shared
 * entries, fetches the timetable and appends one FileInfo per period for Monday through Saturday
 * in that order, then calls showTimeTable through showCachedTimeTable. showTimeTable derives the
 * day headers from runs of equal day values and groups the periods under them for
 * TimetableAdapter.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import app.support.core.base.DialogHelper;
import app.model.FileInfo;
import app.school.ui.TimeTableExitListener;
import app.school.ui.TimeTableOkListener;
import app.elib.adapter.TimetableAdapter;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableInfoActivity extends AppCompatActivity {

    /**
     * Distinct day names in the order they occur in the shared entries; they become the group
     * headers. Entries are only ever appended, never removed.
     */
    public ArrayList<String> dayNames = new ArrayList<>();
    public ExpandableListView expandableListView;

    /**
     * Maps each day name to the periods listed under it; it is created afresh in showTimeTable and
     * handed to the adapter.
     */
    public HashMap<String, List<FileInfo>> periodsByDay;
    /**
     * One header FileInfo per day, in group order, whose periodTime holds the day name rather than
     * a time.
     */
    public List<FileInfo> periods;
    /**
     * Position of the group expanded last; it starts at 0, which the expand listener treats as the
     * open group.
     */
    public int selectedGroupIndex;
    public TimetableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_info);
        AppUtils.verifySession(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title_textview = (Title_Textview) view.findViewById(R.id.title);
        title_textview.setText(getTitle());
        getSupportActionBar().setCustomView(view);
        expandableListView = (ExpandableListView) findViewById(R.id.List_Expand);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps a single group open: expanding group 3 while group 1 is open collapses 1
                // and records 3. On the first expansion, collapsing group 0 when it is not open
                // changes nothing.
                if (groupPosition != selectedGroupIndex) {
                    expandableListView.collapseGroup(selectedGroupIndex);
                }

                selectedGroupIndex = groupPosition;
            }
        });
        /*Time table content cached*/

        if(AppFlags.timeTableLoaded){
            // The cache flag is set only after all six days parsed; a partly parsed table is
            // fetched again.
            showTimeTable();
        }else{
        loadTimeTable();}
    }


    /**
     * Runs a network check, then starts the fetch task with the stored token or shows a dialog
     * whose two listeners receive this activity and the dialog.
     */
    public final void loadTimeTable() {

        if (AppUtils.isNetworkAvailable(this)) {
            // The token becomes data[0] in doInBackground and is sent there as the Authorization
            // header.
            new TimeTableFetchTask().execute(PrefsManager.getInstance(this).getTokenId());
        } else {
            // Show internet disabled dialog
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);

            // Set transparent background on dialog
            WindowManager.LayoutParams dialogParams = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, dialogParams);
            dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            Title_Textview try_again = (Title_Textview) DialogHelper.configureDialogView(dialog, dialogParams, true, false, R.id.tryagin);
            try_again.setOnClickListener(new TimeTableOkListener(this, dialog));
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new TimeTableExitListener(this, dialog));

            dialog.show();
        }
    }

    /**
     * Static helper that reruns loadTimeTable for the given activity, network check included.
     */
    public static void reloadTimeTable(TimeTableInfoActivity a) {
        a.loadTimeTable();
    }



    public final void showTimeTable() {

        // A day name is added whenever an entry's day differs from the previous entry's, e.g.
        // Monday, Monday, Tuesday gives [Monday, Tuesday]. Because the fetch appends each day as
        // one block, every day appears once. A day with no periods gets no header.
        String day = "";
        // The index only advances when the entry was read without an exception
        for (int i = 0; i <  AppFlags.timeTableEntries.size(); ) {
            try {
                if (day.equals("")) {
                    dayNames.add( AppFlags.timeTableEntries.get(i).day);
                    day =  AppFlags.timeTableEntries.get(i).day;
                } else {
                    if (!day.equals(AppFlags.timeTableEntries.get(i).day)) {
                        dayNames.add( AppFlags.timeTableEntries.get(i).day);
                        day =  AppFlags.timeTableEntries.get(i).day;
                    } else {
                        day =  AppFlags.timeTableEntries.get(i).day;
                    }
                }
                i++;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // With no entries, no adapter is set and the list stays as it was.
        if (dayNames.size() != 0) {
            periods = new ArrayList<FileInfo>();
            periodsByDay = new HashMap<String, List<FileInfo>>();
            // For each day, a header goes into periods, and then every entry with that exact day
            // string is copied into the day's child list.
            for (int k = 0; k < dayNames.size(); k++) {
                FileInfo modelDayPeriod = new FileInfo();
                modelDayPeriod.periodTime = dayNames.get(k);
                // The header is added before the branch below, so it is present even when the day
                // ends up with no child list.
                periods.add(modelDayPeriod);

                List<FileInfo> curList = new ArrayList<FileInfo>();

                // The branches for k from 0 to 5 run the same filter, so only the first six days
                // can get a child list; this matches the six days the fetch parses.
                if (k == 0) {
                    for (int i = 0; i < AppFlags.timeTableEntries.size(); i++) {
                        if (AppFlags.timeTableEntries.get(i).day.equals(dayNames.get(k))) {
                            // Children copy the period number, subject and time; the day is not
                            // copied, since the map key already holds it.
                            FileInfo model_timetable = new FileInfo();
                            model_timetable.periodNo = AppFlags.timeTableEntries.get(i).periodNo;
                            model_timetable.subject = AppFlags.timeTableEntries.get(i).subject;
                            model_timetable.periodTime = AppFlags.timeTableEntries.get(i).periodTime;
                            curList.add(model_timetable);
                        }
                    }
                } else if (k == 1) {
                    for (int i = 0; i < AppFlags.timeTableEntries.size(); i++) {
                        if (AppFlags.timeTableEntries.get(i).day.equals(dayNames.get(k))) {
                            FileInfo model_timetable = new FileInfo();
                            model_timetable.periodNo = AppFlags.timeTableEntries.get(i).periodNo;
                            model_timetable.subject = AppFlags.timeTableEntries.get(i).subject;
                            model_timetable.periodTime = AppFlags.timeTableEntries.get(i).periodTime;
                            curList.add(model_timetable);
                        }
                    }
                } else if (k == 2) {
                    for (int i = 0; i < AppFlags.timeTableEntries.size(); i++) {
                        if (AppFlags.timeTableEntries.get(i).day.equals(dayNames.get(k))) {
                            FileInfo model_timetable = new FileInfo();
                            model_timetable.periodNo = AppFlags.timeTableEntries.get(i).periodNo;
                            model_timetable.subject = AppFlags.timeTableEntries.get(i).subject;
                            model_timetable.periodTime = AppFlags.timeTableEntries.get(i).periodTime;
                            curList.add(model_timetable);
                        }
                    }
                } else if (k == 3) {
                    for (int i = 0; i < AppFlags.timeTableEntries.size(); i++) {
                        if (AppFlags.timeTableEntries.get(i).day.equals(dayNames.get(k))) {
                            FileInfo model_timetable = new FileInfo();
                            model_timetable.periodNo = AppFlags.timeTableEntries.get(i).periodNo;
                            model_timetable.subject = AppFlags.timeTableEntries.get(i).subject;
                            model_timetable.periodTime = AppFlags.timeTableEntries.get(i).periodTime;
                            curList.add(model_timetable);
                        }
                    }
                } else if (k == 4) {
                    for (int i = 0; i < AppFlags.timeTableEntries.size(); i++) {
                        if (AppFlags.timeTableEntries.get(i).day.equals(dayNames.get(k))) {
                            FileInfo model_timetable = new FileInfo();
                            model_timetable.periodNo = AppFlags.timeTableEntries.get(i).periodNo;
                            model_timetable.subject = AppFlags.timeTableEntries.get(i).subject;
                            model_timetable.periodTime = AppFlags.timeTableEntries.get(i).periodTime;
                            curList.add(model_timetable);
                        }
                    }
                } else if (k == 5) {
                    for (int i = 0; i < AppFlags.timeTableEntries.size(); i++) {
                        if (AppFlags.timeTableEntries.get(i).day.equals(dayNames.get(k))) {
                            FileInfo model_timetable = new FileInfo();
                            model_timetable.periodNo = AppFlags.timeTableEntries.get(i).periodNo;
                            model_timetable.subject = AppFlags.timeTableEntries.get(i).subject;
                            model_timetable.periodTime = AppFlags.timeTableEntries.get(i).periodTime;
                            curList.add(model_timetable);
                        }
                    }
                } else {
                    // A seventh or later day skips the put, so its header has no entry in
                    // periodsByDay.
                    continue;
                }
                // A day name that occurred twice would replace the earlier list under the same
                // key.
                periodsByDay.put(dayNames.get(k), curList);
            }


            // The adapter receives the day-to-periods map together with the header list, in that
            // order.
            adapter = new TimetableAdapter(this, periodsByDay, periods);

            expandableListView.setAdapter(adapter);

        }
    }

    /**
     * Static helper the fetch task uses to draw the table from AppFlags.timeTableEntries once
     * parsing ends.
     */
    public static void showCachedTimeTable(TimeTableInfoActivity a) {
        a.showTimeTable();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows no items; the up arrow is still handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow simply finishes the activity; this screen has no search to close
                // first.
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Doing background task to fetch
     * contents from network
     */
    public class TimeTableFetchTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Shown in onPreExecute unless the activity is finishing, and closed at the start of
         * onPostExecute.
         */
        public ProgressDialog progressDialog;

        public HttpRequester apiClient = new HttpRequester();

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(TimeTableInfoActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing())
                progressDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... data) {


            // The entries are cleared before the request, so after a null response or a parse
            // failure they hold only what this fetch parsed, never older data.
            AppFlags.timeTableEntries.clear();

            String url = "https://school.example/api/v1.6.0/" + ApiEndpoints.timetableApi, authToken = data[0];
            JSONObject response = apiClient.getWithHeader(url, "Authorization", authToken);
            // A null response reaches onPostExecute, which then skips both parsing and drawing.
            if (response == null) return null;
            return response;
        }

        @Override
        public void onPostExecute(JSONObject response) {

            // Closed before parsing so it goes away for every outcome; isShowing is false when it
            // was skipped because the activity was finishing, or when it was cancelled with back.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response != null) {

                try {
                    // The data object must hold one array per weekday under an upper-case key;
                    // getJSONArray throws on a missing key, which ends the parse at that day with
                    // the earlier days already appended.
                    JSONObject data = response.getJSONObject("data");
                    JSONArray array = data.getJSONArray("MONDAY");
                    String period_no;
                    String period_time;
                    String subject;
                    // Each period needs period_no, period_time and subject; the first one missing
                    // throws and ends parsing, and all periods appended before it are kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject timetable = array.getJSONObject(i);
                        period_no = timetable.getString("period_no");
                        period_time = timetable.getString("period_time");
                        subject = timetable.getString("subject");
                        FileInfo model = new FileInfo();
                        // The day label is stored in title case; showTimeTable groups by this
                        // exact string, and the order of these six blocks fixes the group order.
                        model.day = "Monday";
                        model.periodNo = period_no;
                        model.periodTime = period_time;
                        model.subject = subject;
                        AppFlags.timeTableEntries.add(model);
                    }


                    JSONArray array2 = data.getJSONArray("TUESDAY");

                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject timetable = array2.getJSONObject(i);
                        period_no = timetable.getString("period_no");
                        period_time = timetable.getString("period_time");
                        subject = timetable.getString("subject");
                        FileInfo model = new FileInfo();
                        model.day = "Tuesday";
                        model.periodNo = period_no;
                        model.periodTime = period_time;
                        model.subject = subject;
                        AppFlags.timeTableEntries.add(model);
                    }
                    JSONArray array3 = data.getJSONArray("WEDNESDAY");

                    for (int i = 0; i < array3.length(); i++) {
                        JSONObject timetable = array3.getJSONObject(i);
                        period_no = timetable.getString("period_no");
                        period_time = timetable.getString("period_time");
                        subject = timetable.getString("subject");
                        FileInfo model = new FileInfo();
                        model.day = "Wednesday";
                        model.periodNo = period_no;
                        model.periodTime = period_time;
                        model.subject = subject;
                        AppFlags.timeTableEntries.add(model);
                    }
                    JSONArray array4 = data.getJSONArray("THURSDAY");

                    for (int i = 0; i < array4.length(); i++) {
                        JSONObject timetable = array4.getJSONObject(i);
                        period_no = timetable.getString("period_no");
                        period_time = timetable.getString("period_time");
                        subject = timetable.getString("subject");
                        FileInfo model = new FileInfo();
                        model.day = "Thursday";
                        model.periodNo = period_no;
                        model.periodTime = period_time;
                        model.subject = subject;
                        AppFlags.timeTableEntries.add(model);
                    }
                    JSONArray array5 = data.getJSONArray("FRIDAY");

                    for (int i = 0; i < array5.length(); i++) {
                        JSONObject timetable = array5.getJSONObject(i);
                        period_no = timetable.getString("period_no");
                        period_time = timetable.getString("period_time");
                        subject = timetable.getString("subject");
                        FileInfo model = new FileInfo();
                        model.day = "Friday";
                        model.periodNo = period_no;
                        model.periodTime = period_time;
                        model.subject = subject;
                        AppFlags.timeTableEntries.add(model);
                    }
                    JSONArray array6 = data.getJSONArray("SATURDAY");

                    for (int i = 0; i < array6.length(); i++) {
                        JSONObject timetable = array6.getJSONObject(i);
                        period_no = timetable.getString("period_no");
                        period_time = timetable.getString("period_time");
                        subject = timetable.getString("subject");
                        FileInfo model = new FileInfo();
                        model.day = "Saturday";
                        model.periodNo = period_no;
                        model.periodTime = period_time;
                        model.subject = subject;
                        AppFlags.timeTableEntries.add(model);
                    }

                    /*
                     * Timetable loaded globally
                     * ready to display without
                     * http request in future
                     */
                    AppFlags.timeTableLoaded = true;

                } catch (JSONException e) {
                    // The exception is only logged; the loaded flag is never reached, so the next
                    // launch fetches again.
                    e.printStackTrace();
                }

                // The table is built even when parsing stopped early, but then the flag stays
                // unset. A null response leaves both the flag and the view unchanged.
                TimeTableInfoActivity.showCachedTimeTable(TimeTableInfoActivity.this);
            }

        }

    }
}
