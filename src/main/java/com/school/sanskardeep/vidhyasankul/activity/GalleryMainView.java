/*
 * Hosts a two-tab pager of photo and video galleries built from shared static lists in
 * app.util.AppFlags. loadGallery checks the network first. It then shows the tabs from data
 * already loaded, or starts GalleryFetchTask, or offers a retry dialog when offline. The task's
 * onPreExecute clears the lists and shows the shared progress dialog on the UI thread.
 * doInBackground downloads the JSON and files each entry as a photo album or a video record.
 * onPostExecute then builds the tabs through setupTabs, which wires the pager, the custom tab
 * labels and GalleryTabListener.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.support.core.base.DialogHelper;
import app.model.GalleryAlbum;
import app.model2.TwoFieldRecord;
import app.scroll.Refreshable;
import app.screens.GalleryExitListener;
import app.screens.GalleryRetryListener;
import app.screens.PhotoGalleryFragment;
import app.screens.VideoGalleryFragment;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.HttpFetcher;

import com.google.android.material.tabs.TabLayout;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMainView extends AppCompatActivity
{
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Overwritten for every entry the fetch reads, so after a fetch they hold only the last
     * entry's video fields.
     */
    public String videoUrl = "", videoTitle = "";
    public GalleryPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back explicitly starts MainActivity before finishing, so leaving this screen always
        // lands on the main screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_main_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater v = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View titleview = v.inflate(R.layout.titleview, null);
        Title_Textview t = titleview.findViewById(R.id.title);
        t.setText(getTitle());
        getSupportActionBar().setCustomView(titleview);

        ConstraintLayout mainLayout = findViewById(R.id.gall_main);
        viewPager = findViewById(R.id.pagerHome);

        // initialize the pager indicator (tab)
        tabLayout = findViewById(R.id.pages_tabs);
        // Tab order is relied on elsewhere: index 0 is IMAGES, which GalleryPagerAdapter maps to
        // PhotoGalleryFragment and setupTabs styles as the initially selected tab.
        TabLayout.Tab imagesTab = tabLayout.newTab();
        imagesTab.setText("IMAGES");
        tabLayout.addTab(imagesTab);
        TabLayout.Tab videosTab = tabLayout.newTab();
        videosTab.setText("VIDEOS");
        tabLayout.addTab(videosTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // initialize  the adapter for tab view pager (photo/vedio)
        loadGallery();
    }

    /**
     * AppFlags.galleryLoaded is set only after a reply is fully parsed. While it is set,
     * revisiting the screen reuses the static lists instead of fetching again.
     */
    public final void loadGallery()
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            if (app.util.AppFlags.galleryLoaded)
            {
                setupTabs();
            }
            else
            {
                // start fetching Gallery from url
                new GalleryFetchTask().execute();
            }
        }
        else
        {
            // Offline case: a dialog is shown with a retry action (GalleryRetryListener) and an
            // exit action (GalleryExitListener), both given this activity and the dialog.
            final Dialog displaynetwk = new Dialog(GalleryMainView.this);
            displaynetwk.requestWindowFeature(Window.FEATURE_NO_TITLE);
            displaynetwk.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams lp = DialogHelper.createDialogParams(displaynetwk,
                    android.R.color.transparent);

            DialogHelper.applyDialogParams(displaynetwk, lp);
            // The width is widened only after applyDialogParams has run, and the same lp is then
            // handed to configureDialogView.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            Title_Textview tryagain = (Title_Textview) DialogHelper.configureDialogView(displaynetwk, lp, true, false, R.id.tryagin);
            tryagain
                    .setOnClickListener(new GalleryRetryListener(GalleryMainView.this,
                            displaynetwk));

            Title_Textview home = displaynetwk.findViewById(R.id.exit);
            home
                    .setOnClickListener(new GalleryExitListener(GalleryMainView.this,
                            displaynetwk));
            displaynetwk.show();
        }
    }

    /**
     * Static forwarders to loadGallery and setupTabs on the given instance; they keep no state of
     * their own.
     */
    public static void reloadGallery(GalleryMainView view)
    {
        view.loadGallery();
    }

    public static void displayGallery(GalleryMainView view)
    {
        view.setupTabs();
    }

    /**
     * An inner, non-static AsyncTask keeps a reference to the activity so it can reach setupTabs
     * and the progress dialog; the lint warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class GalleryFetchTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        public Void doInBackground(Void... voids)
        {
            HttpFetcher h2 = new HttpFetcher();

            // clear the image and video lists in the static fields
            app.util.AppFlags.galleryClasses.clear();
            app.util.AppFlags.galleryVideos.clear();


            // The request URL is a fixed base, then ApiEndpoints.galleryApi, then the fixed suffix
            // "SV0010".
            String url = "https://portal.example/api/v1.6.0/" + ApiEndpoints.galleryApi + "SV0010";
            // request for response
            String jsonStr = h2.fetch(url);

            // A null reply is only logged. onPostExecute still runs setupTabs over empty lists,
            // and galleryLoaded stays false, so the next loadGallery fetches again.
            if (jsonStr != null)
            {

                try
                {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray data = jsonObj.getJSONArray("data");

                    // getString and getJSONArray throw if a key is missing. That aborts the rest
                    // of the loop, keeps the entries already added, and leaves galleryLoaded
                    // unset.
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject obj = data.getJSONObject(i);
                        // Fresh lists for every entry, so each GalleryAlbum owns its own URL lists
                        // instead of sharing one that later entries would change.
                        ArrayList<String> fullUrls = new ArrayList<>();
                        fullUrls.clear();
                        ArrayList<String> thumbUrls = new ArrayList<>();
                        thumbUrls.clear();
                        String title = obj.getString("image_title");
                        String date = obj.getString("created_date");
                        videoUrl = obj.getString("video_url");
                        videoTitle = obj.getString("video_title");
                        JSONArray images = obj.getJSONArray("images");

                        // An empty image_title skips collecting URLs. Such an entry can still
                        // become an album with empty lists if it carries no video.
                        if (!title.equals(""))
                        {
                            for (int j = 0; j < images.length(); j++)
                            {

                                JSONObject obj1 = images.getJSONObject(j);

                                String fullurl = obj1.getString("fullsize");
                                String thumburl = obj1.getString("thumbnail");

                                fullUrls.add(fullurl);
                                thumbUrls.add(thumburl);
                            }
                        }

                        // Turns a "dd-MM-yyyy" style date into "dd/MM/yyyy" for display; a hyphen
                        // has no special meaning in the regex, so it is replaced literally.
                        date = date.replaceAll("-", "/");
                        // Each entry lands in exactly one list. With video_title "" it becomes a
                        // photo album; with any other video_title it becomes a video record, and
                        // its images are not used even if present.
                        if (videoTitle.equals(""))
                        {
                            GalleryAlbum map = new GalleryAlbum(title, date, fullUrls, thumbUrls);
                            app.util.AppFlags.galleryClasses.add(map);
                        }
                        if (!videoTitle.equals(""))
                        {
                            TwoFieldRecord map = new TwoFieldRecord(videoTitle, videoUrl);
                            app.util.AppFlags.galleryVideos.add(map);
                        }
                    }
                    // only a reply read in full is kept; after a malformed one the next visit asks again
                    app.util.AppFlags.galleryLoaded = true;
                }
                catch (JSONException e)
                {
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
        public void onPostExecute(Void result)
        {
            // Runs on the UI thread, so building the pager and fragments here is allowed. It runs
            // whether the fetch succeeded or not.
            super.onPostExecute(result);
            setupTabs();
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            // The dialog is kept in the shared static AppUtils.progressDialog, which replaces any
            // earlier one, so code outside this task can dismiss it.
            AppUtils.progressDialog = new ProgressDialog(GalleryMainView.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            // Back can cancel the wait, but a touch outside the dialog cannot.
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            // clear all gallery lists
            app.util.AppFlags.galleryClasses.clear();
            app.util.AppFlags.galleryTopics.clear();
            app.util.AppFlags.galleryItems.clear();
            // Showing a dialog for an activity that is already finishing can fail because its
            // window is going away, so it is skipped in that case.
            if (!GalleryMainView.this.isFinishing())
            {
                AppUtils.progressDialog.show();
            }
        }
    }

    /**
     * Keeps the pager, the tab label styling and the fragment contents in step when the user picks
     * a tab.
     */
    public class GalleryTabListener implements TabLayout.OnTabSelectedListener
    {

        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {

            // change selected tab to the current view pager item index
            viewPager.setCurrentItem(tab.getPosition());
            // The cast relies on setupTabs having set a TextView as each tab's custom view; the
            // listener is attached only after that loop.
            TextView text = (TextView) tab.getCustomView();
            text.setTypeface(null, Typeface.BOLD);
            text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

            // For a FragmentPagerAdapter, instantiateItem returns the fragment already attached at
            // that position if there is one, so refresh reaches the fragment on screen. Both
            // fragment classes must implement Refreshable, or this cast throws.
            @SuppressWarnings("ConstantConditions") Refreshable refreshable = (Refreshable) pagerAdapter
                    .instantiateItem(viewPager,
                            tab.getPosition());
            // call  refresh at refreshable position
            refreshable.refresh();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {
            TextView text = (TextView) tab.getCustomView();
            text.setTypeface(null, Typeface.NORMAL);
            // An unselected tab goes back to normal weight and TitletxtColor, the same look
            // setupTabs gives to every tab except the first.
            text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {
        }
    }

    /**
     * Called after a fetch or when cached data exists. Each call creates a new pager adapter over
     * the current tab count and replaces the custom tab labels.
     */
    public final void setupTabs()
    {
        // load adapter at pagerAdapter
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // This carries pager swipes to the tab strip, and GalleryTabListener carries tab taps to
        // the pager, so the two stay in sync both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // With only two pages, a limit of 3 keeps both fragments alive instead of recreating them
        // on every switch.
        int limit = 3;
        viewPager.setOffscreenPageLimit(limit);

        viewPager.setVisibility(View.VISIBLE);

        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
            {
                // A plain TextView replaces the default tab label so that its colour and typeface
                // can be set directly.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                int colorCode = ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor);

                tabTextView.setTextColor(colorCode);

                // This is read after setCustomView, which attaches the view to its tab and gives
                // it layout params; before that, getLayoutParams would return null.
                tabTextView.getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;

                // set CharSequence at TextView
                tabTextView.setText(tab.getText());

                // set font typeface
                if (i == 0)
                {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                    colorCode = ContextCompat.getColor(getApplicationContext(), R.color.white);
                    tabTextView.setTextColor(colorCode);
                }
            }
        }

        // Attached last, after every tab has its custom TextView, which the listener's casts need.
        tabLayout.setOnTabSelectedListener(new GalleryTabListener());
    }

    public class GalleryPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Set from tabLayout.getTabCount(), which is 2 after onCreate.
         */
        public int count;

        public GalleryPagerAdapter(FragmentManager fm, int count)
        {
            super(fm);
            this.count = count;
        }

        @Override
        public int getCount()
        {
            return count;
        }

        @Override
        public Fragment getItem(int i)
        {
            // Position 0 gives the photo fragment; every other position gives the video fragment.
            Fragment fragment = null;
            switch (i)
            {
                case 0:
                    fragment = new PhotoGalleryFragment();
                    break;
                default:
                    fragment = new VideoGalleryFragment();
                    break;
            }
            return fragment;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything, so the menu is shown but holds no items.
        return true;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow enabled in onCreate follows the back path, which also reopens MainActivity.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
