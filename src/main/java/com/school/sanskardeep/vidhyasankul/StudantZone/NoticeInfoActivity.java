/*
 * Shows the student's notices in a swipe-to-refresh list. The notices come either from the notice
 * API, using the saved token, or from the copy cached in AppFlags by an earlier fetch. onCreate
 * sets up the views, prepares the notice folder according to the storage permission, then either
 * displays the cache or starts FetchNoticesTask. The task clears both lists and shows the shared
 * AppUtils progress dialog, then fetches the JSON on a background thread. It turns each notice
 * into a ListRecord labelled Today, Yesterday or by date, and ends in displayNotices, which fills
 * the list and closes the dialog.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.school.ui.NoticeConfirmListener;
import app.school.ui.NoticeExitListener;
import app.elib.adapter.NoticeAdapter;
import app.model2.ListRecord;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;
import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoActivity extends AppCompatActivity {
    /**
     * Bound to the swipe gesture in onCreate; each pull starts a fresh fetch, which clears the
     * list before the new notices arrive.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            reloadNotices(NoticeInfoActivity.this);

        }
    }
    public LinearLayout noResultLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Days between a notice's created_date and currentDate, set per notice inside onPostExecute;
     * when a date fails to parse it keeps the previous notice's value, or 0 if no notice has set
     * it yet.
     */
    public int daysAgo;

    public NoticeAdapter noticeAdapter;
    /**
     * Filled by FetchNoticesTask and then assigned to AppFlags.noticeList, so after a fetch both
     * names refer to the same list and clearing either empties the cache.
     */
    public ArrayList<ListRecord> noticeList = new ArrayList<>();
    /**
     * Today's date as dd-MM-yyyy, set once in onCreate and parsed back in onPostExecute with the
     * same pattern so notice ages count whole days.
     */
    public String currentDate;
    public RecyclerView noticeRecycler;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent back = new Intent(NoticeInfoActivity.this, StudentActivity.class);
        startActivity(back);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_info);
        AppUtils.verifySession(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /* Set This activity title */
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View titleView = inflater.inflate(R.layout.titleview, null);
        Title_Textview tv_title = (Title_Textview) titleView.findViewById(R.id.title);
        tv_title.setText(this.getTitle());
        getSupportActionBar().setCustomView(titleView);
        PrefsManager.getInstance(this).clearUnreadCount();
        final Calendar ct=Calendar.getInstance();
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
        currentDate=sdf3.format(ct.getTime());
        swipeRefresh=(SwipeRefreshLayout)this.findViewById(R.id.notice_swipeToRefresh);
        RefreshListener refreshListener = new RefreshListener();
        swipeRefresh.setOnRefreshListener(refreshListener);
        noResultLayout = (LinearLayout) this.findViewById(R.id.notice_no_result);
        noticeRecycler = (RecyclerView) this.findViewById(R.id.exam_notice_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        noticeRecycler.setLayoutManager(linearLayoutManager);
        noticeRecycler.setItemAnimator(new DefaultItemAnimator());
        // Read-Write Permission
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==PackageManager.PERMISSION_GRANTED)) {
            if (!AppUtils.noticeDir.exists()) {
                AppUtils.noticeDir.mkdir();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only write access is requested, with request code 1; the folders are made in
            // onRequestPermissionsResult once it is granted.
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 1);
        } else if (!AppUtils.noticeDir.exists()) {
            // Reached below Android M, or on M and above when write access is granted but camera
            // is not.
            AppUtils.noticeDir.mkdir();
        }
        // noticesLoaded is static, so a screen opened again after a successful fetch shows the
        // cached notices without a network call.
        if (AppFlags.noticesLoaded) {
            displayNotices();
        } else {
            fetchNotices();
        }
    }
    /**
     * Shows either the empty-state layout or a new NoticeAdapter over AppFlags.noticeList, then
     * closes the shared progress dialog 300 ms later; it runs from onCreate with cached data and
     * at the end of every fetch, successful or not.
     */
    public final void displayNotices(){
        if(AppFlags.noticeList.size()==0){
            noResultLayout.setVisibility(View.VISIBLE);
            noticeRecycler.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            noticeRecycler.setVisibility(View.VISIBLE);
            noticeAdapter = new NoticeAdapter(NoticeInfoActivity.this, AppFlags.noticeList);
            noticeRecycler.setAdapter(noticeAdapter);
            noticeAdapter.notifyDataSetChanged();
        }
        // The Handler is made on the main thread, so the dismiss runs there; the null check covers
        // the case where no progress dialog was ever created.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
        }, 300);
    }

    public final void fetchNotices() {
        // With no network the fetch is skipped and a dialog offers Try again and Exit buttons
        // handled by NoticeConfirmListener and NoticeExitListener; nothing is cleared, so a list
        // already on screen stays as it is.
        if (AppUtils.isNetworkAvailable(NoticeInfoActivity.this)) {
            FetchNoticesTask fetchNoticesTask = new FetchNoticesTask();
            fetchNoticesTask.execute(PrefsManager.getInstance(this).getTokenId());
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            Title_Textview tryAgain = (Title_Textview) DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin);
            tryAgain.setOnClickListener(new NoticeConfirmListener(this, dialog));
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new NoticeExitListener(this, dialog));
            dialog.show();
        }
    }
    /**
     * Static entry points used by RefreshListener and FetchNoticesTask to reach the activity's
     * methods.
     */
    public static void reloadNotices(NoticeInfoActivity activity){
        activity.fetchNotices();
    }

    public static void redisplayNotices(NoticeInfoActivity activity){
        activity.displayNotices();
    }
    /**
     * Runs one notice request: onPreExecute resets state on the main thread, doInBackground does
     * the HTTP GET, and onPostExecute parses and displays on the main thread.
     */
    public class FetchNoticesTask extends AsyncTask<String, Void, JSONObject> {
        public HttpRequester apiClient = new HttpRequester();
        @Override
        public void onPreExecute() {
            // The dialog lives in AppUtils so displayNotices can close it; back can cancel it but
            // touching outside cannot, and it is not shown when the activity is already finishing.
            AppUtils.progressDialog = new ProgressDialog(NoticeInfoActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            if(!NoticeInfoActivity.this.isFinishing()) {
                AppUtils.progressDialog.show();
            }
            // The swipe spinner is stopped at once because the progress dialog shows the wait
            // instead.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setRefreshing(false);
            noticeList.clear();
            // Cleared before the request so a refresh replaces the old notices instead of
            // appending to them; until notices arrive again nothing is cached.
            AppFlags.noticeList.clear();
            AppFlags.noticesLoaded = false;
        }
        @Override
        public JSONObject doInBackground(String... data) {
            // The saved token is sent unchanged as the whole Authorization header value.
            String bearerToken = data[0];
            String fetchURL = "https://api.example/api/v1.6.0/" + ApiEndpoints.noticeApi;
            JSONObject fetchResponse = apiClient.getWithHeader(fetchURL, "Authorization",
                    bearerToken);
            return fetchResponse;
        }
        @Override
        public void onPostExecute(JSONObject result) {
            // A null result skips parsing, leaving both lists empty and noticesLoaded false, so
            // the empty state shows and the next opening fetches again.
            if (result != null) {
                try {
                    // A missing data array or field throws JSONException and ends the loop;
                    // notices added before it stay in the list and marked as loaded.
                    JSONArray jArray = result.getJSONArray("data");
                    int notice_row = jArray.length();
                    if (notice_row == 0) {
                        noResultLayout.setVisibility(View.VISIBLE);
                        noticeRecycler.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    } else {
                        noResultLayout.setVisibility(View.GONE);
                        noticeRecycler.setVisibility(View.VISIBLE);
                    }
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject subObj = jArray.getJSONObject(j);
                        String noticecategory;
                        // thumbList holds the fullsize URL only when a thumbnail is given;
                        // otherwise it stays empty while fullsizeURL is still read.
                        ArrayList<String> thumbList = new ArrayList<>();
                        thumbList.clear();
                        String title = subObj.getString("title");
                        String note = subObj.getString("note");
                        String date = subObj.getString("created_date");
                        String thumbURL = subObj.getString("thumbnail");
                        String fullsizeURL;
                        if(!thumbURL.equals("")){
                            fullsizeURL = subObj.getString("fullsize");
                            thumbList.add(fullsizeURL);
                        } else {
                            fullsizeURL = subObj.getString("fullsize");
                        }
                        // FileName is the text after the last slash, so a fullsize URL ending in
                        // /a/b.pdf gives b.pdf; with no slash lastIndexOf returns -1 and the whole
                        // string is used.
                        String FileName = fullsizeURL.substring(fullsizeURL.lastIndexOf("/") + 1);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                        try {
                            Date oldDate = dateFormat.parse(date);
                            Date currentDateTime = dateFormat.parse(currentDate);
                            long diff = currentDateTime.getTime() - oldDate.getTime();

                            // Both dates are parsed with the same day-only pattern, so diff is a
                            // whole number of days in milliseconds. Two days apart gives
                            // 172800000 / 86400000 = 2.
                            daysAgo = (int) (diff / (24 * 60 * 60 * 1000));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Any other difference, including a negative one for a date after today,
                        // shows the raw date with slashes, so dd-MM-yyyy becomes dd/MM/yyyy.
                        if (daysAgo == 0) {
                            noticecategory = "Today";
                        } else {
                            if (daysAgo == 1) {
                                noticecategory = "Yesterday";
                            } else {
                                noticecategory =date.replaceAll("-", "/");
                            }
                        }
                        noticeList.add(new ListRecord(title,note,noticecategory,fullsizeURL,thumbURL,FileName,thumbList));
                        // Set on every pass, so a response with even one parsed notice marks the
                        // cache as loaded.
                        AppFlags.noticeList = noticeList;
                        AppFlags.noticesLoaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Also after a failed request, so its progress dialog closes and the emptied list shows.
            redisplayNotices(NoticeInfoActivity.this);
        }
    }

    /**
     * Returns true without inflating any items, so the bar shows only the Up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up arrow is handled here; it goes through onBackPressed, so it also opens
        // StudentActivity.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. rootDir is made first when missing, as mkdir makes one
        // level only.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
            if (!AppUtils.noticeDir.exists()) {
                AppUtils.noticeDir.mkdir();
            }
        }
    }
}
