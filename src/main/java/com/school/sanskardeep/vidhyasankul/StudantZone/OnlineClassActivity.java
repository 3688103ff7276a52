/*
 * Lists the student's online classes with search and swipe-to-refresh. onCreate sets a toolbar as
 * the action bar and either shows the SixFieldRecord list cached in AppFlags or starts
 * FetchClassesTask. That task clears the cache, fetches from the online-class endpoint with the
 * saved token and refills it. showClasses then binds the shared list to a new OnlineClassAdapter,
 * whose filter the MaterialSearchView drives as the query changes. searchView is wired to the
 * menu's search item in onCreateOptionsMenu, so it must already be looked up in onCreate.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.school.ui.OnlineClassConfirmListener;
import app.school.ui.OnlineClassExitListener;
import app.elib.adapter.OnlineClassAdapter;
import app.model2.SixFieldRecord;
import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;
import app.support.core.base.DialogHelper;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineClassActivity extends AppCompatActivity{
    /**
     * Each pull restarts the fetch, which clears AppFlags.classList before the new classes arrive.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            reloadClasses(OnlineClassActivity.this);
        }
    }
    public RecyclerView classRecycler;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noResultLayout;
    /**
     * Stays null until showClasses finds a non-empty list, and is replaced by a new adapter on
     * each display.
     */
    public OnlineClassAdapter classAdapter;
    public Toolbar toolbar;
    public MaterialSearchView searchView;

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a second press leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class);
        toolbar = (Toolbar) findViewById(R.id.online_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /* Set This activity title */
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View titleView = inflater.inflate(R.layout.titleview, null);
        Title_Textview tv_title = (Title_Textview) titleView.findViewById(R.id.title);
        tv_title.setText(this.getTitle());
        getSupportActionBar().setCustomView(titleView);
        swipeRefresh=(SwipeRefreshLayout)this.findViewById(R.id.online_swipeToRefresh);
        RefreshListener refreshListener = new RefreshListener();
        swipeRefresh.setOnRefreshListener(refreshListener);
        noResultLayout = (LinearLayout) this.findViewById(R.id.online_no_result);
        classRecycler = (RecyclerView) this.findViewById(R.id.online_recycle);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        classRecycler.setLayoutManager(llm);
        classRecycler.setItemAnimator(new DefaultItemAnimator());
        // classesLoaded is static and is set only after a fetch parses fully, so a reopened screen
        // reuses those classes without a network call.
        if (AppFlags.classesLoaded) {
            showClasses();
        } else {
            fetchClasses();
        }
        // Looked up after the load has started, but before onCreateOptionsMenu and onBackPressed
        // use it.
        searchView = (MaterialSearchView) findViewById(R.id.online_search_view);
        if (!searchView.isFocused()) {
            searchView.clearFocus();
        }
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // The adapter is null when no classes have been shown, so this call can throw,
                    // and the catch drops that exception.
                    classAdapter.getFilter().filter(query);
                } catch (Exception e) {
                    // filtering errors are ignored
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    classAdapter.getFilter().filter(newText);
                } catch (Exception e) {
                    // filtering errors are ignored
                }
                return false;
            }
        });
    }
    /**
     * Offline, the fetch is skipped and a dialog opens with Try again and Exit buttons handled by
     * OnlineClassConfirmListener and OnlineClassExitListener.
     */
    public final void fetchClasses() {
        if (AppUtils.isNetworkAvailable(this)) {
            FetchClassesTask fetchClassesTask = new FetchClassesTask();
            fetchClassesTask.execute(PrefsManager.getInstance(this).getTokenId());
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            Title_Textview tryAgain = (Title_Textview) DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin);
            tryAgain.setOnClickListener(new OnlineClassConfirmListener(this, dialog));
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new OnlineClassExitListener(this, dialog));
            dialog.show();
        }
    }
    /**
     * Does not touch the progress dialog; FetchClassesTask dismisses it itself before parsing.
     */
    public final void showClasses(){
        if (AppFlags.classList.size()==0) {
            noResultLayout.setVisibility(View.VISIBLE);
            classRecycler.setVisibility(View.GONE);
         } else {
            noResultLayout.setVisibility(View.GONE);
            classRecycler.setVisibility(View.VISIBLE);
            classAdapter = new OnlineClassAdapter(OnlineClassActivity.this, AppFlags.classList);
            classRecycler.setAdapter(classAdapter);
            classAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Static entry points used by RefreshListener and FetchClassesTask.
     */
    public static void reloadClasses(OnlineClassActivity activity){
        activity.fetchClasses();
    }
    public static void redisplayClasses(OnlineClassActivity activity){
        activity.showClasses();
    }
    public class FetchClassesTask extends AsyncTask<String, Void, JSONObject> {
        public HttpRequester apiClient = new HttpRequester();
        @Override
        public void onPreExecute() {
            // Stored in AppUtils; back can cancel it but touching outside cannot, and it is not
            // shown when the activity is already finishing.
            AppUtils.progressDialog = new ProgressDialog(OnlineClassActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            if(!OnlineClassActivity.this.isFinishing()) {
                AppUtils.progressDialog.show();
            }
            // The swipe spinner is stopped at once; the progress dialog shows the wait.
            swipeRefresh.setRefreshing(false);
            // Cleared before the request so a refresh replaces the list instead of appending to
            // it; until the fetch succeeds again nothing is cached.
            AppFlags.classList.clear();
            AppFlags.classesLoaded = false;
        }
        @Override
        public JSONObject doInBackground(String... data) {
            String bearerToken = data[0];
            // The saved token is sent unchanged as the Authorization header value.
            String fetchURL = "https://api.example/api/v1.6.0/" + "student/online-class/";
            JSONObject fetchResponse = apiClient.getWithHeader(fetchURL,"Authorization", bearerToken);
            return fetchResponse;
        }
        @Override
        public void onPostExecute(JSONObject result) {
            // A screen closed or re-created meanwhile has lost its window, and a re-created one
            // fetches for itself.
            if (OnlineClassActivity.this.isDestroyed()) {
                return;
            }
            // Dismissed before parsing, so it closes even when the result is null or malformed.
            AppUtils.progressDialog.dismiss();
            // On a null result or a JSON error the views are not refreshed and classesLoaded stays
            // false; records already added stay until the next fetch clears them.
            if (result != null) {
                try {
                    JSONArray jArray = result.getJSONArray("data");
                    for(int j=0; j <jArray.length(); j++){
                        JSONObject subObj = jArray.getJSONObject(j);
                        String subject = subObj.getString("subject_name");
                        String topic = subObj.getString("topic_name");
                        String date = subObj.getString("meeting_date");
                        String time = subObj.getString("meeting_time");
                        String password = subObj.getString("meeting_password");
                        String midOrLink = subObj.getString("meeting_id_or_link");
                        // Fields go in the order subject, topic, date, time, password, then
                        // meeting id or link; each is read with getString, so a missing one throws
                        // and stops the loop.
                        AppFlags.classList.add(new SixFieldRecord(subject,topic,date,time,password,midOrLink));
                    }
                    // Displayed before the flag is set; both happen only when every entry has
                    // parsed.
                    redisplayClasses(OnlineClassActivity.this);
                    AppFlags.classesLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binds the search view to the action_search item, so tapping it opens the search bar that
        // onBackPressed closes.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up arrow is handled, through onBackPressed, so an open search closes before the
        // screen does.
        if (id != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
