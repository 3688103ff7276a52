/*
 * Shows exams on two tabs, schedules and results, using data fetched by two chained tasks and kept
 * in static AppFlags fields. onCreate sets the title bar, clears stored counts, adds both tabs,
 * then either calls setupTabs when AppFlags.examDataLoaded is set or calls loadExamData.
 * loadExamData starts ExamScheduleFetchTask when online, or shows a try-again/exit dialog. The
 * schedule task shows a progress dialog kept in AppUtils.progressDialog, fills
 * AppFlags.examSchedules and starts ExamResultFetchTask, which fills AppFlags.examResults and
 * builds the tabs; examDataLoaded ends up true only when both responses arrive and parse. Back and
 * up both return to StudentActivity.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.support.core.base.DialogHelper;
import app.school.ui.ExamResultExitListener;
import app.school.ui.ExamResultFragment;
import app.school.ui.ExamResultOkListener;
import app.school.ui.ExamScheduleFragment;
import app.model2.ExamResult;
import app.model2.ExamSchedule;
import app.storage.PrefsManager;
import app.scroll.Refreshable;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.google.android.material.tabs.TabLayout;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamResultInfoActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Replaced on each setupTabs call; the tab listener reads it to reach the fragment behind a
     * tab.
     */
    public ExamTabAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_info);
        AppUtils.verifySession(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        Title_Textview tv = v.findViewById(R.id.title);
        tv.setText(getTitle());
        getSupportActionBar().setCustomView(v);
        // Runs on every creation, whether the data come from cache or from the network.
        PrefsManager.getInstance(this).clearCounts();
        viewPager = findViewById(R.id.exam_pagerHome);
        tabLayout = findViewById(R.id.exam_pages_tabs);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.examschedule);
        tabLayout.addTab(tab);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(R.string.examresult);
        tabLayout.addTab(tab2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The flag is true only after both lists parsed, so a cached visit never shows a
        // half-loaded pair.
        if (AppFlags.examDataLoaded) {
            setupTabs();
        } else {
            loadExamData();
        }
    }

    /**
     * Returns right after starting the schedule fetch, so the dialog below is built only when
     * offline.
     */
    public final void loadExamData() {
        if (AppUtils.isNetworkAvailable(this)) {
            new ExamScheduleFetchTask().execute(PrefsManager.getInstance(this).getTokenId());
            return;
        }
        Dialog dialog = new Dialog(this);
        // Title removal must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internetfaild_dialog);
        WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
        DialogHelper.applyDialogParams(dialog, lp);
        // The width is changed after applyDialogParams but before lp goes to configureDialogView,
        // whose returned view gets the OK listener.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        ((Title_Textview) DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin)).setOnClickListener(
                new ExamResultOkListener(this, dialog));
        dialog.findViewById(R.id.exit).setOnClickListener(
                new ExamResultExitListener(this, dialog));
        dialog.show();
    }

    /**
     * First of the two chained fetches; args[0] must be the token passed by loadExamData.
     */
    public class ExamScheduleFetchTask extends AsyncTask<String, String, JSONObject> {

        public HttpRequester jsonFetcher = new HttpRequester();

        @Override
        public JSONObject doInBackground(String... args) {
            StringBuilder url = DialogHelper.newStringBuilder("https://portal.example/api/v1.6.0/")
                    .append(ApiEndpoints.examScheduleApi);
            JSONObject json = jsonFetcher.getWithHeader(url.toString(),
                    "Authorization", args[0]);
            // Both branches return json, so a null from the requester reaches onPostExecute as
            // null.
            if (json != null)
                return json;
            return null;
        }

        @Override
        public void onPreExecute() {
            // Kept in a static AppUtils field and dismissed in this task's onPostExecute; the
            // result task shows no dialog of its own.
            AppUtils.progressDialog = new ProgressDialog(ExamResultInfoActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setIndeterminate(false);
            AppUtils.progressDialog.setCancelable(true);
            if (!ExamResultInfoActivity.this.isFinishing()) {
                AppUtils.progressDialog.show();
            }
        }

        @Override
        public void onPostExecute(JSONObject json) {
            // Dismissed before the null check, so the dialog closes on every outcome.
            AppUtils.progressDialog.dismiss();
            if (json != null) {
                // Cleared in place so any holder of the shared list sees the new entries.
                ArrayList<ExamSchedule> exams = AppFlags.examSchedules;
                exams.clear();
                try {
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        String title = jObj.getString("title");
                        String fullPath = jObj.getString("fullsize");
                        String thumbPath = jObj.getString("thumbnail");
                        // The file name is the text after the last slash: "a/b/sched.png" gives
                        // "sched.png"; with no slash lastIndexOf is -1 and substring(0) keeps the
                        // whole text.
                        int ind = fullPath.lastIndexOf("/");
                        String name = fullPath.substring(ind + 1);
                        ExamSchedule exam = new ExamSchedule(title, name, fullPath, thumbPath);
                        exams.add(exam);
                    }
                    // This is reached only if every schedule entry parsed. The result fetch
                    // clears it again unless the results parse too.
                    AppFlags.examDataLoaded = true;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Started even when schedule parsing failed, but only for a non-null response; a
                // null schedule response means no result fetch and no tabs.
                new ExamResultFetchTask().execute(
                        PrefsManager.getInstance(ExamResultInfoActivity.this).getTokenId());
            }
        }

    }

    /**
     * Second fetch, started only by the schedule task; its onPostExecute decides the final loaded
     * flag and builds the tabs.
     */
    public class ExamResultFetchTask extends AsyncTask<String, String, JSONObject> {

        public HttpRequester jsonFetcher = new HttpRequester();

        @Override
        public void onPreExecute() {
            // Does nothing
        }

        @Override
        public JSONObject doInBackground(String... args) {
            StringBuilder url = DialogHelper.newStringBuilder("https://portal.example/api/v1.6.0/")
                    .append(ApiEndpoints.examResultApi);
            JSONObject json = jsonFetcher.getWithHeader(url.toString(),
                    "Authorization", args[0]);
            if (json != null)
                return json;
            return null;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            // The schedule outcome is saved and the flag cleared, so it is restored only if the
            // results parse. Schedule true and results throwing gives false; both parsed gives
            // true; a null response leaves false.
            boolean scheduleLoaded = AppFlags.examDataLoaded;
            AppFlags.examDataLoaded = false;
            if (json != null) {
                ArrayList<ExamResult> results = AppFlags.examResults;
                results.clear();
                try {
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        String title = jObj.getString("title");
                        String fullPath = jObj.getString("fullsize");
                        String thumbPath = jObj.getString("thumbnail");
                        int ind = fullPath.lastIndexOf("/");
                        String name = fullPath.substring(ind + 1);
                        // Entries whose fullsize is empty or the text null are skipped, though the
                        // name is still computed for them above.
                        if (!fullPath.equals("") && !fullPath.equals("null")) {
                            ExamResult res = new ExamResult(title, name, fullPath, thumbPath);
                            results.add(res);
                        }
                    }
                    AppFlags.examDataLoaded = scheduleLoaded;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Runs after a parse failure too, so the tabs show whatever the lists hold;
                // skipped when the response is null.
                refreshExamTabs(ExamResultInfoActivity.this);
            }
        }

    }

    public static void refreshExamTabs(ExamResultInfoActivity activity) {
        activity.setupTabs();
    }

    /**
     * Builds a new adapter on each call, so pages are created again from the current AppFlags
     * lists.
     */
    public final void setupTabs() {
        tabAdapter = new ExamTabAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 3 exceeds the two pages, so both fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setVisibility(ViewGroup.VISIBLE);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tv = new TextView(this);
                // getLayoutParams below is read only after setCustomView, which adds the view to
                // the tab and so gives it layout params.
                tab.setCustomView(tv);
                tv.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.TitletxtColor));
                tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setText(tab.getText());
                // No selection event fires for the first tab here, so it is styled as selected by
                // hand to match the listener.
                if (i == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));
                }
            }
        }
        tabLayout.setOnTabSelectedListener(new ExamTabSelectedListener());
    }

    /**
     * Position 0 gives the schedule fragment and every other position the result fragment; the
     * count comes from the tab layout, which is 2.
     */
    public class ExamTabAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public ExamTabAdapter(FragmentManager fm, int count) {
            super(fm);
            pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            if (position==0)
                return new ExamScheduleFragment();
            else
                return new ExamResultFragment();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

    /**
     * Selecting a tab moves the pager, styles its text bold white and asks that page's fragment to
     * refresh; unselecting restores normal text. Both casts assume setupTabs set a TextView on
     * each tab and that both page fragments implement Refreshable.
     */
    public class ExamTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabReselected(TabLayout.Tab tab) { }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tv = (TextView)tab.getCustomView();
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextColor(ContextCompat.getColor(ExamResultInfoActivity.this.getApplicationContext(), R.color.TitletxtColor));
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            TextView tv = (TextView)tab.getCustomView();
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(ContextCompat.getColor(ExamResultInfoActivity.this.getApplicationContext(), R.color.white));
            ((Refreshable)tabAdapter.instantiateItem(viewPager, tab.getPosition())).refresh();
        }

    }

    /**
     * Static route to loadExamData for code that holds only the activity.
     */
    public static void reloadExamData(ExamResultInfoActivity activity) {
        activity.loadExamData();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; a new StudentActivity is then started,
        // so back always lands there.
        super.onBackPressed();
        Intent in = new Intent(ExamResultInfoActivity.this, StudentActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is created but stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            // The up arrow takes the same path as back, so it also opens StudentActivity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
