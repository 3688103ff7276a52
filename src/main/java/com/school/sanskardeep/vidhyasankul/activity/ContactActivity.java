/*
 * Shows the school's contact details, a map of its location and two tabs holding the feedback and
 * admission forms. On opening, the screen either reuses contact data loaded earlier or starts
 * LoadContactTask. That task fills static fields and a static phone list in the background, then
 * calls populateContactViews on the main thread. The loaded flag in AppFlags and the static fields
 * outlive this activity, so later visits skip the request. A second visit still needs a network
 * connection, because the offline dialog is shown before the flag is checked. Tab selection
 * switches the pager, restyles the custom tab labels and asks the shown fragment to refresh.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.screens.AdmissionFragment;
import app.screens.ContactExitListener;
import app.screens.ContactRetryListener;
import app.screens.FeedbackFragment;
import app.scroll.Refreshable;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpFetcher;

import app.support.core.base.DialogHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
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

public class ContactActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;
    public LinearLayout phoneContainer,addressLayout, mailLayout,webLayout;
    public Title_Textview addressView,phoneView,emailView,websiteView;
    public  GoogleMap googleMap;
    public double latitude;
    public double longitude;
    public SupportMapFragment mapFragment;


    /**
     * Static, so the list is shared by every instance. It is emptied in
     * LoadContactTask.onPreExecute before each fetch, so repeated loads do not pile up entries.
     */
    public static ArrayList<String> phoneNumbers = new ArrayList<String>();

    /**
     * These are written by LoadContactTask in the background and read by populateContactViews.
     * They stay null until one load succeeds, and populateContactViews calls equals on them, so it
     * must only run after that load.
     */
    public static String addressText;
    public static String phoneNoText;
    public static String emailText;
    public static String websiteText;
    public static String latitudeText;
    public static String longitudeText;


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.titleview, null);
        Title_Textview textView = (Title_Textview) view.findViewById(R.id.title);
        textView.setText(getTitle());
        getSupportActionBar().setCustomView(view);

        LinearLayout contact_main= (LinearLayout)findViewById(R.id.contact_main);

        addressView = (Title_Textview)findViewById(R.id.tv_address);
        emailView = (Title_Textview)findViewById(R.id.tv_Email);
        websiteView = (Title_Textview)findViewById(R.id.tv_Web);

        CardView card_Map = (CardView) findViewById(R.id.cardmap);
        addressLayout = (LinearLayout)findViewById(R.id.c_address);
        LinearLayout phoneLayout = (LinearLayout)findViewById(R.id.c_phone);
        mailLayout = (LinearLayout)findViewById(R.id.c_mail);
        webLayout = (LinearLayout)findViewById(R.id.c_web);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        viewPager = (ViewPager) findViewById(R.id.cont_pagerHome);
        tabLayout = (TabLayout) findViewById(R.id.cont_pages_tabs);


        // The number of tabs added here becomes the adapter's page count, which is 2.
        TabLayout.Tab tab_1 = tabLayout.newTab();
        tab_1.setText(String.format("Feedback"));
        tabLayout.addTab(tab_1);

        TabLayout.Tab tab_2 = tabLayout.newTab();
        tab_2.setText(String.format("Admission Inquiry"));
        tabLayout.addTab(tab_2);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Runs before the adapter is set. The cached path only fills views and does not touch the
        // pager.
        fetchContactData();

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        View customTab;
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The limit is higher than the two pages, so both fragments stay alive. instantiateItem in
        // the tab listener then returns existing instances.
        viewPager.setOffscreenPageLimit(3);

        // Each tab gets its own TextView so its size and colour can be styled. Tab 0 starts white
        // because it is the page shown first, and the others use TitletxtColor.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                customTab = new TextView(this);
                tabAt.setCustomView(customTab);
                TextView tCustom_1 = (TextView) (tabAt.getCustomView());
                tCustom_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
                tCustom_1.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tCustom_1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tCustom_1.setTextSize(18);
                tCustom_1.setText(tabAt.getText());

                if (i == 0) {
                    tCustom_1.setTextSize(18);
                    tCustom_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            }
        }

        tabLayout.setOnTabSelectedListener(new TabSelectedListener());
    }

    /**
     * Uses the cached static data when an earlier load succeeded, and otherwise starts a new
     * fetch. Without a network connection, an offline dialog with retry and exit buttons is shown
     * instead, even if data is cached.
     */
    public final void fetchContactData() {

        if (AppUtils.isNetworkAvailable(this)) {
            if (AppFlags.contactLoaded)
                populateContactViews();
            else
                new LoadContactTask().execute();
        } else {
            Dialog internetDialog = new Dialog(this);
            internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            internetDialog.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams wparams = DialogHelper.createDialogParams(internetDialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(internetDialog, wparams);
            wparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            Title_Textview try_btn = (Title_Textview) DialogHelper.configureDialogView(internetDialog,wparams ,true,false,R.id.tryagin);
            try_btn.setOnClickListener(new ContactRetryListener(this, internetDialog));

            Title_Textview exit = (Title_Textview) internetDialog.findViewById(R.id.exit);
            exit.setOnClickListener(new ContactExitListener(this, internetDialog));
            internetDialog.show();
        }
    }


    /**
     * Static entry points that let other classes run the reload or the view refresh on a given
     * activity instance.
     */
    public static void retryLoad(ContactActivity activity) {
        activity.fetchContactData();
    }

    public static void refreshDetails(ContactActivity activity) {
        activity.populateContactViews();
    }

    public class TabSelectedListener implements  TabLayout.OnTabSelectedListener {


        /**
         * Moves the pager, makes the label white and calls refresh on that page's fragment. Both
         * fragments must implement Refreshable or the cast throws.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());

            TextView tabTextView = (TextView) tab.getCustomView();
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

            ((Refreshable) pagerAdapter.instantiateItem(viewPager,tab.getPosition())).refresh();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

            TextView tabTextView = (TextView) tab.getCustomView();
            // Resets the label to normal weight and TitletxtColor, undoing what onTabSelected set.
            tabTextView.setTypeface(null, Typeface.NORMAL);
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
        }

    }

    public class LoadContactTask extends AsyncTask<Void, Void, Object> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in a static field of AppUtils, and onPostExecute dismisses it
            // through that same field.
            AppUtils.progressDialog = new ProgressDialog(ContactActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setCancelable(true);
            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
            AppUtils.progressDialog.show();

            phoneNumbers.clear();
        }

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(Void... arg0) {
            HttpFetcher sh = new HttpFetcher();

            // Making a request to url and getting response
            String urlId = "https://api.example/api/v1.6.0/" + ApiEndpoints.contactApi + "SV0010";
            // A null reply is only logged. doInBackground then returns null, so the details stay
            // unset and the loaded flag stays false.
            String jsonStr = sh.fetch(urlId);

            if (jsonStr != null) {
                try {

                    JSONObject jsonobj = new JSONObject(jsonStr);
                    // All six fields must be present inside "data". A missing one throws
                    // JSONException and null is returned, but any fields assigned before it keep
                    // their new values.
                    JSONObject jsonObj1= jsonobj.getJSONObject("data");
                    addressText = jsonObj1.getString("address");
                    phoneNoText =jsonObj1.getString("phone_no");
                    emailText =jsonObj1.getString("email_id");
                    websiteText=jsonObj1.getString("website");
                    latitudeText =jsonObj1.getString("latitude");
                    longitudeText =jsonObj1.getString("longitude");

                    //=============JSON ARRAY Start====================

                    JSONArray array = jsonObj1.getJSONArray("phone_no");

                    // "phone_no" is read again as an array, and each element's text is added to
                    // the shared list. If the value is not an array, this throws and the load
                    // counts as failed.
                    for(int i = 0; i < array.length(); ++i){
                       String d = array.get(i).toString();
                        phoneNumbers.add(d);

                    }

                    //=============JSON ARRAY END==================


                    Log.d("ServiceHandler", addressText);
                    // A non-null return is the only success signal onPostExecute checks.
                    return jsonObj1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.dismiss();

            // Only a reply read in full fills the details and marks them loaded; after a failed
            // fetch or a malformed reply the next visit asks again.
            if (result != null) {
                refreshDetails(ContactActivity.this);
                AppFlags.contactLoaded = true;
            }

        }
    }

    /**
     * Page 0 is a new FeedbackFragment, and every other position gets an AdmissionFragment.
     * getCount follows the count passed in.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public TabsPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new FeedbackFragment();
            }
            return new AdmissionFragment();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("ResourceAsColor")
    public final void populateContactViews() {
        // Any field that is an empty string hides its whole row instead of showing a blank value.
        if(!addressText.equals("")){
            addressView.setText(addressText);
        }else {addressLayout.setVisibility(View.GONE);}

        if(!emailText.equals("")){
            emailView.setText(emailText);
        }else {mailLayout.setVisibility(View.GONE);}

        if(!websiteText.equals("")){
            websiteView.setText(websiteText);
        }else {webLayout.setVisibility(View.GONE);}

        // The map is set up only when both coordinates are present. Double.parseDouble throws
        // NumberFormatException on text that is not a number.
        if(!latitudeText.equals("")&&!longitudeText.equals("")){
        latitude = Double.parseDouble(latitudeText);
        longitude = Double.parseDouble(longitudeText);

        // The callback runs once the map is ready and reads the latitude and longitude fields at
        // that moment.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {

                googleMap = map;

                LatLng location = new LatLng(latitude, longitude);
                googleMap.addMarker(new MarkerOptions().position(location));
                // Centres the map on the marker at zoom level 14 without animating.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                        target(location).zoom(14).build()));
            }
        });
        }

        phoneContainer = (LinearLayout) findViewById(R.id.phoneno);

        // Adds one selectable text row per number to the container. Rows added by an earlier call
        // are not removed here.
        for(int i = 0; i < phoneNumbers.size(); ++i){
            Log.d("PHONECONT", phoneNumbers.get(i).toString());
            phoneView = new Title_Textview(this);
            phoneView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            phoneView.setText(phoneNumbers.get(i).toString());
            phoneView.setTextSize(16);
            phoneView.setTextIsSelectable(true);
            phoneView.setPadding(10,5,0,5);
            // Context.getColor exists only from API 23 (M). Older devices get a fixed colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                phoneView.setTextColor(getColor(R.color.TitletxtColor));
            } else {
                phoneView.setTextColor(Color.parseColor("#333333"));
            }
            phoneContainer.addView(phoneView);
        }
    }
}
