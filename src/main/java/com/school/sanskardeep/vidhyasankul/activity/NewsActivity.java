/*
 * Lists news items fetched from the school portal in a pull-to-refresh list, with relative dates.
 * onCreate resets the stored news count, sets up the list, records today's date, and ensures the
 * news directory exists or asks for storage permission. It then calls loadNews. loadNews shows
 * cached items from app.util.AppFlags.newsList when newsLoaded is set, fetches through
 * NewsFetchTask when it is not, or shows a retry dialog when offline. The task builds a private
 * list off the UI thread and only swaps it into the shared list in onPostExecute, just before
 * showNews redraws.
 */
package com.school.sanskardeep.vidhyasankul.activity;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.core.base.DialogHelper;
import app.media.NewsAdapter;
import app.model.NewsItem;
import app.screens.NewsRetryListener;
import app.screens.NewsExitListener;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.HttpFetcher;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity
{
    public RecyclerView recyclerView;
    public NewsAdapter newsAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout noResultLayout;
    /**
     * Formatted "dd-MM-yyyy" once in onCreate and parsed again per item, so it is the reference
     * day for "Today" and "Yesterday".
     */
    public String currentDate;
    /**
     * Kept as a field across items. When an item's date cannot be worked out, it keeps the value
     * left by the previous item.
     */
    public int dayDifference;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {

        super.onCreate(bundle);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater v = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View titleview = v.inflate(R.layout.titleview, null);
        Title_Textview t = titleview.findViewById(R.id.title);
        t.setText(getTitle());
        getSupportActionBar().setCustomView(titleview);

        // The stored news count is reset to 0 whenever this screen opens.
        PrefsManager.getInstance(this).saveNewsCount(0);
        // initialize the reference to the layout
        final ConstraintLayout mainLayout = findViewById(R.id.main_layout);
        // initialize swipeRefresh
        swipeRefreshLayout = findViewById(R.id.news_swipeToRefresh);
        // set OnRefreshListener for SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new NewsRefreshListener());

        noResultLayout = findViewById(R.id.news_no_result);
        recyclerView = findViewById(R.id.notice_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager); // set LayoutManager to RecyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Getting Current Date
        Calendar c = Calendar.getInstance();
        // The same pattern is used to parse created_date in the fetch, so the reply's dates must
        // be in this "dd-MM-yyyy" form for the day difference to work.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = sdf.format(c.getTime());
        // check the external storage permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            // directory for News file of all the you may need it
            if (!AppUtils.newsDir.exists())
            {
                // create news dir if directory is not exist
                AppUtils.newsDir.mkdir();
            }
        }
        else
        {
            // Reached when storage or camera permission is missing. On API 23 and above without
            // storage permission, it asks for that permission with request code 1, and
            // onRequestPermissionsResult creates the directories later. Otherwise it creates
            // newsDir directly, for example before API 23 or when only the camera permission is
            // missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            else
            {
                // directory for News file of all the you may need it
                if (!AppUtils.newsDir.exists())
                {
                    // create news dir if directory is not exist
                    AppUtils.newsDir.mkdir();
                }
            }
        }

        // start fetching news from url
        loadNews();
    }


    public final void loadNews()
    {
        // A network check comes first, even when cached news could be shown.
        if (AppUtils.isNetworkAvailable(this))
        {
            // Once a fetch has finished, the static list is reused on later visits instead of
            // fetching again.
            if (app.util.AppFlags.newsLoaded)
            {
                showNews();
            }
            else
            {
                // start fetching news from url
                new NewsFetchTask().execute();
            }
        }
        else
        {
            // The offline dialog offers a retry action (NewsRetryListener) and an exit action
            // (NewsExitListener), both given this activity and the dialog.
            final Dialog displaynetwk = new Dialog(NewsActivity.this);
            displaynetwk.requestWindowFeature(Window.FEATURE_NO_TITLE);
            displaynetwk.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams lp = DialogHelper.createDialogParams(displaynetwk,
                    android.R.color.transparent);

            DialogHelper.applyDialogParams(displaynetwk, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            Title_Textview tryagain = (Title_Textview) DialogHelper.configureDialogView(displaynetwk, lp, true, false, R.id.tryagin);
            tryagain.setOnClickListener(new NewsRetryListener(NewsActivity.this, displaynetwk));


            Title_Textview exit = displaynetwk.findViewById(R.id.exit);
            exit.setOnClickListener(new NewsExitListener(NewsActivity.this, displaynetwk));
            displaynetwk.show();
        }
    }

    public final void showNews()
    {

        // An empty list shows the no-result layout in place of the RecyclerView.
        if (app.util.AppFlags.newsList.size() == 0)
        {
            noResultLayout.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
            // The progress dialog is dismissed 300 ms later rather than at once. The null and
            // isShowing checks cover the cached path, where no task created a dialog, and a dialog
            // the user already cancelled.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                    {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }, 300);
        }
        else
        {

            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);


            // initialize the adapter to recyclerview
            newsAdapter = new NewsAdapter(this, app.util.AppFlags.newsList);
            recyclerView.setAdapter(newsAdapter);
            newsAdapter.notifyDataSetChanged();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                    {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }, 300);
        }
    }

    /**
     * Static forwarders to loadNews and showNews on the given instance; they keep no state of
     * their own.
     */
    public static void reloadNews(NewsActivity activity)
    {
        activity.loadNews();
    }

    public static void displayNews(NewsActivity activity)
    {
        activity.showNews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything, so the menu holds no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A swipe always starts a new fetch, whatever newsLoaded says.
     */
    public class NewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onRefresh()
        {
            // start fetching news from url by AsyncTask
            new NewsFetchTask().execute();
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class NewsFetchTask extends AsyncTask<Void, Void, Void>
    {
        // gathered off the UI thread; it replaces the shown list in onPostExecute
        public ArrayList<NewsItem> items = new ArrayList<>();

        @Override
        public Void doInBackground(Void... arg0)
        {

            // The request URL is a fixed base, then ApiEndpoints.newsApi, then the fixed suffix
            // "SV0010".
            StringBuilder url = DialogHelper.newStringBuilder("https://portal.example/api/v1.6.0/").
                    append(ApiEndpoints.newsApi).append("SV0010");


            HttpFetcher h2 = new HttpFetcher();
            // request for response
            String jsonStr = h2.fetch(url.toString());

            // A null reply is only logged. items stays empty, and onPostExecute then clears the
            // shown list.
            if (jsonStr != null)
            {

                try
                {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray data = jsonObj.getJSONArray("data");

                    // Any missing key throws JSONException and ends the loop. Items already parsed
                    // stay in items and are still shown.
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject obj = data.getJSONObject(i);
                        // A fresh list per item, so each NewsItem keeps its own image URLs.
                        ArrayList<String> newsImageUrls = new ArrayList<>();
                        newsImageUrls.clear();

                        String title = obj.getString("title");
                        String description = obj.getString("description");
                        String update = obj.getString("created_date");

                        String thumbUrl = obj.getString("thumbnail");
                        String imageUrl;
                        // When thumbnail is empty, fullsize may hold an array. getString returns
                        // that array's JSON text, which starts with "[", so it is read again as an
                        // array. For example, [{"fullsize":"a.jpg"},{"fullsize":"b.jpg"}] gives
                        // newsImageUrls [a.jpg, b.jpg], and imageUrl keeps the raw array text.
                        if (thumbUrl.equals(""))
                        {

                            imageUrl = obj.getString("fullsize");


                            if (imageUrl.startsWith("["))
                            {


                                JSONArray arr = obj.getJSONArray("fullsize");
                                for (int j = 0; j < arr.length(); j++)
                                {
                                    JSONObject obj2 = arr.getJSONObject(j);
                                    String images = obj2.getString("fullsize");
                                    newsImageUrls.add(images);

                                }
                            }
                        }
                        else
                        {
                            imageUrl = obj.getString("fullsize");
                        }


                        // Takes the text after the last "/" and turns spaces into underscores:
                        // "dir/my pic.jpg" gives "my_pic.jpg". With no "/", lastIndexOf returns
                        // -1, so the whole string is used.
                        String imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1)
                                .replace(" ", "_");
                        String month_date = update.substring(0, 2);
                        String month_date1 = currentDate.substring(0, 2);

                        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");

                        //Setting dates
                        try
                        {

                            // A date that does not fit "dd-MM-yyyy" throws ParseException here,
                            // and dayDifference then keeps its earlier value.
                            Date date1 = dates.parse(update);
                            Date date2 = dates.parse(currentDate);
                            //Comparing dates
                            long difference = date2.getTime() - date1.getTime();
                            // Math.toIntExact only exists from API 24. On older devices this step
                            // is skipped and dayDifference keeps whatever it already held.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            {
                                dayDifference = Math.toIntExact((difference / (1000 * 60 * 60 * 24)));
                            }
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        String finaldate;
                        // A difference of 0 gives "Today" and 1 gives "Yesterday". Anything else,
                        // including a negative value for a future date, shows the date with "/"
                        // separators.
                        if (dayDifference == 0)
                        {
                            finaldate = "Today";
                        }
                        else if (dayDifference == 1)
                        {
                            finaldate = "Yesterday";
                        }
                        else
                        {
                            finaldate = update.replaceAll("-", "/");
                        }

                        // Drops items whose title reads "null", which is the text getString gives
                        // for a JSON null.
                        if (!title.equals("null"))
                        {
                            NewsItem map = new NewsItem(title, description, update, finaldate,
                                    imageUrl, thumbUrl, imgName,
                                    newsImageUrls);
                            items.add(map);
                        }
                    }
                }
                catch (JSONException e)
                {
                    // After a parse error the task still completes: onPostExecute shows the items
                    // gathered so far and sets newsLoaded.
                    e.printStackTrace();
                }
            }
            else
            {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            AppUtils.progressDialog = new ProgressDialog(NewsActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            // The dialog is only shown while the activity is alive. The swipe spinner is stopped
            // next, so only the progress dialog signals the wait.
            if (!NewsActivity.this.isFinishing())
            {
                AppUtils.progressDialog.show();
            }
            // cancel the swipeRefresh loader
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The shared list is replaced only here, on the UI thread, so the adapter reading it
            // never sees it change from the background thread.
            app.util.AppFlags.newsList.clear();
            app.util.AppFlags.newsList.addAll(items);
            showNews();
            // Set after every completed task, including one with a null or malformed reply, so
            // later visits show this list without fetching. Swipe-to-refresh still fetches.
            app.util.AppFlags.newsLoaded = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        // Handles any request code and checks only the first result. rootDir is made before
        // newsDir because File.mkdir creates a single level and fails if the parent does not
        // exist.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // root directory of the app
                if (!AppUtils.rootDir.exists())
                {
                    // creating app dir if not exist
                    AppUtils.rootDir.mkdir();
                }

                // directory for News file of all the you may need it
                if (!AppUtils.newsDir.exists())
                {
                    // creating news dir if not exist
                    AppUtils.newsDir.mkdir();
                }
        }

    }





}
