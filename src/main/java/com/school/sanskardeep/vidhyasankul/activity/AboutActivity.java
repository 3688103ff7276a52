/*
 * Lists "about" entries, each with a title, description and image URLs, in a RecyclerView with
 * pull-to-refresh. loadAboutData shows the list cached in AppFlags if it was already loaded;
 * otherwise it runs FetchAboutTask. That task fetches JSON on a background thread, builds
 * SubjectInfo items, and on the UI thread replaces AppFlags.aboutItems, marks them loaded and
 * rebuilds the adapter. Without a network a try-again/exit dialog appears, even when a cached list
 * exists. Screenshots are blocked, and leaving the screen always starts MainActivity.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.AboutAdapter;
import app.model.SubjectInfo;
import app.screens.AboutExitListener;
import app.screens.AboutRetryListener;
import app.screens.AboutProgressDismissTask;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpFetcher;

import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity  {

    public AboutAdapter adapter;
    /**
     * Written from the background thread for each parsed entry, so they hold the last entry's
     * values.
     */
    public String title, description;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout mainLayout, noResultLayout;


    /**
     * super.onBackPressed already finishes this activity; MainActivity is then started. The up
     * arrow reaches here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(AboutActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final void loadAboutData() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The network check comes first, so the cached list is shown only when online.
            if (AppFlags.aboutLoaded) {
                displayAboutList();
            } else {
                new FetchAboutTask().execute();
            }
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            final android.view.WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            Title_Textview button = (Title_Textview) DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin);
            button.setOnClickListener(new AboutRetryListener(this, dialog));

            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new AboutExitListener(this, dialog));
            dialog.show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class FetchAboutTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<SubjectInfo> items = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the static AppUtils.progressDialog rather than in the task. It
            // is created every time, but shown only if the activity is alive.
            AppUtils.progressDialog = new ProgressDialog(AboutActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            if (!AboutActivity.this.isFinishing()) {
                AppUtils.progressDialog.show();
            }
            // Stops the swipe spinner at once, so only the progress dialog shows while loading.
            swipeRefreshLayout.setRefreshing(false);
        }

        @SuppressLint("WrongThread")
        @Override
        public Void doInBackground(Void... arg0) {

            // The fixed "SV0010" is appended directly after the about endpoint path.
            StringBuilder urlBuf = DialogHelper.newStringBuilder("https://portal.example/api/v1.6.0/").append(ApiEndpoints.aboutApi).append("SV0010");

            // The entries are gathered in the task's own list, which replaces the shown one on the
            // UI thread. A failed request or parse error therefore leaves it empty or partial, not
            // holding the old entries.
            HttpFetcher sh = new HttpFetcher();

            // Making a request to url and getting response
            String jsonStr = sh.fetch(urlBuf.toString());

            // A null response still reaches onPostExecute with an empty list. That marks the cache
            // loaded and shows the no-result layout.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray aboutData = jsonObj.getJSONArray("data");
                    for (int i = 0; i < aboutData.length(); i++) {
                        // Each entry gets a new list, so SubjectInfo objects never share URL
                        // lists.
                        ArrayList<String> mImageUrls = new ArrayList<String>();
                        mImageUrls.clear();
                        JSONObject c = aboutData.getJSONObject(i);
                        title = c.getString("title");
                        description = c.getString("description");

                        JSONArray imageobject = c.getJSONArray("images");
                        for (int i1 = 0; i1 < imageobject.length(); i1++) {
                            JSONObject jsonObject = imageobject.getJSONObject(i1);
                            String imageUrl = jsonObject.getString("fullsize");
                            // The extension is the text after the last dot. A URL with no dot
                            // yields the whole string.
                            String ext = imageUrl.substring((imageUrl.lastIndexOf(".") + 1));
                            // && binds tighter than ||, so the condition reads: (not blank and not
                            // "null" and "jpg") or JPG, png, jpeg, JPEG or PNG. For example,
                            // "a.png" is accepted by its extension alone.
                            if (!imageUrl.equals("") && !imageUrl.equals("null") && ext.equals("jpg") ||
                                    ext.equals("JPG") || ext.equals("png") || ext.equals("jpeg") ||
                                    ext.equals("JPEG") || ext.equals("PNG"))
                                mImageUrls.add(imageUrl);
                        }
                        // Entries whose title is empty are skipped; their images are dropped with
                        // them.
                        if (title.equals("") || title.equals(null)) {
                        } else {
                            SubjectInfo obj = new SubjectInfo(title,description,mImageUrls);
                            items.add(obj);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The shared list is emptied and refilled in place, so the same list object is handed
            // to every new adapter.
            AppFlags.aboutItems.clear();
            AppFlags.aboutItems.addAll(items);
            AppFlags.aboutLoaded = true;
            AboutActivity.showAboutList(AboutActivity.this);
            // The Handler is created on the UI thread, so AboutProgressDismissTask runs there 800
            // ms after the list is shown.
            new Handler().postDelayed(new AboutProgressDismissTask(this), 800);
        }
    }

    public static void reloadAboutData(AboutActivity activity) {
        activity.loadAboutData();
    }

    public final void displayAboutList() {
        // An empty cache, including the result of a failed fetch, hides the list and shows the
        // no-result layout.
        if (AppFlags.aboutItems.size() == 0) {
            mainLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            adapter = new AboutAdapter(this, AppFlags.aboutItems);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public static void showAboutList(AboutActivity activity){
        activity.displayAboutList();
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh always fetches again, ignoring the loaded flag and the network
            // check.
            new FetchAboutTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Custom TitleBar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View viewActionBar = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = viewActionBar.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(viewActionBar);

        mainLayout = findViewById(R.id.about_main);
        noResultLayout = findViewById(R.id.no_result);

        //swipe for refresh
        swipeRefreshLayout = findViewById(R.id.about_swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new AboutActivity.RefreshListener());

        recyclerView = findViewById(R.id.about_recycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loading starts only after the swipe layout and recycler exist, because the task and
        // displayAboutList use both.
        loadAboutData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it also leads to MainActivity.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
