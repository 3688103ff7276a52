/*
 * Shows the school's events on a month calendar with a list beneath it of the events in the month
 * being viewed. onCreate wires the views and calls checkConnectionAndLoad. That call reuses the
 * process-wide AppFlags.eventList once AppFlags.eventsLoaded is set, runs LoadEventsTask to fill
 * it otherwise, and shows a retry or exit dialog when there is no network. When loading finishes,
 * showEvents passes the selected calendar day to showMonthEvents, and each later month change on
 * the calendar reaches the same method through refreshMonth.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.core.base.DialogHelper;
import app.media.EventAdapter;
import app.marker.ColoredMarkerStyle;
import app.model.SchoolEvent;
import app.screens.EventExitListener;
import app.screens.EventRetryListener;
import app.screens.EventProgressDismissTask;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpFetcher;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import kotlin.collections.CollectionsKt;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class EventActivity extends AppCompatActivity
{
    /**
     * Parses and formats the "dd-MM-yyyy" text held in each event's date; filtering, sorting and
     * marker placement all go through it, so changing the pattern changes all three.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Reduces a date to a year-month key, so two dates are in the same month exactly when their
     * keys are equal.
     */
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public MaterialCalendarView calendarView;
    /**
     * Holds the month last filtered by showMonthEvents, sorted by date; each call replaces the
     * list instead of editing it.
     */
    public ArrayList<SchoolEvent> events = new ArrayList<>();
    public EventAdapter eventAdapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout noResultLayout;

    /**
     * A null string gives null instead of a ParseException, and text that does not fit dateFormat
     * throws; EventDateComparator calls this.
     */
    public static Date parseDate(EventActivity eventActivity, String dateString) throws ParseException
    {
        return ((dateString != null) ? eventActivity.dateFormat.parse(dateString) : null);
    }

    /**
     * Filters AppFlags.eventList to the month of selectedMonth and replaces events with the
     * result. It then switches between the list and the no-result view and adds a calendar marker
     * per matched event. A date that fails to parse throws out of the filter loop before events is
     * replaced, so the previous list stays on screen.
     */
    public final void showMonthEvents(LocalDate selectedMonth) throws ParseException
    {
        Calendar cal = Calendar.getInstance();
        // Calendar months count from zero and LocalDate months from one, so month 3 from the
        // widget becomes Calendar.MONTH 2; only the year and month reach formattedDate.
        cal.set(Calendar.MONTH, selectedMonth.getMonthValue() - 1);
        cal.set(Calendar.DAY_OF_MONTH, selectedMonth.getDayOfMonth());
        cal.set(Calendar.YEAR, selectedMonth.getYear());
        String formattedDate = monthFormat.format(new Date(cal.getTimeInMillis()));
        ArrayList<SchoolEvent> monthEvents = new ArrayList<>();
        for (SchoolEvent event : AppFlags.eventList)
        {
            // Each stored date is parsed and cut down to the same year-month key, so events on the
            // 1st and the 31st of the selected month both match.
            Date date = dateFormat.parse(event.date);
            if (formattedDate.equals(monthFormat.format(date)))
            {
                monthEvents.add(event);
            }
        }
        ArrayList<SchoolEvent> events = new ArrayList<>(monthEvents);
        this.events = events;
        // The local events and this.events are one list, so sorting in place also orders the
        // field, with the earliest date first.
        CollectionsKt.sortWith(events, new EventDateComparator());
        // For an empty month the list is hidden but keeps whatever adapter it had; only the
        // no-result view shows.
        if (this.events.size() == 0)
        {
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else
            {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter gets a copy of the sorted list made by toList, so a later reassignment
            // of events does not change what it shows.
            eventAdapter = new EventAdapter(this, CollectionsKt.toList(this.events));
            recyclerView.setAdapter(eventAdapter);
        }
        // Markers are only added here, never removed, so days marked in months viewed earlier stay
        // marked.
        for (SchoolEvent event : events)
        {
            try
            {
                Date eventDate = dateFormat.parse(event.date);
                // Date's getters count years from 1900 and months from zero, while
                // CalendarDay.from wants the full year and a 1-based month; getYear() 100 and
                // getMonth() 0 become year 2000, month 1.
                int year = (eventDate.getYear() + 1900);
                int month = (eventDate.getMonth() + 1);
                int day = eventDate.getDate();
                CalendarDay eventDay = CalendarDay.from(year, month, day);
                MaterialCalendarView calendar = calendarView;
                // A null colour code throws here, and the catch below skips that event.
                ColoredMarkerStyle markerStyle = new ColoredMarkerStyle(eventDay, event.colorCode.trim(), EventActivity.this);
                calendar.addDecorator(markerStyle);
            }
            catch (Exception exception)
            {
                // events that cannot be marked are skipped
            }

        }
    }

    @Override
    public void onBackPressed()
    {
        // After the default back handling, MainActivity is started and this activity finished, so
        // back leads to the main screen.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void checkConnectionAndLoad()
    {
        // The stored list is only reused while a network is available; offline, the dialog appears
        // even if events were loaded before.
        if (AppUtils.isNetworkAvailable(this))
        {
            if (AppFlags.eventsLoaded)
            {
                showEvents();
            }
            else
                {
                // A fetch starts only while eventsLoaded is false; LoadEventsTask.onPostExecute
                // sets the flag, after which this method takes the branch above.
                new LoadEventsTask().execute();
            }
        }
        else
            {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams attrs = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, attrs);
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            View findView = DialogHelper.configureDialogView(dialog, attrs, true, false, R.id.tryagin);
            findView.setOnClickListener(new EventRetryListener(this, dialog));
            Title_Textview exitTextView = dialog.findViewById(R.id.exit);
            exitTextView.setOnClickListener(new EventExitListener(this, dialog));
            dialog.show();
        }
    }

    public final void showEvents()
    {
        Log.d("eerrrrr4", "YEs");
        // Runs on the UI thread, either after a fetch or directly from checkConnectionAndLoad, and
        // hides the progress bar in both cases.
        progressBar.setVisibility(View.GONE);
        if (AppFlags.eventList.size() == 0)
        {
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else
            {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // This whole-list adapter is the one attached below unless showMonthEvents replaces
            // eventAdapter: a month with events swaps in its own adapter, an empty month leaves
            // this one attached but hidden, and a ParseException leaves every event showing
            // unfiltered.
            eventAdapter = new EventAdapter(this, AppFlags.eventList);
            // onCreate sets the selection to today, so the first filter is the current month.
            CalendarDay selectedDate = calendarView.getSelectedDate();
            try
            {
                showMonthEvents(selectedDate.getDate());
            }
            catch (ParseException err)
            {
                err.printStackTrace();
                Log.e("eerrrrr", err.getMessage());
            }
            recyclerView.setAdapter(eventAdapter);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_event);
        // FLAG_SECURE blocks screenshots and keeps the window's content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is hidden and replaced by a Title_Textview showing the activity's
        // title.
        View titleView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview titleTextView = titleView.findViewById(R.id.title);
        titleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(titleView);
        recyclerView = findViewById(R.id.recyclerViewEvents);
        noResultLayout = findViewById(R.id.event_no_result);
        progressBar = findViewById(R.id.progress_circular);
        calendarView = findViewById(R.id.calendarView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Must be set before checkConnectionAndLoad, because showEvents filters by the selected
        // date.
        calendarView.setSelectedDate(CalendarDay.today());
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener()
        {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date)
            {
                try
                {
                    // Every month the calendar moves to is refiltered; a ParseException is only
                    // printed.
                    refreshMonth(EventActivity.this, date.getDate());
                }
                catch(ParseException err)
                {
                    err.printStackTrace();
                }
            }
        });
        checkConnectionAndLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu items are inflated; returning true only lets the empty options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in onCreate goes through onBackPressed, so it also returns to
        // MainActivity.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else
            {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Raw Comparator that orders SchoolEvent objects by the dates parseDate reads from them.
     */
    public class EventDateComparator implements Comparator
    {
        @Override
        public int compare(Object obj1, Object obj2)
        {
            SchoolEvent event1 = (SchoolEvent)obj1;
            SchoolEvent event2 = (SchoolEvent)obj2;
            try
            {
                return EventActivity.parseDate(EventActivity.this, event1.date)
                        .compareTo(EventActivity.parseDate(EventActivity.this, event2.date));
            }
            catch (ParseException err)
            {
                err.printStackTrace();
                // When a date fails to parse, the raw strings are compared as text, which for
                // dd-MM-yyyy orders by day before month or year.
                return event1.date.compareTo(event2.date);
            }
        }
    }

    /**
     * Fetches the events on a background thread and adds them to the shared AppFlags.eventList;
     * onPreExecute and onPostExecute run on the UI thread around that work.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadEventsTask extends AsyncTask<Void, Object, Void>  {
        LoadEventsTask() {
        }

        @Override
        @SuppressLint({"WrongThread"})
        public Void doInBackground(Void... voidArr) {
            // The request address joins the base address, the events path and the school id.
            StringBuilder sb = DialogHelper.joinUrl("https://school.example/api/v1.6.0/", "events/school/", "SV0010");
            String makeServiceCall = new HttpFetcher().fetch(sb.toString());
            if (makeServiceCall != null) {
                try {
                    // Every element of "data" must have all five string fields; a missing one
                    // throws JSONException, ending the loop with earlier events already added.
                    JSONArray jSONArray = new JSONObject(makeServiceCall).getJSONArray("data");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        String date = jSONObject.getString("date");
                        String category = jSONObject.getString("category");
                        String note = jSONObject.getString("note");
                        String colorCode = jSONObject.getString("color_code");
                        String createdDate = jSONObject.getString("created_date");
                        // The constructor takes date, note, created date, category and colour
                        // code, an order that differs from the reads above.
                        SchoolEvent event = new SchoolEvent(date, note, createdDate, category, colorCode);
                        // Added straight to the shared list from the background thread; nothing in
                        // this task clears the list first.
                        AppFlags.eventList.add(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            // A null response is only logged; onPostExecute still sets eventsLoaded, so later
            // calls reuse whatever the list holds.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the shared AppUtils.progressDialog field and is not shown when
            // the activity is already finishing.
            AppUtils.progressDialog = new ProgressDialog(EventActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            if (!EventActivity.this.isFinishing()) {
                AppUtils.progressDialog.show();
            }
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // showEvents runs before eventsLoaded is set, and EventProgressDismissTask is posted
            // to run 800 ms later.
            onFetchComplete(EventActivity.this);
            AppFlags.eventsLoaded = true;
            new Handler().postDelayed(new EventProgressDismissTask(this), 800);
        }
    }

    /**
     * Static forwarders that let other classes reach this activity's instance methods; each only
     * passes the call on.
     */
    public static void retryFetch(EventActivity eventActivity) {
        eventActivity.checkConnectionAndLoad();
    }

    public static void onFetchComplete(EventActivity eventActivity) {
        eventActivity.showEvents();
    }

    /**
     * Called by the month-change listener set in onCreate.
     */
    public static void refreshMonth(EventActivity eventActivity, LocalDate month) throws ParseException {
        eventActivity.showMonthEvents(month);
    }
}
