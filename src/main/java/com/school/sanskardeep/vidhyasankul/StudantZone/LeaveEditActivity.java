/*
 * Lets the user change an existing leave request. onCreate fills the date views and reason from
 * the values saved in AppFlags, then splits those dates into day, month and year to highlight the
 * stored range on the calendar. The calendar listeners rewrite the two date views when the user
 * picks new dates. Apply validates the form and calls submitLeave, which converts the dates from
 * dd-MM-yyyy to yyyy-MM-dd and posts them with AppFlags.leaveId over OkHttp. The reply callback
 * runs off the main thread and passes its UI changes to runOnUiThread; a success reply opens
 * LeaveApplicationActivity, as do Cancel, Back and the home arrow.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.sanskardeep.vidhyasankul.Custom.MyEditView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Edit screen for an existing leave request. It pre-fills from the AppFlags saved values and posts
 * the update together with AppFlags.leaveId.
 */
public class LeaveEditActivity extends AppCompatActivity {
    /**
     * applyCard is disabled while a request is in flight and re-enabled by the reply callbacks;
     * titleView is the label inside it.
     */
    public CardView applyCard, cancelCard;
    public Title_Textview titleView;
    public MaterialCalendarView calendarView;
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * A new dialog is created on each Apply tap; both callbacks check for null and isShowing
     * before dismissing it.
     */
    public ProgressDialog progressDialog;
    /**
     * These views hold dates as dd-MM-yyyy text, and submitLeave parses what they show with
     * displayDateFormat, so both must keep that format.
     */
    public TextView startDateView, endDateView;
    public MyEditView reasonEdit;

    /**
     * Inflates nothing, so the only action bar item handled is the home arrow enabled in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
       if (item.getItemId() == android.R.id.home) {
           // The home arrow takes the same path as the Back key, which opens the leave list.
           onBackPressed();
           return true;
       }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A custom title view replaces the built-in title, which is hidden above, and shows the
        // activity's title text.
        View customLayout = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview customTitle = customLayout.findViewById(R.id.title);
        customTitle.setText(getTitle());
        getSupportActionBar().setCustomView(customLayout);

        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);
        reasonEdit = findViewById(R.id.leave_reason_edit);
        calendarView = findViewById(R.id.leave_calendarView);

        // These views start from the values saved before this screen opened; the calendar
        // listeners overwrite them when new dates are picked.
        startDateView.setText(AppFlags.fromDate);
        endDateView.setText(AppFlags.toDate);
        reasonEdit.setText(AppFlags.reason);

        calendarView.setSelectedDate(CalendarDay.today());

        // The calendar's range starts at today, and the state must be committed for the limits and
        // month mode to take effect.
        MaterialCalendarView.StateBuilder state = calendarView.state().edit();
        state.setMinimumDate(CalendarDay.from(CalendarDay.today().getDate()));
        state.setMaximumDate(CalendarDay.from(2035, 12, 25));
        state.isCacheCalendarPositionEnabled(false);
        state.setCalendarDisplayMode(CalendarMode.MONTHS);
        state.commit();

        // Precondition: fromDate and toDate must be "dd-MM-yyyy" text with at least
        // three numeric parts. Otherwise the array access or parseInt throws and onCreate fails.
        // Parts come out day, month, year in that order.
        String convStartDateFormat = AppFlags.fromDate;
        String convStartDateFor[] = convStartDateFormat.split("-");
        String getday = convStartDateFor[0];
        String getmonth = convStartDateFor[1];
        String getyear = convStartDateFor[2];
        int date = Integer.parseInt(getday);
        int month = Integer.parseInt(getmonth);
        int year = Integer.parseInt(getyear);

        String convEndDateFormat = AppFlags.toDate;
        String convEndDateFor[] = convEndDateFormat.split("-");
        String getEndday = convEndDateFor[0];
        String getEndmonth = convEndDateFor[1];
        String getEndyear = convEndDateFor[2];
        int endDay = Integer.parseInt(getEndday);
        int endMonth = Integer.parseInt(getEndmonth);
        int endYear = Integer.parseInt(getEndyear);

        // Moves the visible month to the one that holds the stored start date.
        calendarView.setCurrentDate(CalendarDay.from(year, month, date));

        // mark every day between the two dates, whichever of them comes first
        calendarView.selectRange(CalendarDay.from(year, month, date), CalendarDay.from(endYear, endMonth, endDay));

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Both strings come from the tapped day, so a single tap sets start and end to the
                // same day; convertDate returns null if the text does not parse as yyyy-MM-dd.
                String fromdate = convertDate(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
                String todate = convertDate(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");

                startDateView.setText(fromdate);
                endDateView.setText(todate);
            }
        });

        calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
                // The first and last entries of the list fill start and end; for a list of five
                // days, that is index 0 and index 4.
                String firsrDate = convertDate(dates.get(0).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
                String secondDate = convertDate(dates.get(dates.size() - 1).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");

                startDateView.setText(firsrDate);
                endDateView.setText(secondDate);
            }
        });

        applyCard = findViewById(R.id.leave_apply);
        cancelCard = findViewById(R.id.leave_cancel);
        titleView = findViewById(R.id.button_edit);
        // The layout is activity_leave_add, and its button label is set to Update here.
        titleView.setText("Update");
        applyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an empty start date shows a
                // toast, then a blank or whitespace-only reason sets an error on the field.
                if (startDateView.getText().toString().isEmpty()) {
                    Toast.makeText(LeaveEditActivity.this, "Please Select Date", Toast.LENGTH_SHORT).show();
                    return;
                } else if (reasonEdit.getText().toString().trim().isEmpty()) {
                    reasonEdit.setError(getString(R.string.leavereasone));
                    reasonEdit.requestFocus();
                    return;
                } else {
                    // Without a network, no request is made and the button stays enabled.
                    if (AppUtils.isNetworkAvailable(LeaveEditActivity.this)) {
                        // Disabled so repeated taps don't send the update twice; it is re-enabled
                        // when the reply's type is not "success", or the request fails.
                        applyCard.setEnabled(false);
                        String stdate = startDateView.getText().toString();
                        String endDate = endDateView.getText().toString();
                        String Reason = reasonEdit.getText().toString();
                        try {
                            progressDialog = new ProgressDialog(LeaveEditActivity.this);
                            progressDialog.setMessage("Sending...");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                            // The school id is fixed, and the dates are passed as shown in the
                            // views; submitLeave converts them.
                            submitLeave("SV0010", stdate, endDate, Reason);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(LeaveEditActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Cancel drops the edits and opens the leave list without sending anything.
        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeaveEditActivity.this, LeaveApplicationActivity.class));
                finish();
            }
        });
    }

     /**
      * submitLeave parses view text with displayDateFormat and formats it with serverDateFormat,
      * so a dd-MM-yyyy date comes out as yyyy-MM-dd with the same day, month and year.
      */
     public DateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd");
     public DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public void onBackPressed() {
        // super finishes this activity, and LeaveApplicationActivity is then started in its place.
        super.onBackPressed();
        startActivity(new Intent(LeaveEditActivity.this, LeaveApplicationActivity.class));
        finish();
    }
    /**
     * Runs on the main thread from the apply handler. It converts both dates and builds a form
     * with the school id, dates, reason and AppFlags.leaveId. It then adds the token from
     * PrefsManager as the Authorization header and enqueues the POST, so the reply arrives on an
     * OkHttp worker thread.
     */
    public void submitLeave(final String schoolId, final String leaveStartDate, final String leaveEndDate, final String reason) throws IOException
    {
        Date displayStart = null, displayEnd = null;

        // If either text does not match dd-MM-yyyy, its Date stays null and the format call below
        // throws before any request is built.
        try {
            displayStart = displayDateFormat.parse(leaveStartDate);
            displayEnd = displayDateFormat.parse(leaveEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final String serverStartDate = serverDateFormat.format(displayStart);
        final String serverEndDate = serverDateFormat.format(displayEnd);

        // The endpoint path from ApiEndpoints is appended to the fixed base address.
        StringBuilder url = new StringBuilder( ).append( "https://portal.example/api/v1.6.0/" ).append( ApiEndpoints.leaveEdit );

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add( "school_id", schoolId );
        formBuilder.add( "from_date", serverStartDate );
        formBuilder.add( "to_date", serverEndDate );
        formBuilder.add( "reason", reason );
        formBuilder.add( "edit_id", AppFlags.leaveId );
        final FormBody formBody = formBuilder.build();

        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.header( "Authorization", PrefsManager.getInstance( this ).getTokenId() );
        reqBuilder.url( url.toString() );
        reqBuilder.method( "POST", formBody );

        reqBuilder.addHeader( "Content-Type" , "multipart/related" );

        // enqueue returns at once; later, one of onFailure or onResponse runs on a background
        // thread.
        final Call call = okHttpClient.newCall( reqBuilder.build() );
        Callback cb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into text for the log call.
                Log.d( "failure Response", String.valueOf( e.getMessage() ) );
                // The form stays as typed, so the user can try again.
                runOnUiThread( new Runnable( ) {
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AppUtils.showToast( LeaveEditActivity.this, "UnSuccessfully Post", false );
                        applyCard.setEnabled( true );
                    }
                } );
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // body().string() reads the whole body as text and can be called only once per
                // response.
                String jsonData = response.body().string();

                JSONObject mainObject = null;
                try {
                    mainObject = new JSONObject( jsonData );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A body that is not JSON leaves mainObject null, and it is handled below as a
                // failed request.
                if (mainObject != null) {
                    try {
                        // Both "type" and "message" are required; if either is missing, the
                        // reply is handled as a failed request.
                        final String type = mainObject.getString( "type" );
                        final  String message = mainObject.getString( "message" );
                        // Only the exact lowercase text success counts; any other type value takes
                        // the else branch.
                        if (type.equals( "success" )) {
                            runOnUiThread( new Runnable( ) {
                                public void run() {
                                    AppUtils.showToast( LeaveEditActivity.this, message, false );
                                    AppFlags.leavesChanged = true;
                                    startActivity( new Intent( LeaveEditActivity.this, LeaveApplicationActivity.class ) );
                                    finish();
                                }
                            } );
                        } else {
                            runOnUiThread( new Runnable( ) {
                                public void run() {
                                    AppUtils.showToast( LeaveEditActivity.this, message, false );
                                    // Clearing the dates means the next Apply tap stops at the
                                    // Please Select Date check until a new date is picked.
                                    startDateView.setText( "" );
                                    endDateView.setText( "" );
                                    reasonEdit.setText( "" );
                                    applyCard.setEnabled( true );
                                }
                            } );
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Resetting to null sends this reply down the failure path below, which
                        // dismisses the dialog, shows a toast and re-enables Apply.
                        mainObject = null;
                    }
                }
                if (mainObject == null) {
                    // onFailure is called directly on this worker thread, and its UI work still
                    // goes through runOnUiThread.
                    onFailure( call, new IOException( "No type and message in the reply" ) );
                }
            }
        };
        call.enqueue( cb );
    }

    /**
     * Parses dateText with the first pattern and formats the result with the second. If parsing
     * fails, the exception is logged and null is returned. Each call makes its own
     * SimpleDateFormat, so this static method shares no formatter between callers.
     */
    public static String convertDate(String dateText, String fromDateFormat, String dateFormat) {
        String formattedDate = null;
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(fromDateFormat);
        try {
            date = format.parse(dateText);
            format = new SimpleDateFormat(dateFormat);
            formattedDate = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

}
