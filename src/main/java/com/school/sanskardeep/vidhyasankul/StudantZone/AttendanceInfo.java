/*
 * Shows a student's attendance on a read-only calendar with monthly counts of holidays, present
 * days and absences. When AppFlags.dataLoaded is set, onCreate reuses the day list cached in
 * AppFlags.attendanceList; otherwise fetchAttendance runs AttendanceFetchTask, or shows a
 * retry/exit dialog when offline. The task GETs the attendance endpoint with the stored token,
 * parses each "data" element into an AttendanceDay and then calls populateCalendar.
 * populateCalendar sorts the days into three date lists, opens the picker on today and fills the
 * counts. The back and next buttons move currentCalendar one month and recount against it.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.savvi.rangedatepicker.CalendarPickerView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import app.school.ui.AttendanceConfirmListener;
import app.school.ui.AttendanceExitListener;
import app.school.ui.JsonErrorToast;
import app.school.main.core.ui.NoResponseToast;
import app.school.ui.AttendanceProgressDismissTask;
import app.model2.AttendanceDay;
import app.storage.PrefsManager;
import app.util.HttpFetcher;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceInfo extends AppCompatActivity implements View.OnClickListener {
    /**
     * Month label, set to currentCalendar's month and year in "Month, year" form.
     */
    public static Title_Textview currentMonthView;
    public CalendarPickerView calendarView;
    public ImageView nextButton, backButton;
    /**
     * Month being viewed; countInCurrentMonth matches dates by this calendar's month and year, and
     * the buttons shift it.
     */
    public Calendar currentCalendar;
    /**
     * Filled by AttendanceFetchTask and, once the whole response parses, published as
     * AppFlags.attendanceList itself rather than a copy.
     */
    public ArrayList<AttendanceDay> attendanceRecords = new ArrayList<>();
    /**
     * Date strings in dd-MM-yyyy form split out by populateCalendar. A day with both flags "1"
     * lands in holidays and presents, and it counts as absent only when both flags are "0".
     */
    public ArrayList<String> absentDates = new ArrayList<>();
    public ArrayList<String> presentDates = new ArrayList<>();
    public ArrayList<String> holidayDates = new ArrayList<>();
    public Title_Textview presentView, absentView, holidayView;
    /**
     * Step for the current button press: onClick sets it to -1 or +1, applies it and resets it to
     * 0, so each press moves exactly one month.
     */
    public int monthOffset;
    public LinearLayout mainLayout;

    /**
     * Parsed forms of the three string lists; they feed the picker and the monthly counts.
     */
    public ArrayList<Date> holidayDateList = new ArrayList<>();
    public ArrayList<Date> absentDateList = new ArrayList<>();
    public ArrayList<Date> presentDateList = new ArrayList<>();
    public ArrayList<Date> todayList = new ArrayList<>();
    public Date selectedDate;
    public SimpleDateFormat dateFormat;
    /**
     * Picker range, ten years either side of the moment onCreate runs.
     */
    public Calendar maxCalendar, minCalendar;
    /**
     * Weekdays the picker greys out; only Saturday is added.
     */
    public ArrayList<Integer> deactivatedWeekdays;
    /**
     * Replaced on every countInCurrentMonth call, which returns its size.
     */
    public ArrayList<Date> matchingDates = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_info);
        AppUtils.verifySession(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview,null);
        Title_Textview mTitleTextView =  mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(mCustomView);


        currentCalendar = Calendar.getInstance();
        nextButton = findViewById(R.id.cv_next);
        backButton = findViewById(R.id.cv_back);
        currentMonthView = findViewById(R.id.tv_currentTime);
        mainLayout = findViewById(R.id.layoutMain);

        presentView = findViewById(R.id.tv_present);
        absentView = findViewById(R.id.tv_absent);
        holidayView = findViewById(R.id.tv_holiday);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Pattern the server's date strings must match; a string it cannot parse aborts
        // populateCalendar.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, 10);
        minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.YEAR, -10);

        calendarView = findViewById(R.id.calendar_view);
        deactivatedWeekdays = new ArrayList<>();
        deactivatedWeekdays.add(Calendar.SATURDAY);
        calendarView.deactivateDates(deactivatedWeekdays);





        // dataLoaded is set once a fetch has stored its day list, so later openings in the same
        // process skip the network and rebuild from the cached list.
        if (AppFlags.dataLoaded) {
            populateCalendar();
        } else {
            fetchAttendance();
        }
    }


    /**
     * Starts the background fetch when a connection is available. Otherwise it shows a full-width
     * dialog on a transparent background that back can close but an outside touch cannot. Its
     * try-again and exit buttons get listeners built from this activity and the dialog.
     */
    public final void fetchAttendance() {
        if (AppUtils.isNetworkAvailable(this)) {
            new AttendanceFetchTask().execute();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);


            Title_Textview tryAgin = dialog.findViewById(R.id.tryagin);


            tryAgin.setOnClickListener(new AttendanceConfirmListener(this, dialog));
            Title_Textview exit = dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new AttendanceExitListener(this,dialog));

            dialog.show();
        }
    }

    /**
     * Static entry point that lets the retry listener run fetchAttendance on this activity.
     */
    public static void retryFetch(AttendanceInfo info) {
        info.fetchAttendance();
    }

    /**
     * Fetches and parses on a worker thread, then builds the calendar on the UI thread in
     * onPostExecute.
     */
    public class AttendanceFetchTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        public AttendanceInfo attendanceInfo = AttendanceInfo.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // No dialog is created while the activity is finishing, so progressDialog can stay
            // null.
            if (!isFinishing()) {
                progressDialog = new ProgressDialog(AttendanceInfo.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Fixed base address plus the endpoint path from ApiEndpoints.
            StringBuilder url = new StringBuilder("https://portal.example/api/v1.6.0/").append(ApiEndpoints.attendanceApi);

            HttpFetcher ser = new HttpFetcher();
            String requestUrl = url.toString();
            String token = PrefsManager.getInstance(AttendanceInfo.this).getTokenId();
            String jsonStr = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                connection.setRequestMethod("GET");
                // The stored token is sent as the whole Authorization value, with no scheme
                // prefix.
                connection.setRequestProperty("Authorization", token);
                // HttpURLConnection throws IOException from getInputStream on an error status, so
                // any HTTP or network failure falls into the catches below and leaves jsonStr
                // null.
                jsonStr = ser.readStream(new BufferedInputStream(connection.getInputStream()));
            } catch (MalformedURLException e) {
                Log.e("c", new StringBuilder("MalformedURLException: ").append(e.getMessage()).toString());
            } catch (ProtocolException e) {
                Log.e("c", new StringBuilder("ProtocolException: ").append(e.getMessage()).toString());
            } catch (IOException e) {
                Log.e("c", new StringBuilder("IOException: ").append(e.getMessage()).toString());
            } catch (Exception e) {
                Log.e("c", new StringBuilder("Exception: ").append(e.getMessage()).toString());
            }

            Log.e("Tag", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The response must be an object holding a "data" array; anything else throws
                    // JSONException.
                    JSONArray attendances = jsonObj.getJSONArray("data");
                    for (int i = 0; i < attendances.length(); i++) {
                        JSONObject attendance = attendances.getJSONObject(i);
                        AttendanceDay record = new AttendanceDay();
                        record.parseFrom(attendance);
                        attendanceRecords.add(record);
                    }

                    // Reached only when every element parsed. The shared list is this same object,
                    // and onPostExecute checks it by identity.
                    AppFlags.attendanceList = attendanceRecords;
                } catch (JSONException e) {
                    Log.e("Tag", new StringBuilder("Json parsing error: ").append(e.getMessage()).toString());
                    // Toasts must run on the UI thread, while doInBackground runs on a worker.
                    runOnUiThread(new JsonErrorToast(this, e));
                }
            } else {
                Log.e("Tag", "Couldn't get json from server.");
                runOnUiThread(new NoResponseToast(this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog closes half a second later, posted to the UI thread's looper.
            new Handler().postDelayed(new AttendanceProgressDismissTask(this), 500);
            // Runs whether or not the fetch succeeded.
            populateCalendar();
            // A failed fetch left the shared list unassigned, and the next opening fetches again.
            AppFlags.dataLoaded = AppFlags.attendanceList == attendanceRecords;
        }
    }


    /**
     * Rebuilds the calendar from AppFlags.attendanceList: splits days into holiday, present and
     * absent strings, parses them, selects today, fills the counts and configures the picker.
     */
    public void populateCalendar() {

        try {
            mainLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < AppFlags.attendanceList.size(); i++) {
                // Flags are compared through toString against "1" and "0"; a day whose flags match
                // none of the three tests goes in no list.
                if (AppFlags.attendanceList.get(i).holiday.toString().equals("1"))
                    holidayDates.add(AppFlags.attendanceList.get(i).date);
                if (AppFlags.attendanceList.get(i).present.toString().equals("1"))
                    presentDates.add(AppFlags.attendanceList.get(i).date);
                if (AppFlags.attendanceList.get(i).present.toString().equals("0") && AppFlags.attendanceList.get(i).holiday.toString().equals("0"))
                    absentDates.add(AppFlags.attendanceList.get(i).date);
            }

            for (int i = 0; i < holidayDates.size(); i++) {
                // A ParseException here jumps to the catch, skipping everything after it,
                // including picker setup.
                holidayDateList.add(dateFormat.parse(holidayDates.get(i)));
            }
            for (int i = 0; i < absentDates.size(); i++) {
                absentDateList.add(dateFormat.parse(absentDates.get(i)));
            }
            for (int i = 0; i < presentDates.size(); i++) {
                presentDateList.add(dateFormat.parse(presentDates.get(i)));
            }
            if (presentDateList.size() == 0) {
                // Formatting now with dd-MM-yyyy and parsing it back drops the time of day, so
                // selectedDate is today at local midnight.
                Date c = Calendar.getInstance().getTime();
                String formattedCD = dateFormat.format(c);
                todayList.add(dateFormat.parse(formattedCD));
                selectedDate = todayList.get(0);
            } else {
                Date c = Calendar.getInstance().getTime();
                String formattedCD = dateFormat.format(c);
                todayList.add(dateFormat.parse(formattedCD));
                selectedDate = todayList.get(0);
            }

            // currentCalendar still holds the time set in onCreate, so these first counts are for
            // the month onCreate ran in.
            updateCounts();
            currentCalendar.setTime(selectedDate);

            currentMonthView.setText(DateFormat.format("MMMM, yyyy", selectedDate.getTime()));
            // Spans minCalendar to maxCalendar in the default time zone and locale, with month
            // headers formatted as "MMMM, yyyy".
            CalendarPickerView.FluentInitializer cal = calendarView.init(
                    minCalendar.getTime(),
                    maxCalendar.getTime(),
                    TimeZone.getDefault(),
                    Locale.getDefault(),
                    new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()));
            // MULTIPLE mode lets every present day show as selected at once; holiday and absent
            // dates are passed as highlights.
            cal.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
            cal.withHighlightedDates(holidayDateList);
            cal.withSelectedDates(presentDateList);
            cal.withHighlightedDates(absentDateList);


            int currentMonth = currentCalendar.get(Calendar.MONTH);
            // Opens the picker on the month of currentCalendar.
            calendarView.scrollToDate(currentCalendar.getTime());

            // Returning true swallows every touch, so the user cannot alter selections or scroll
            // the picker; months change only through the back and next buttons.
            calendarView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consume touch event
                    return true;

                }});
        } catch (ParseException e) {
            // On a bad date string the stack trace is printed, and the layout stays visible with
            // whatever was set before the failure.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the action bar carries only the custom title and
        // the up arrow.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        switch (id) {
            case android.R.id.home:
                // The up arrow closes the screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cv_back:
                // Example: monthOffset 0 becomes -1, currentCalendar moves back one month, and the
                // reset below returns the offset to 0.
                monthOffset--;
                Log.d("+++++>", new StringBuilder("onClick: ").append(monthOffset).toString());

                currentCalendar.add(Calendar.MONTH, monthOffset);
                calendarView.scrollToDate(currentCalendar.getTime());


                // Only logs each present date string beside the current month number; no state
                // changes.
                for (int i = 0; i < presentDates.size(); i++) {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("M");


                    Log.e("list", new StringBuilder("onClick: ").append(presentDates.get(i)).append("==>").append((dateFormat1.format(currentCalendar.getTime()))).toString());
                }

                // Same "Month, year" text shape that populateCalendar sets.
                currentMonthView.setText(new SimpleDateFormat("MMMM").format(currentCalendar.getTime()) + ", " + currentCalendar.get(Calendar.YEAR));
                // Counts follow currentCalendar, so they now describe the newly shown month.
                updateCounts();


                monthOffset = 0;
                break;

            case R.id.cv_next:
                monthOffset++;
                Log.d("+++++>", new StringBuilder("onClick: ").append(monthOffset).toString());

                currentCalendar.add(Calendar.MONTH, monthOffset);
                calendarView.scrollToDate(currentCalendar.getTime());
                currentMonthView.setText(new SimpleDateFormat("MMMM").format(currentCalendar.getTime()) + ", " + currentCalendar.get(Calendar.YEAR));
                updateCounts();


                monthOffset = 0;
                break;
        }


    }


    /**
     * Writes into the three counters how many holiday, present and absent dates fall in
     * currentCalendar's month and year.
     */
    public void updateCounts() {
        holidayView.setText("" + countInCurrentMonth(holidayDateList));
        presentView.setText("" + countInCurrentMonth(presentDateList));
        absentView.setText("" + countInCurrentMonth(absentDateList));
    }

    /**
     * Example: for a date in March, Calendar.MONTH is 2, so month + 1 gives "3". The "M" pattern
     * on a March currentCalendar also gives "3", with no leading zero, so the date counts when the
     * years are equal too.
     */
    public final int countInCurrentMonth(ArrayList<Date> items) {
        matchingDates = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            Calendar temp = Calendar.getInstance();
            temp.setTime(items.get(i));
            int month = temp.get(Calendar.MONTH);
            int year = temp.get(Calendar.YEAR);
            if (String.valueOf(month + 1).equals(new SimpleDateFormat("M").format(currentCalendar.getTime()))
                    && String.valueOf(year).equals(String.valueOf(currentCalendar.get(Calendar.YEAR)))) {
                matchingDates.add(items.get(i));
            }
        }
        return matchingDates.size();
    }
}
