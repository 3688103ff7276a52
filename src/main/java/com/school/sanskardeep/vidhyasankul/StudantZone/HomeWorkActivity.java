/*
 * Shows a student's homework either as a plain list or on a month calendar, using data fetched
 * once and kept in AppFlags.homeworkList. onCreate wires the views and calendar listeners, creates
 * storage folders or asks for storage permission, then either renders the cached data (when
 * AppFlags.homeworkLoaded is set) or calls loadData. HomeworkLoadTask clears the shared list,
 * rebuilds it from the response, and then renders. The stored isHomeworkViewed preference picks
 * the view: true gives the calendar (showCalendar, which drives showMonth and showDay), and false
 * gives the list (showList); the options menu item flips it. showMonth and showDay filter the
 * shared list by comparing formatted date strings, and each replaces the homeworks field.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import app.school.ui.HomeWorkExitListener;
import app.school.ui.HomeWorkOkListener;
import app.elib.adapter.HomeworkAdapter;
import app.model2.PdfItem;
import app.storage.PrefsManager;
import app.marker.ColoredMarkerStyle;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;
import app.support.core.base.DialogHelper;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import kotlin.collections.CollectionsKt;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.content.ContextCompat;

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

public class HomeWorkActivity extends AppCompatActivity {

    public LinearLayout eventEmptyView;
    public NestedScrollView listContainer;
    public NestedScrollView calendarContainer;
    public HomeworkAdapter adapter;
    public Menu optionsMenu;
    public LinearLayout listEmptyView;
    /**
     * Filtered subset of the shared list used by the calendar view. showMonth and then showDay
     * each reassign it, so after showCalendar it holds the selected day's items.
     */
    public ArrayList<PdfItem> homeworks;
    public ProgressBar listProgressBar;
    public ProgressBar progressBar;
    public RecyclerView eventsRecycler;
    public RecyclerView homeworkRecycler;
    public MaterialCalendarView calendarView;
    /**
     * dateFormat and dayFormat use the same dd-MM-yyyy pattern as the server's date field.
     * monthFormat (yyyy-MM) turns any date into a year-month key, which is used to group items by
     * month.
     */
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat monthFormat;
    public final SimpleDateFormat dayFormat;

    public HomeWorkActivity() {
        homeworks = new ArrayList();
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        monthFormat = new SimpleDateFormat("yyyy-MM");
        dayFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_work);
        AppUtils.verifySession(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        ((Title_Textview) v.findViewById(R.id.title)).setText(getTitle());
        getSupportActionBar().setCustomView(v);
        listContainer = (NestedScrollView) findViewById(R.id.hw_listview);
        calendarContainer = (NestedScrollView) findViewById(R.id.hw_calenderview);
        homeworkRecycler = (RecyclerView) findViewById(R.id.home_work_list_recycle);
        eventsRecycler = (RecyclerView) findViewById(R.id.home_recyclerViewEvents);
        eventEmptyView = (LinearLayout) findViewById(R.id.home_event_no_result);
        listEmptyView = (LinearLayout) findViewById(R.id.home_list_no_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        eventsRecycler.setHasFixedSize(true);
        eventsRecycler.setLayoutManager(layoutManager);
        eventsRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager homeworkLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        homeworkRecycler.setHasFixedSize(true);
        homeworkRecycler.setLayoutManager(homeworkLayoutManager);
        homeworkRecycler.setItemAnimator(new DefaultItemAnimator());
        progressBar = (ProgressBar) findViewById(R.id.home_progress_circular);
        listProgressBar = (ProgressBar) findViewById(R.id.home_list_progress_circular);
        calendarView = (MaterialCalendarView) findViewById(R.id.home_calendarView);
        calendarView.setSelectedDate(CalendarDay.today());
        // The spinner matches the view the preference selects: progressBar for the calendar and
        // listProgressBar for the list. showCalendar and showList each hide only their own
        // spinner.
        if (PrefsManager.getInstance(this).isHomeworkViewed()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            listProgressBar.setVisibility(View.VISIBLE);
        }
        // Swiping to another month re-runs showMonth, which refilters homeworks, sets the events
        // panel's visibility from the month's count and adds markers. It sets no adapter, so the
        // events recycler keeps whatever adapter showDay last gave it.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                try {
                    HomeWorkActivity.showMonthStatic(HomeWorkActivity.this, date.getDate());
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
            }
        });
        // Selecting a date refilters the items to that day through showDay, which installs a new
        // events adapter when any items match. A ParseException is only printed.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                try {
                    Log.d("DATESTRING>>", date.getDate().toString());
                    HomeWorkActivity.showDayStatic(HomeWorkActivity.this, date.getDate());
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
            }
        });
        // Storage permission is requested only on API 23 and above, and
        // the result comes back to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Both permissions are granted, so the folders can be created now.
            if (!AppUtils.homeworkDir.exists()) {
                AppUtils.homeworkDir.mkdir();
            }
            if (!AppUtils.homeworkAudioDir.exists()) {
                AppUtils.homeworkAudioDir.mkdir();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Runs before API 23, or when storage is granted but the camera is not; the folders
            // are created directly.
            if (!AppUtils.homeworkDir.exists()) {
                AppUtils.homeworkDir.mkdir();
            }
            if (!AppUtils.homeworkAudioDir.exists()) {
                AppUtils.homeworkAudioDir.mkdir();
            }
        }
        // Cached data is rendered in the view the preference picks; otherwise a fresh fetch
        // starts.
        if (AppFlags.homeworkLoaded) {
            if (PrefsManager.getInstance(this).isHomeworkViewed()) {
                showCalendar();
            } else {
                showList();
            }
        } else {
            loadData();
        }
    }

    /**
     * Starts HomeworkLoadTask with the stored token when the network is up. Otherwise it shows the
     * no-internet dialog, whose try-again and exit buttons get HomeWorkOkListener and
     * HomeWorkExitListener, each given this activity and the dialog.
     */
    public final void loadData() {
        if (AppUtils.isNetworkAvailable(this)) {
            new HomeworkLoadTask().execute(new String[]{PrefsManager.getInstance(this).getTokenId()});
            return;
        }
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.internetfaild_dialog);
        WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog2, android.R.color.transparent);
        DialogHelper.applyDialogParams(dialog2, lp);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Title_Textview okButton =
                (Title_Textview) DialogHelper.configureDialogView(dialog2, lp, true, false, R.id.tryagin);
        ((Title_Textview) dialog2.findViewById(R.id.exit)).setOnClickListener(new HomeWorkExitListener(this, dialog2));
        okButton.setOnClickListener(new HomeWorkOkListener(this, dialog2));
        dialog2.show();
    }

    /**
     * Switches to the calendar panel and hides the list's empty view and the calendar spinner.
     * With an empty shared list it shows the events empty view and stops. Otherwise it renders the
     * selected date's month markers first and the day's items second, so homeworks ends as the
     * day's subset.
     */
    public final void showCalendar() {
        listContainer.setVisibility(View.GONE);
        calendarContainer.setVisibility(View.VISIBLE);
        listEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (AppFlags.homeworkList.size() == 0) {
            eventEmptyView.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);
            return;
        }
        eventEmptyView.setVisibility(View.GONE);
        eventsRecycler.setVisibility(View.VISIBLE);
        // Replaces the shared list with a new list of unique items, kept in first-seen order.
        // distinct decides uniqueness with PdfItem's equals and hashCode.
        AppFlags.homeworkList = new ArrayList(CollectionsKt.distinct(AppFlags.homeworkList));
        CalendarDay date = calendarView.getSelectedDate();
        Log.d("DATESTRING", date.getDate().toString());
        try {
            showMonth(date.getDate());
            showDay(date.getDate());
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            Log.e("eerrrrr", parseException.getMessage());
        }
    }

    /**
     * Switches to the list panel. With no items it shows listEmptyView and hides the list
     * container again. Otherwise it binds a new HomeworkAdapter over the shared list and keeps it
     * in the adapter field.
     */
    public final void showList() {
        listProgressBar.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        calendarContainer.setVisibility(View.GONE);
        if (AppFlags.homeworkList.size() == 0) {
            listEmptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            return;
        }
        listEmptyView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        HomeworkAdapter homeworkAdapter = new HomeworkAdapter(this, AppFlags.homeworkList);
        this.adapter = homeworkAdapter;
        homeworkRecycler.setAdapter(homeworkAdapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Static helper that restarts the fetch on the given activity.
     */
    public static void reloadData(HomeWorkActivity homeWorkActivity) {
        homeWorkActivity.loadData();
    }

    /**
     * The load task calls these static bridges to render once parsing is done.
     */
    public static void showCalendarStatic(HomeWorkActivity activity) {
        activity.showCalendar();
    }

    public static void showListStatic(HomeWorkActivity activity) {
        activity.showList();
    }

    /**
     * The calendar listeners call these bridges, passing the LocalDate of the month or day chosen
     * on the calendar.
     */
    public static void showMonthStatic(HomeWorkActivity activity, LocalDate date) throws ParseException {
        activity.showMonth(date);
    }

    public static void showDayStatic(HomeWorkActivity activity, LocalDate date) throws ParseException {
        activity.showDay(date);
    }

    /**
     * Builds the selected month's key and keeps every shared item whose parsed date formats to the
     * same key. The kept items are sorted by date and each gets a marker on the calendar. A date
     * that fails to parse in the first loop throws ParseException out of the method before
     * homeworks is replaced.
     */
    public final void showMonth(LocalDate selectedCal) throws ParseException {
        homeworks.clear();
        Calendar cal = Calendar.getInstance();
        // LocalDate months run 1-12 and Calendar months 0-11, hence the minus one. The fields are
        // resolved together in getTimeInMillis, and the LocalDate's day is valid for its month, so
        // the result is that exact date; the time of day stays at now and the format drops it.
        cal.set(Calendar.MONTH, selectedCal.getMonthValue() - 1);
        cal.set(Calendar.DAY_OF_MONTH, selectedCal.getDayOfMonth());
        cal.set(Calendar.YEAR, selectedCal.getYear());
        String currMonth = monthFormat.format(new Date(cal.getTimeInMillis()));
        ArrayList<PdfItem> temp = new ArrayList();

        for (PdfItem item : AppFlags.homeworkList) {
            Date itemDate = dateFormat.parse(item.rawDate);
            String itemMonth = monthFormat.format(itemDate);

            if (itemMonth.equals(currMonth)) {
                temp.add(item);
            }
        }

        homeworks = new ArrayList(temp);
        CollectionsKt.sortWith(homeworks, new DateComparator());

        if (homeworks.size() == 0) {
            eventEmptyView.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);
        } else {
            eventEmptyView.setVisibility(View.GONE);
            eventsRecycler.setVisibility(View.VISIBLE);
        }
        for (PdfItem item : this.homeworks) {
            try {
                Date date = this.dateFormat.parse(item.rawDate);
                // Date.getYear counts from 1900 and getMonth from 0, so adding 1900 and 1 gives
                // the calendar's year and its 1-based month; getMonth 0 becomes month 1.
                CalendarDay date1 = CalendarDay.from(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
                MaterialCalendarView materialCalendarView = this.calendarView;
                // Each call adds new decorators and none are removed here, so markers build up
                // across calls.
                ColoredMarkerStyle decorator = new ColoredMarkerStyle(date1, "#fbab18", this);
                // register the marker and redraw the calendar's decorations
                materialCalendarView.addDecorator(decorator);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Uses the same key approach as showMonth but with dd-MM-yyyy, so an item matches when its
     * reformatted date equals the selected day. Only the branch with matches installs a new
     * adapter; with no matches the recycler is hidden and keeps its old adapter.
     */
    public final void showDay(LocalDate calendarDay) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, calendarDay.getMonthValue() - 1);
        cal.set(Calendar.DAY_OF_MONTH, calendarDay.getDayOfMonth());
        cal.set(Calendar.YEAR, calendarDay.getYear());
        String currDate = this.dayFormat.format(new Date(cal.getTimeInMillis()));

        ArrayList<PdfItem> temp = new ArrayList();

        for (PdfItem item : AppFlags.homeworkList) {
            Date itemDate = this.dateFormat.parse(item.rawDate);

            if (this.dayFormat.format(itemDate).equals(currDate)) {
                temp.add(item);
            }
        }

        this.homeworks = new ArrayList(temp);
        CollectionsKt.sortWith(this.homeworks, new DateComparator());

        if (this.homeworks.size() == 0) {
            this.eventEmptyView.setVisibility(View.VISIBLE);
            this.eventsRecycler.setVisibility(View.GONE);
        } else {
            this.eventEmptyView.setVisibility(View.GONE);
            this.eventsRecycler.setVisibility(View.VISIBLE);
            this.adapter = new HomeworkAdapter(this, this.homeworks);
            this.eventsRecycler.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * doInBackground clears the shared list before the request, so a failed request leaves it
     * empty. onPostExecute rebuilds the list on the UI thread.
     */
    public class HomeworkLoadTask extends AsyncTask<String, Void, JSONObject> {
        public HttpRequester api;

        public HomeworkLoadTask() {
            this.api = new HttpRequester();
        }

        /**
         * No dialog is shown here; the spinner made visible in onCreate covers the loading.
         */
        public void onPreExecute() {
        }

        public JSONObject doInBackground(String... params) {
            String token = params[0];
            AppFlags.homeworkList.clear();
            String url = "https://api.example/api/v1.6.0/" + ApiEndpoints.homeworkApi;
            JSONObject response = this.api.getWithHeader(url, "Authorization", token);
            return response;
        }

        public void onPostExecute(JSONObject response) {
            if (response != null) {
                try {
                    JSONArray hwArray = response.getJSONArray("data");

                    for (int i = 0; i < hwArray.length(); i++) {
                        JSONObject hwJson = hwArray.getJSONObject(i);
                        String rawDate = hwJson.getString("date");
                        String subject = hwJson.getString("subject");
                        String detail = hwJson.getString("detail");
                        String imageFullsize = hwJson.getString("image_fullsize");
                        String audioFile = hwJson.getString("audio_file");
                        String pdfLink = hwJson.getString("pdf_fullsize");
                        String pdfThumbLink = hwJson.getString("pdf_thumbnail");
                        // A file name is the text after the last slash; a link ending in "/Unit
                        // 2.pdf" gives "Unit_2.pdf". When there is no slash, lastIndexOf returns
                        // -1 and the whole string is used. Only the PDF name has its spaces
                        // replaced.
                        String pdfName = pdfLink.substring(pdfLink.lastIndexOf("/") + 1);
                        pdfName = pdfName.replace(" ", "_");
                        String audioName = audioFile.substring(audioFile.lastIndexOf("/") + 1);
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
                        Date date = null;
                        Date parsedDate;
                        String mNewDate;

                        try {
                            parsedDate = inputFormat.parse(rawDate);
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                            parsedDate = null;
                        }
                        // entries without a readable date are skipped
                        if (parsedDate == null) {
                            continue;
                        }
                        // Reformats the date as MMM dd, yyyy. The first three characters give the
                        // short month name in the default locale, and the reparsed Date gives the
                        // Calendar its day and year.
                        mNewDate = outputFormat.format(parsedDate);

                        try {
                            date = outputFormat.parse(mNewDate);
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                        }

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String monthString = mNewDate.substring(0, 3);
                        // The day is padded to two digits, so 7 becomes "07". A four-digit year
                        // passes through twoDigits unchanged.
                        String dateString = twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
                        String yearString = twoDigits(calendar.get(Calendar.YEAR));

                        // An entry is added only when neither its date nor its subject is empty or
                        // the text "null".
                        if (!(rawDate.equals("") || rawDate.equals("null") || subject.equals("") || subject.equals("null"))) {
                            AppFlags.homeworkList.add(new PdfItem(rawDate, monthString, dateString,
                                                                  yearString, subject, detail, audioFile,
                                                                  imageFullsize, pdfLink, pdfThumbLink, pdfName,
                                                                  audioName));
                        }
                    }

                    // Set after the loop finishes, so a JSONException partway through leaves it
                    // false and the next onCreate fetches again.
                    AppFlags.homeworkLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Renders after every entry has been added, and also after a failed request, so the
            // spinner goes and the list's empty view shows. homeworkLoaded is set only on success.
            if (PrefsManager.getInstance(HomeWorkActivity.this).isHomeworkViewed()) {
                HomeWorkActivity.showCalendarStatic(HomeWorkActivity.this);
            } else {
                HomeWorkActivity.showListStatic(HomeWorkActivity.this);
            }
        }
    }

    /**
     * Any value up to 9 gets a leading "0", so 7 becomes "07"; 10 and above come back as plain
     * digits.
     */
    public String twoDigits(int ch) {
        return ch <= 9 ? DialogHelper.concatString("0", ch) : String.valueOf(ch);
    }

    /**
     * The icon shows the view the item switches to: the list icon while the calendar is active,
     * and the calendar icon while the list is active.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homw_view, menu);
        optionsMenu = menu;
        if (PrefsManager.getInstance(this).isHomeworkViewed()) {
            optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.list));
        } else {
            optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.calendar));
        }

        return true;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The view item flips the stored preference, swaps the icon and renders the other view. It
     * then falls through, so the result comes from super.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_view_hw) {
            if (PrefsManager.getInstance(this).isHomeworkViewed()) {
                Log.d("HWVIEW>>1", String.valueOf(PrefsManager.getInstance(this).isHomeworkViewed()));
                PrefsManager.getInstance(this).setHomeworkViewed(false);
                this.optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.calendar));
                showList();
            } else {
                Log.d("HWVIEW>>2", String.valueOf(PrefsManager.getInstance(this).isHomeworkViewed()));
                PrefsManager.getInstance(this).setHomeworkViewed(true);
                this.optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.list));
                showCalendar();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Folders are created only when storage is granted; rootDir first when it is missing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
            if (!AppUtils.homeworkDir.exists()) {
                AppUtils.homeworkDir.mkdir();
            }
            if (!AppUtils.homeworkAudioDir.exists()) {
                AppUtils.homeworkAudioDir.mkdir();
            }
        }
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Orders items by parsed date, earliest first. If a parse fails, it compares the raw
     * dd-MM-yyyy strings instead, which order by day before month, so "02-…" comes before "10-…"
     * whatever the months are.
     */
    public class DateComparator implements Comparator {

        public int compare(Object first, Object second) {
            PdfItem a = (PdfItem) first;
            PdfItem b = (PdfItem) second;
            try {
                return parseDate(HomeWorkActivity.this, a.rawDate).compareTo(dateFormat.parse(b.rawDate));
            } catch (ParseException e) {
                e.printStackTrace();
                return a.rawDate.compareTo(b.rawDate);
            }
        }
    }

    /**
     * Parses with the activity's dd-MM-yyyy dateFormat and returns null for a null string instead
     * of calling parse.
     */
    public static Date parseDate(HomeWorkActivity homeWorkActivity, String rawDate) throws ParseException {
        return rawDate != null ? homeWorkActivity.dateFormat.parse(rawDate) : null;
    }
}
