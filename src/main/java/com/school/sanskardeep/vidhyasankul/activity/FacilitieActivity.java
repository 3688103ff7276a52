/*
 * Lists the school's facilities, each with a title, a description and a list of image links, in a
 * RecyclerView with pull-to-refresh. onCreate calls checkConnectionAndLoad, which reuses the
 * process-wide AppFlags.facilityList once AppFlags.facilitiesLoaded is set, runs
 * LoadFacilitiesTask otherwise, and shows a retry or exit dialog when there is no network. A
 * pull-to-refresh starts a new LoadFacilitiesTask without those checks. Each task gathers results
 * in its own list, then on the UI thread replaces the contents of the shared list and calls
 * showFacilities.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.core.base.DialogHelper;
import app.media.FacilityAdapter;
import app.model.ResourceInfo;
import app.screens.FacilitieExitListener;
import app.screens.FacilitieRetryListener;
import app.screens.FacilitieProgressDismissTask;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpFetcher;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilitieActivity  extends AppCompatActivity
{
    public FacilityAdapter facilitieAdapter;
    public RecyclerView recyclerView;
    public LinearLayout noResultLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * title and description are overwritten for each item parsed in LoadFacilitiesTask on the
     * background thread, so after a fetch they hold the last item's values.
     */
    public String title;
    public String description;


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void checkConnectionAndLoad()
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            // Online, a stored list is shown without a new fetch; offline, the dialog appears even
            // when a list is already stored.
            if (AppFlags.facilitiesLoaded)
            {
                showFacilities();
                return;
            }
            else
            {
                // The constructor ignores its argument, so null is passed both here and from
                // RefreshListener.
                new LoadFacilitiesTask(null).execute();
                return;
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
            findView.setOnClickListener(new FacilitieRetryListener(this, dialog));
            Title_Textview title_textView = dialog.findViewById(R.id.exit);
            title_textView.setOnClickListener(new FacilitieExitListener(this, dialog));
            dialog.show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadFacilitiesTask extends AsyncTask<Void, Object, Void>
    {
        // gathered off the UI thread; it replaces the shown list in onPostExecute
        public ArrayList<ResourceInfo> items = new ArrayList<>();

        /**
         * The listener parameter is neither stored nor used.
         */
        LoadFacilitiesTask(FacilitieRetryListener listener) {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // The address is the base address, then the facility path from ApiEndpoints, then the
            // school id.
            StringBuilder sb = DialogHelper.newStringBuilder("https://school.example/api/v1.6.0/");
            sb.append(ApiEndpoints.facilityApi);
            sb.append("SV0010");
            // Gathered afresh for each request, so a null response leaves the list empty and a
            // JSONException leaves it partial.
            String makeServiceCall = new HttpFetcher().fetch(sb.toString());
            if (makeServiceCall != null) {
                try {
                    JSONArray jSONArray = new JSONObject(makeServiceCall).getJSONArray("data");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        // Each facility gets a new image list, so images never carry over from one
                        // item to the next.
                        ArrayList arrayList = new ArrayList();
                        arrayList.clear();
                        title = jSONObject.getString("title");
                        description = jSONObject.getString("description");
                        JSONArray images = jSONObject.getJSONArray("images");
                        for (int j = 0; j < images.length(); j++) {
                            JSONObject image = images.getJSONObject(j);
                            String imageUrl = image.getString("fullsize");
                            // ext is the text after the last dot, or the whole URL when there is
                            // no dot, because lastIndexOf returns -1.
                            String ext = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
                            // A URL is kept only when ext is exactly jpg, JPG, jpeg, JPEG, png or
                            // PNG: "a.b.PNG" passes with ext "PNG", while "a.Png" or "a.jpg?w=1"
                            // fail. An empty URL gives ext "" and "null" gives "null", so neither
                            // is kept.
                            if ((!imageUrl.equals("") && !imageUrl.equals("null") && ext.equals("jpg")) || ext.equals("JPG") || ext.equals("png") || ext.equals("jpeg") || ext.equals("JPEG") || ext.equals("PNG")) {
                                arrayList.add(imageUrl);
                            }
                        }
                        // A facility is still added when none of its images passed, with an empty
                        // image list.
                        ResourceInfo resourceInfo = new ResourceInfo(title, description, arrayList);
                        items.add(resourceInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.progressDialog = new ProgressDialog(FacilitieActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            if (!FacilitieActivity.this.isFinishing()) {
                AppUtils.progressDialog.show();
            }
            // The swipe spinner stops at once, and the progress dialog shows progress while the
            // fetch runs.
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Posted before the list is replaced but run 800 ms later, after showFacilities has
            // already run.
            new Handler().postDelayed(new FacilitieProgressDismissTask(this), 800);
            // Clearing then adding replaces the shared list's contents in place; after a failed
            // fetch it is empty, and showFacilities shows the no-result view.
            AppFlags.facilityList.clear();
            AppFlags.facilityList.addAll(items);
            onFetchComplete(FacilitieActivity.this);
            // Set even after a failed or empty fetch, so later checkConnectionAndLoad calls show
            // the stored list, and only pull-to-refresh fetches again.
            AppFlags.facilitiesLoaded = true;
        }
    }

    /**
     * Static forwarders that let other classes reach this activity's instance methods.
     */
    public static void retryFetch(FacilitieActivity facilitieActivity) {
        facilitieActivity.checkConnectionAndLoad();
    }

    public static void onFetchComplete(FacilitieActivity facilitieActivity) {
        facilitieActivity.showFacilities();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_facilitie);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title_textView = inflate.findViewById(R.id.title);
        title_textView.setText(getTitle());
        getSupportActionBar().setCustomView(inflate);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh bypasses checkConnectionAndLoad, so it fetches without the network check
        // and whatever facilitiesLoaded holds.
        swipeRefresh.setOnRefreshListener(new RefreshListener());
        LinearLayout linearLayout = findViewById(R.id.fac_main);
        noResultLayout = findViewById(R.id.fac_no_result);
        recyclerView = findViewById(R.id.facilitie_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        checkConnectionAndLoad();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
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

    public final void showFacilities()
    {
        if (AppFlags.facilityList.size()==0)
        {
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else
        {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter over the shared AppFlags.facilityList is built on every call.
            facilitieAdapter = new FacilityAdapter(this, AppFlags.facilityList);
            recyclerView.setAdapter(facilitieAdapter);
        }
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {

        @Override
        public void onRefresh() {
            // Every pull starts a new task, even if an earlier one is still running.
            new LoadFacilitiesTask(null).execute();
        }
    }
}
