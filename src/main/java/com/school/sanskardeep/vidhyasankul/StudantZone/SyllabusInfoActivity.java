/*
 * Shows a two-column grid of syllabus documents fetched from the school API, with a search box
 * that filters the grid and swipe-to-refresh that fetches again. onCreate either renders the list
 * cached in AppFlags (when AppFlags.syllabusLoaded is set) or calls loadSyllabus. loadSyllabus
 * starts SyllabusFetchTask when the network is up, or shows a try-again/exit dialog when it is
 * not. The task parses the response into syllabusItems, publishes that list through
 * AppFlags.syllabusItems and then calls showSyllabusList, which binds a fresh SyllabusAdapter over
 * the shared list. Storage and camera permissions are checked at startup so a local syllabus
 * folder can be created.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.core.base.DialogHelper;
import app.school.ui.SyllabusDismissProgressTask;
import app.school.ui.SyllabusConfirmListener;
import app.school.ui.SyllabusExitListener;
import app.school.ui.SyllabusProgressDismisser;
import app.elib.adapter.SyllabusAdapter;
import app.model2.FourFieldRecordD;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusInfoActivity extends AppCompatActivity {

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout noResultView;
    /**
     * Rebuilt on every fetch; once an item has been kept, AppFlags.syllabusItems refers to this
     * same list object, so clearing it also empties the shared cache.
     */
    public ArrayList<FourFieldRecordD> syllabusItems = new ArrayList<>();
    /**
     * Null until showSyllabusList runs, so search callbacks that arrive before the first list is
     * shown fail inside the catch blocks below.
     */
    public SyllabusAdapter adapter;
    public RecyclerView recyclerView;

    public MaterialSearchView searchView;

    public Toolbar toolbar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus_info);

        AppUtils.verifySession(this);
        toolbar = (Toolbar) findViewById(R.id.sy_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title_textview = (Title_Textview) view.findViewById(R.id.title);
        title_textview.setText(getTitle());
        getSupportActionBar().setCustomView(view);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.syllabus_swipeToRefresh);
        noResultView = (LinearLayout) findViewById(R.id.syll_no_result);
        refreshLayout.setOnRefreshListener(new SyllabusRefreshListener());

        recyclerView = (RecyclerView) findViewById(R.id.syllabus_recycle);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Create folder
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // Do something, when permissions are already granted
            if (!AppUtils.syllabusDir.exists())
                AppUtils.syllabusDir.mkdir();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Show permission request popup

            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                // Only write storage is requested, with request code 1; camera is checked but
                // never asked for. If write storage is granted and only camera is missing, the
                // folder is made right away. Below Android 6 it is made without asking, since
                // permissions are granted at install there.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }else if (!AppUtils.syllabusDir.exists())
                AppUtils.syllabusDir.mkdir();
        }
        else if (!AppUtils.syllabusDir.exists())
            AppUtils.syllabusDir.mkdir();


        // AppFlags.syllabusLoaded is set only after a fetch that kept at least one item, so an
        // empty result never lets a later launch skip the network.
        if (AppFlags.syllabusLoaded) {
            showSyllabusList();
        } else {
            // Fetch syllabus content
            loadSyllabus();
        }

        searchView = (MaterialSearchView) findViewById(R.id.sy_search_view);

        if(!searchView.isFocused()) {
            searchView.clearFocus();
        }

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                try {
                    // When adapter is still null the call throws and the catch absorbs it, so
                    // typing before a load has no effect.
                    adapter.getFilter().filter(s);
                } catch (Exception e) {

                }
                // Returning false leaves the query to the search view's default handling; both
                // callbacks filter the same way.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    adapter.getFilter().filter(s);
                } catch (Exception e) {

                }
                return false;
            }
        });


    }

    /**
     * Fetch syllabus content from
     * specified endpoint
     */
    public final void loadSyllabus() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The stored token is the task's only parameter and becomes data[0] in doInBackground,
            // where it is sent as the Authorization header.
            new SyllabusFetchTask().execute(PrefsManager.getInstance(this).getTokenId());
        } else {
            // Show internet disabled dialog
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            // Set transparent background on dialog
            WindowManager.LayoutParams dialogParams = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, dialogParams);
            dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // configureDialogView returns the view with id R.id.tryagin, cast to Title_Textview;
            // both buttons are given this activity and the dialog.
            Title_Textview try_again = (Title_Textview) DialogHelper.configureDialogView(dialog, dialogParams, true, false, R.id.tryagin);
            try_again.setOnClickListener(new SyllabusConfirmListener(this, dialog));
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new SyllabusExitListener(this, dialog));

            dialog.show();
        }
    }

    /**
     * Static entry point used by SyllabusRefreshListener; it delegates to loadSyllabus, so each
     * swipe repeats the network check.
     */
    public static void reloadSyllabus(SyllabusInfoActivity a) {
        a.loadSyllabus();
    }


    /**
     * Async task to fetch syllabus
     * items from API endpoint
     */
    public class SyllabusFetchTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Created in onPreExecute; it is later closed by SyllabusProgressDismisser or
         * SyllabusDismissProgressTask, each of which is handed this task.
         */
        public ProgressDialog progressDialog;
        public HttpRequester apiClient = new HttpRequester();

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(SyllabusInfoActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Showing a dialog on a finishing activity raises a window error, so it is skipped in
            // that case.
            if (!isFinishing())
                progressDialog.show();

            // Stops the swipe spinner at once, because the progress dialog now indicates the load.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public JSONObject doInBackground(String... data) {
            String url = "https://school.example/api/v1.6.0/" + ApiEndpoints.syllabusApi, authToken = data[0];
            JSONObject response = apiClient.getWithHeader(url, "Authorization", authToken);
            // Either way the raw response, possibly null, reaches onPostExecute, where null simply
            // yields no items.
            if (response == null) return null;
            return response;
        }

        @Override
        public void onPostExecute(JSONObject response) {
            // Clear previously loaded items, here on the main thread where the list's adapter reads
            // it, and just before this response replaces them
            syllabusItems.clear();

            if (response != null) {
                String title;
                String url;
                String thumb;

                try {
                    // A JSONException from a missing key or wrong type stops the loop, but the
                    // items already added stay and are shown.
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject syllabusObj = data.getJSONObject(i);
                        url = syllabusObj.getString("fullsize");
                        thumb = syllabusObj.getString("thumbnail");
                        title = syllabusObj.getString("title");
                        // The file name is the text after the last slash, e.g.
                        // ".../docs/unit1.pdf" gives "unit1.pdf"; with no slash, lastIndexOf is -1
                        // and the whole url is kept.
                        String filename = url.substring(url.lastIndexOf("/") + 1);

                        // Entries whose url is empty or the literal text "null" are dropped, even
                        // though their file name was already computed.
                        if (!url.equals("") && !url.equals("null")) {
                            FourFieldRecordD syllabusItem = new FourFieldRecordD(thumb,title, url, filename);
                            syllabusItems.add(syllabusItem);
                            // Reassigned for each kept item, always to the same list object, so
                            // later changes to syllabusItems are visible through AppFlags.
                            AppFlags.syllabusItems = syllabusItems;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Empty covers a null response, a parse error before any item was kept, and a response
            // in which every url is blank.
            if (syllabusItems.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // In both branches the progress dialog is closed 800 ms later via a Handler on the
                // main thread; this branch leaves syllabusLoaded unset, so the next launch fetches
                // again.
                new Handler().postDelayed(new SyllabusProgressDismisser(this), 800);
            } else {
                showSyllabusList();
                AppFlags.syllabusLoaded = true;
                // Dismiss progress dialog
                new Handler().postDelayed(new SyllabusDismissProgressTask(this), 800);
            }
        }
    }

    public void showSyllabusList() {
        noResultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built over AppFlags.syllabusItems on every call, so a filter applied to
        // the previous adapter does not carry over.
        adapter = new SyllabusAdapter(this, AppFlags.syllabusItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged(); // Refresh content adapter
    }

    /**
     * Swipe refresh listener that
     * reloads the syllabus
     */
    public class SyllabusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            reloadSyllabus(SyllabusInfoActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a press with search closed leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // searchView is assigned in onCreate, which runs before the options menu is created, so it
        // is set by this point.
        searchView.setMenuItem(item);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow takes the same path as the back key, so it also closes an open search
            // first.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked and requestCode is ignored; this matches the single
        // permission requested in onCreate.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // rootDir is created before syllabusDir because mkdir makes only the last path element
            // and fails when its parent is missing.
            if (!AppUtils.rootDir.exists())
                AppUtils.rootDir.mkdir();

            if (!AppUtils.syllabusDir.exists())
                AppUtils.syllabusDir.mkdir();
        }

    }
}
