/*
 * Shows e-library subjects on two tabs, files and videos, using data fetched once and kept in
 * static AppFlags fields so later visits skip the network. onCreate builds the title bar and both
 * tabs, then either calls setupTabs straight away when AppFlags.elibraryLoaded is set or calls
 * loadLibraryData. loadLibraryData starts FetchLibraryTask with the stored token when a network is
 * available; otherwise it shows a dialog whose try-again and exit controls get listeners holding
 * this activity and the dialog. The task stores the raw "data" array, fills the file and video
 * subject lists, then calls setupTabs, which attaches the pager adapter and the tab listener that
 * asks each shown page to refresh.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import app.school.ui.ElibSubVideoFragment;
import app.school.ui.ElibSubViewFragment;
import app.school.ui.ElibraryConfirmListener;
import app.school.ui.ElibraryExitListener;
import app.school.ui.ElibraryProgressDismisser;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElibraryInfoActivity extends AppCompatActivity {

    /**
     * Tab count is read by setupTabs as the page count, so the two tabs added in onCreate must
     * exist before it runs.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Replaced on each setupTabs call; the tab listener reads it to reach the fragment behind a
     * tab.
     */
    public ElibraryTabAdapter tabAdapter;

    /**
     * Tabs are added here, before any data arrive, so setupTabs always sees two tabs whether it
     * runs now or after the fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elibrary_info);
        AppUtils.verifySession(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        Title_Textview tv = v.findViewById(R.id.title);
        tv.setText(getTitle());
        getSupportActionBar().setCustomView(v);
        viewPager = findViewById(R.id.elib_pagerHome);
        tabLayout = findViewById(R.id.elib_pages_tabs);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.elib_file);
        tabLayout.addTab(tab);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(R.string.videotitle);
        tabLayout.addTab(tab2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (AppFlags.elibraryLoaded) {
            setupTabs();
        } else {
            loadLibraryData();
        }
    }

    /**
     * Returns right after starting the fetch, so the dialog below is built only when no network is
     * available.
     */
    public final void loadLibraryData() {
        if (AppUtils.isNetworkAvailable(this)) {
            new FetchLibraryTask().execute(PrefsManager.getInstance(this).getTokenId());
            return;
        }
        Dialog dialog = new Dialog(this);
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internetfaild_dialog);
        WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
        DialogHelper.applyDialogParams(dialog, lp);
        // The width is changed after applyDialogParams but before lp goes to configureDialogView,
        // whose returned view is cast to Title_Textview and gets the confirm listener.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        ((Title_Textview) DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin)).setOnClickListener(
                new ElibraryConfirmListener(this, dialog));
        dialog.findViewById(R.id.exit).setOnClickListener(
                new ElibraryExitListener(this, dialog));
        dialog.show();
    }

    /**
     * Runs one GET with an Authorization header; args[0] must be the token passed by
     * loadLibraryData.
     */
    public class FetchLibraryTask extends AsyncTask<String, String, JSONObject> {

        public HttpRequester jsonFetcher = new HttpRequester();
        /**
         * Public so that code holding the task, such as the dismisser posted in onPostExecute, can
         * reach the dialog.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ElibraryInfoActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Showing a dialog on a finishing activity's window can fail, so it is skipped then;
            // the dismiss later still runs on the unshown dialog.
            if (!ElibraryInfoActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public JSONObject doInBackground(String... args) {
            try {
                String url = ApiEndpoints.elibApi;
                JSONObject json = jsonFetcher.getWithHeader("https://portal.example/api/v1.6.0/" + url,
                        "Authorization", args[0]);
                return json;
            } catch (Exception e) {
                // a failed request is reported as no result
            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            // onPostExecute runs on the main thread, so the new Handler posts there; the dismiss
            // happens 800 ms later whether or not a result arrived.
            new Handler().postDelayed(new ElibraryProgressDismisser(this), 800);
            if (json != null) {
                // These are the shared static lists; clearing them in place means any holder of
                // the same list sees the new contents.
                ArrayList<String> forFiles = AppFlags.elibraryFileSubjects;
                ArrayList<String> forVideos = AppFlags.elibraryVideoSubjects;
                forFiles.clear();
                forVideos.clear();
                try {
                    // Expected shape: "data" is an array of objects, each mapping subject keys to
                    // arrays of entries with file_title and video_title. For
                    // {"Math":[{"file_title":"ch1.pdf","video_title":"null"}]} Math goes into the
                    // file list only.
                    JSONArray jsonarr = json.getJSONArray("data");
                    // Stored before the loop, so the raw array is kept even when a later entry
                    // fails to parse.
                    AppFlags.elibraryData = jsonarr;
                    boolean containsFile = false;
                    boolean containsVideo = false;
                    JSONObject fileObj;
                    JSONObject jsonObj;
                    for (int i = 0; i < jsonarr.length(); i++) {
                        jsonObj = jsonarr.getJSONObject(i);
                        Iterator<?> keys = jsonObj.keys();
                        while(keys.hasNext()) {
                            String key = (String)keys.next();
                            // Every key's value must be an array; anything else throws and jumps
                            // to the catch with the lists only partly filled.
                            JSONArray array = jsonObj.getJSONArray(key);
                            // A subject with an empty array is added to neither list.
                            if (array.length() > 0) {
                                for (int j = 0; j < array.length(); j++) {
                                    fileObj = array.getJSONObject(j);
                                    String fileTitle = fileObj.getString("file_title");
                                    String videoTitle = fileObj.getString("video_title");
                                    // getString throws when a field is missing, so each entry
                                    // needs both titles; the text null and an empty string both
                                    // count as no title.
                                    if (!fileTitle.equals("null") && !fileTitle.equals(""))
                                        containsFile = true;
                                    if (!videoTitle.equals("null") && !videoTitle.equals(""))
                                        containsVideo = true;
                                }
                                // Both flags are reset after each subject so one subject's titles
                                // cannot mark the next subject.
                                if (containsFile==true) {
                                    forFiles.add(key);
                                    containsFile = false;
                                }
                                if (containsVideo==true) {
                                    forVideos.add(key);
                                    containsVideo = false;
                                }
                            }
                            // This flag is set inside the key loop, so it becomes true only if at
                            // least one subject key was read. An empty "data" array leaves it
                            // false, and the next open fetches again; so does a later subject
                            // that fails to parse, below.
                            AppFlags.elibraryLoaded = true;
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    AppFlags.elibraryLoaded = false;
                }
                // Also runs after a parse failure, so the pager shows whatever the lists hold; it
                // is not reached when the fetch returned null.
                refreshTabs(ElibraryInfoActivity.this);
            }
        }

    }

    /**
     * Static route to setupTabs for code that holds only the activity.
     */
    public static void refreshTabs(ElibraryInfoActivity activity) {
        activity.setupTabs();
    }

    /**
     * Builds a new adapter on each call, so pages are created again from the current AppFlags
     * lists.
     */
    public final void setupTabs() {
        tabAdapter = new ElibraryTabAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount());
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
                // the tab and so gives it layout params; before that call they would be null.
                tab.setCustomView(tv);
                tv.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.TitletxtColor));
                tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setText(tab.getText());
                // No selection event fires for the first tab here, so it is styled as selected by
                // hand to match what the listener does later.
                if (i == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));
                }
            }
        }
        tabLayout.setOnTabSelectedListener(new ElibraryTabSelectedListener());
    }

    /**
     * Position 0 gives the file fragment and every other position the video fragment; the count
     * comes from the tab layout, which is 2.
     */
    public class ElibraryTabAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public ElibraryTabAdapter(FragmentManager fm, int count) {
            super(fm);
            pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            if (position==0)
                return new ElibSubViewFragment();
            else
                return new ElibSubVideoFragment();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

    /**
     * Selecting a tab moves the pager, styles its text bold white and asks that page's fragment to
     * refresh; unselecting restores normal text and TitletxtColor. Both casts assume setupTabs
     * gave every tab a TextView and that each page fragment implements Refreshable.
     */
    public class ElibraryTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabReselected(TabLayout.Tab tab) { }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tv = (TextView)tab.getCustomView();
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextColor(ContextCompat.getColor(ElibraryInfoActivity.this.getApplicationContext(), R.color.TitletxtColor));
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            TextView tv = (TextView)tab.getCustomView();
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(ContextCompat.getColor(ElibraryInfoActivity.this.getApplicationContext(), R.color.white));
            ((Refreshable)tabAdapter.instantiateItem(viewPager, tab.getPosition())).refresh();
        }

    }

    /**
     * Static route to loadLibraryData for code that holds only the activity.
     */
    public static void reloadData(ElibraryInfoActivity activity) {
        activity.loadLibraryData();
    }

    /**
     * Returns true without adding items, so the menu is created but stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in onCreate just finishes this activity.
        if (item.getItemId()==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
