/*
 * Serves as the home screen of a school app: it reads API path settings from Firebase Remote
 * Config into ApiEndpoints, builds the toolbar, drawer, saved-student list, profile photo and
 * section tiles, and starts the background loads. checkConnectionAndLoad is where data loading
 * begins. With a network it runs NewsFetchTask, which compares fetched news titles with the stored
 * list to drive the unread badge, and it either shows the cached slider or runs SliderFetchTask,
 * which fetches slider image URLs and social links, caches the URLs and then calls
 * showHeaderSlider. Without a network it shows a retry/exit dialog instead. State is shared
 * through static holders such as ApiEndpoints, AppFlags, SchoolPrefs and AppUtils.progressDialog,
 * and onBackPressed resets them before closing the task.
 */
package com.school.sanskardeep.vidhyasankul;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.DialogOkListener;
import app.ui.dialog.ExitClickListener;
import app.ui.dialog.ServerFailDialog;
import app.media.SlidingImagePagerAdapter;
import app.media.StudentListAdapter;
import app.storage.NewsTitlesTypeToken;
import app.storage.PrefsManager;
import app.storage.StudentDbHelper;
import app.model.SocialLink;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;
import app.util.SchoolPrefs;
import app.util.HttpFetcher;
import app.util.StringListTypeToken;
import app.support.core.base.DialogHelper;

import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.school.sanskardeep.vidhyasankul.Custom.AutoScrollViewPager;
import com.school.sanskardeep.vidhyasankul.Custom.CircleIndicator;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.StudantZone.LoginActivity;
import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;
import com.school.sanskardeep.vidhyasankul.activity.AboutActivity;
import com.school.sanskardeep.vidhyasankul.activity.AdmissonEnquiryActivity;
import com.school.sanskardeep.vidhyasankul.activity.ContactActivity;
import com.school.sanskardeep.vidhyasankul.activity.EventActivity;
import com.school.sanskardeep.vidhyasankul.activity.FacilitieActivity;
import com.school.sanskardeep.vidhyasankul.activity.FeedbackActivity;
import com.school.sanskardeep.vidhyasankul.activity.GalleryMainView;
import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;
import com.school.sanskardeep.vidhyasankul.activity.SocialActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives drawer selections and in-app update callbacks; onCreate registers it with the
 * NavigationView and with the update manager's handler.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, InAppUpdateManager.InAppUpdateHandler {
    /**
     * Adapter over the shared AppFlags.students list, so rows reflect whatever onCreate loaded
     * from the database.
     */
    public StudentListAdapter studentLoginAdapter;
    /**
     * Number of titles that the last NewsFetchTask found to be new, before they are added to the
     * stored total.
     */
    public int newsCount;
    public RecyclerView studentLoginRecycler;
    public LinearLayout aboutLayout, galleryLayout, noticeLayout, eventLayout,
            facilitiesLayout, contactLayout, admissionLayout, feedbackLayout, socialLayout, loginMultiLayout;
    public LinearLayout shareLayout, rateUsLayout, privacyPolicyLayout, poweredByLayout;
    /**
     * Filled on the worker thread by NewsFetchTask.doInBackground and read on the UI thread in
     * onPostExecute.
     */
    public ArrayList<String> newsTitles = new ArrayList<>();
    /**
     * Titles stored by earlier runs, reloaded from preferences in NewsFetchTask.onPostExecute; it
     * may be set to null when nothing parses.
     */
    public ArrayList<String> savedNewsTitles = new ArrayList<String>();
    /**
     * Filled by SliderFetchTask from each item's "fullsize" value, then saved as JSON under the
     * "header" key.
     */
    public ArrayList<String> sliderImageUrls = new ArrayList<>();
    public Title_Textview schoolCodeText, schoolNameText, newsBadgeText, appVersionText;
    public SchoolPrefs schoolPrefs;
    public AutoScrollViewPager mainViewPager;
    public CircleIndicator sliderIndicator;
    public InAppUpdateManager appUpdateManager;
    public CircleImageView profileImage;
    public StudentDbHelper databaseHelper;
    public DrawerLayout drawerLayout;

    public MainActivity() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Shares the banner image together with the store listing text through a system chooser; any
     * failure, including a failed write, ends silently in the outer catch.
     */
    public static void shareApp(final MainActivity mainActivity) {
        try {
            // The bitmap is written to a fixed name in the external cache, so each share
            // overwrites the previous file.
            Bitmap b = BitmapFactory.decodeResource(mainActivity.getResources(), R.mipmap.banner);
            File file = new File(mainActivity.getExternalCacheDir() + "/" + "image.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 does not change the output.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                // Rethrown so the outer catch skips building the intent instead of sharing a
                // missing or partial file.
                throw new RuntimeException(e);
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            String shareBody = "https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            Uri uri;
            // From Android M on, the file is exposed through FileProvider; the authority built
            // from the package name plus ".provider" has to match a provider declared in the
            // manifest, or getUriForFile throws and the share is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(mainActivity,  mainActivity.getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mainActivity.startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
        } catch (Exception ignored) {

        }
    }


    /**
     * Opens the store page through the market: scheme; when no installed app handles it,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public static void rateApp(MainActivity mainActivity) {
        Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mainActivity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mainActivity, " unable to find market app", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * The first back press only closes an open drawer; otherwise the app shuts down and clears its
     * shared state, so the next launch starts fresh.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            // clear() followed by commit() empties every key behind SchoolPrefs.editor, not only
            // the ones this screen writes.
            SchoolPrefs.editor.clear();
            SchoolPrefs.editor.commit();

            PrefsManager.getInstance(getApplicationContext()).clearFlags();
            // Resetting these loaded flags makes each section fetch its data again the next time
            // it opens.
            AppFlags.aboutLoaded = false;
            AppFlags.galleryLoaded = false;
            AppFlags.newsLoaded = false;
            AppFlags.eventsLoaded = false;
            AppFlags.facilitiesLoaded = false;
            AppFlags.contactLoaded = false;
            // Finishes this activity and every activity below it in the same task.
            finishAffinity();
            // SliderFetchTask may still be showing the shared progress dialog; dismissing it here
            // keeps it from outliving the activity.
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
            }
        }

    }

    /**
     * The drawer has no menu items of its own, so a selection only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A downloaded flexible update is finished through the manager's own snackbar ("RESTART"), so
     * no status needs handling here.
     */
    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {
    }

    /**
     * Update errors are only logged; the home screen works normally without the update.
     */
    @Override
    public void onInAppUpdateError(int code, Throwable error) {
        Log.e("InAppUpdateManager", "In-app update error " + code, error);
    }

    /**
     * Order matters here. API paths are read before any task builds a URL, and the views the tasks
     * touch are bound before checkConnectionAndLoad runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*************** REMOTE CONFIG **************/
        AppFlags.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Each path read from Remote Config is later appended to a fixed base URL by the fetch
        // tasks, so these assignments must run before checkConnectionAndLoad.
        ApiEndpoints.statusApi = AppFlags.remoteConfig.getString("status_api");
        ApiEndpoints.sliderApi = AppFlags.remoteConfig.getString("slider_api");
        AppFlags.remoteConfig.getString("splash_api");
        ApiEndpoints.socialApi = AppFlags.remoteConfig.getString("social_api");
        ApiEndpoints.newsApi = AppFlags.remoteConfig.getString("news_api");
        ApiEndpoints.aboutApi = AppFlags.remoteConfig.getString("about_api");
        ApiEndpoints.contactApi = AppFlags.remoteConfig.getString("contact_api");
        ApiEndpoints.admissionApi = AppFlags.remoteConfig.getString("admission_api");
        ApiEndpoints.feedbackApi = AppFlags.remoteConfig.getString("feedback_api");
        ApiEndpoints.facilityApi = AppFlags.remoteConfig.getString("facility_api");
        ApiEndpoints.galleryApi = AppFlags.remoteConfig.getString("gallery_api");
        // firebase token
        ApiEndpoints.firebaseTokenApi = AppFlags.remoteConfig.getString("firbase_token_api");
        //student login
        ApiEndpoints.attendanceApi = AppFlags.remoteConfig.getString("attendance_api");
        ApiEndpoints.loginApi = AppFlags.remoteConfig.getString("login_api");
        ApiEndpoints.studentApi = AppFlags.remoteConfig.getString("student_api");
        ApiEndpoints.transportApi = AppFlags.remoteConfig.getString("transport_api");
        ApiEndpoints.noticeApi = AppFlags.remoteConfig.getString("notice_api");
        ApiEndpoints.homeworkApi = AppFlags.remoteConfig.getString("homework_api");
        ApiEndpoints.syllabusApi = AppFlags.remoteConfig.getString("syallbus_api");
        ApiEndpoints.timetableApi = AppFlags.remoteConfig.getString("timetable_api");
        ApiEndpoints.examScheduleApi = AppFlags.remoteConfig.getString("examschedule_api");
        ApiEndpoints.examResultApi = AppFlags.remoteConfig.getString("examresult_api");
        ApiEndpoints.elibApi = AppFlags.remoteConfig.getString("elib_api");
        ApiEndpoints.leaveAdd = AppFlags.remoteConfig.getString("leave_add");
        ApiEndpoints.leavesApi = AppFlags.remoteConfig.getString("leaves_api");
        ApiEndpoints.leaveDelete = AppFlags.remoteConfig.getString("leave_delete");
        ApiEndpoints.leaveEdit = AppFlags.remoteConfig.getString("leave_edit");
        ApiEndpoints.feesGet = AppFlags.remoteConfig.getString("fees_get");
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The default title is hidden and replaced by an inflated custom title view that shows the
        // activity title.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = view.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(view);
        databaseHelper = new StudentDbHelper(this);
        // Clearing first keeps a repeated onCreate from appending the database rows a second time
        // to the shared list.
        AppFlags.students.clear();
        AppFlags.students.addAll(databaseHelper.getAllStudents());
        schoolPrefs = SchoolPrefs.getInstance(this);
        // The root directory is created only when storage access is already granted or cannot be
        // requested at run time; otherwise it waits for onRequestPermissionsResult. Example:
        // camera denied but storage granted still reaches mkdir through the else-if.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Only the storage permission is requested, with request code 1, even when the
                // missing one is the camera.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
        } else if (!AppUtils.rootDir.exists()) {
            AppUtils.rootDir.mkdir();
        }
        // in-app update
        // Created only when no instance exists yet. Later onCreate calls reuse it and refresh
        // only the fields set below.
        InAppUpdateManager updateManager = InAppUpdateManager.Builder(this, 530);
        // Flexible mode downloads in the background; once the download is done, the snackbar
        // message and "RESTART" action set here are shown.
        updateManager.resumeUpdates(true);
        updateManager.mode(Constants.UpdateMode.FLEXIBLE);
        updateManager.snackBarMessage("An update has just been downloaded.");
        updateManager.snackBarAction("RESTART");
        // Routes update status and error callbacks to onInAppUpdateStatus and onInAppUpdateError
        // on this activity.
        updateManager.handler(this);
        appUpdateManager = updateManager;
        appUpdateManager.checkForAppUpdate();

        // enable messaging auto-init
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }
        // Lets Firebase Messaging generate its token automatically.
        messaging.setAutoInitEnabled(true);

        // token
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String mToken = instanceIdResult.getToken();
                PrefsManager.getInstance(MainActivity.this);
                // The token is stored under "firebasetokenID" in the "Firebasepref" preferences,
                // then sent to the server with the school ID and an empty user ID.
                SharedPreferences.Editor editor = PrefsManager.ctx.getSharedPreferences("Firebasepref", 0).edit();
                editor.putString("firebasetokenID", mToken);
                editor.commit();
                new TokenRegistrationTask().execute(new String[]{"SV0010", mToken, ""});
            }
        });

        schoolNameText = findViewById(R.id.title_schoolname);
        schoolNameText.setText(R.string.app_name);

        schoolCodeText = findViewById(R.id.school_code);
        // The same school ID string is appended to every request URL built in this class.
        schoolCodeText.setText("School ID: " + "SV0010");

        appVersionText = findViewById(R.id.app_verion_code);
        // The version name is shown in the drawer; if the package cannot be found, the label keeps
        // its layout text.
        try {
            String app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersionText.setText(app_version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        newsBadgeText = findViewById(R.id.news_badge_textView);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(calendar.getTime());

        // The toggle links the toolbar's drawer button to the layout, and syncState makes the icon
        // match the drawer's current state.
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);


        loginMultiLayout = findViewById(R.id.login_multi);
        // Opens the login screen to add another student, without finishing this activity.
        loginMultiLayout.setOnClickListener(view1 -> startActivity(new Intent(MainActivity.this, LoginActivity.class)));
        studentLoginRecycler = findViewById(R.id.stu_login_rv);
        studentLoginAdapter = new StudentListAdapter(MainActivity.this, AppFlags.students);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        studentLoginRecycler.setLayoutManager(mLayoutManager);
        studentLoginRecycler.setItemAnimator(new DefaultItemAnimator());
        studentLoginRecycler.setAdapter(studentLoginAdapter);
        // These views must be bound before checkConnectionAndLoad, because showHeaderSlider can
        // run right away when the slider is cached.
        sliderIndicator = findViewById(R.id.indicator);
        mainViewPager = findViewById(R.id.Main_View_Pager);
        new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);


        profileImage = findViewById(R.id.stu_prf_pic);
        // The saved photo URL is loaded as a circle, with the placeholder shown until the image
        // arrives.
        Glide.with(this)
                .load(PrefsManager.getInstance(this).getPhotoUrl())
                .circleCrop()
                .placeholder(R.drawable.login_user_un)
                .into(profileImage);
        // Checks the "isLoggedIn" flag in "SchoolLoginPref" on each tap, so a login made elsewhere
        // takes effect without recreating this screen.
        profileImage.setOnClickListener(view1 -> {
            PrefsManager.getInstance(MainActivity.this);
            SharedPreferences login = PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0);
            boolean isLoggedIn = login.getBoolean("isLoggedIn", false);
            if (isLoggedIn) {
                startActivity(new Intent(MainActivity.this, StudentActivity.class));
            } else {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        // Runs after newsBadgeText, the pager and the indicator are bound, since both the
        // cached-slider path and the task callbacks use them.
        checkConnectionAndLoad();

        aboutLayout = findViewById(R.id.about_layout);
        galleryLayout = findViewById(R.id.gallery_layout);
        noticeLayout = findViewById(R.id.notice_layout);
        eventLayout = findViewById(R.id.event_layout);
        facilitiesLayout = findViewById(R.id.facilities_layout);
        contactLayout = findViewById(R.id.contact_layout);
        admissionLayout = findViewById(R.id.admission_layout);
        feedbackLayout = findViewById(R.id.feedback_layout);
        socialLayout = findViewById(R.id.social_layout);
        shareLayout = findViewById(R.id.app_share);
        rateUsLayout = findViewById(R.id.app_rateus);
        privacyPolicyLayout = findViewById(R.id.app_pp);
        poweredByLayout = findViewById(R.id.power_by);
        shareLayout.setOnClickListener(view12 -> shareApp(MainActivity.this));

        rateUsLayout.setOnClickListener(view13 -> rateApp(MainActivity.this));

        // Both drawer entries hand an empty string and an address to AppUtils.shareToApp.
        privacyPolicyLayout.setOnClickListener(v -> AppUtils.shareToApp(MainActivity.this, "", "https://docs.example/privacy-policy.html"));
        poweredByLayout.setOnClickListener(v -> AppUtils.shareToApp(MainActivity.this, "", "http://vendor.example/"));

        // Most section tiles finish this activity after starting the target, so it is not left in
        // the back stack.
        aboutLayout.setOnClickListener(view14 -> {
            startActivity(new Intent(MainActivity.this, AboutActivity.class));
            finish();
        });

        galleryLayout.setOnClickListener(view15 -> {
            startActivity(new Intent(MainActivity.this, GalleryMainView.class));
            finish();
        });

        noticeLayout.setOnClickListener(view16 -> {
            startActivity(new Intent(MainActivity.this, NewsActivity.class));
            finish();
        });

        eventLayout.setOnClickListener(view17 -> {
            startActivity(new Intent(MainActivity.this, EventActivity.class));
            finish();
        });

        facilitiesLayout.setOnClickListener(view18 -> {
            startActivity(new Intent(MainActivity.this, FacilitieActivity.class));
            finish();
        });

        // The contact tile starts its screen after a 30 ms delay with FLAG_ACTIVITY_SINGLE_TOP
        // and, unlike the other tiles, keeps this activity open.
        contactLayout.setOnClickListener(view19 -> {
            new Handler().postDelayed(() -> startActivity(new Intent(MainActivity.this, ContactActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)), 30);
        });

        admissionLayout.setOnClickListener(view110 -> {
            startActivity(new Intent(MainActivity.this, AdmissonEnquiryActivity.class));
            finish();
        });

        feedbackLayout.setOnClickListener(view111 -> {
            startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
            finish();
        });

        socialLayout.setOnClickListener(view112 -> {
            startActivity(new Intent(MainActivity.this, SocialActivity.class));
            finish();
        });

    }

    /**
     * Entry point for the home screen's network data; retryConnection calls it again, so it can
     * run more than once per activity.
     */
    public final void checkConnectionAndLoad() {
        if(AppUtils.isNetworkAvailable(MainActivity.this)){
            // News always loads. The slider is fetched only when the "header_true" cache flag is
            // not set; when it is set, the stored URL list is shown with no request.
            new NewsFetchTask().execute(new Void[0]);

            if (SchoolPrefs.prefs.getBoolean("header_true", false)) {
                showHeaderSlider();
            } else {
                new SliderFetchTask().execute(new Void[0]);
            }
        }
        else {
            // Offline: a full-width dialog without a title offers "try again" and "exit" actions,
            // handled by DialogOkListener and ExitClickListener.
            final Dialog dialoginternet = new Dialog(MainActivity.this);
            dialoginternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialoginternet.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams params = DialogHelper.createDialogParams(dialoginternet, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialoginternet, params);
            // The width is set after the params have been applied, so it matters only if
            // configureDialogView applies the params again.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            Title_Textview ok = (Title_Textview) DialogHelper.configureDialogView(dialoginternet, params, true, false, R.id.tryagin);
            ok.setOnClickListener(new DialogOkListener(MainActivity.this, dialoginternet));
            Title_Textview exit = dialoginternet.findViewById(R.id.exit);
            exit.setOnClickListener(new ExitClickListener(MainActivity.this, dialoginternet));
            dialoginternet.show();
        }
    }

    /**
     * Reads the JSON list stored under "header" in SchoolPrefs.prefs, binds it to the pager,
     * starts auto-scrolling and attaches the dots indicator.
     */
    public void showHeaderSlider() {
        ArrayList<String> sliderList = (ArrayList<String>) new Gson().fromJson(SchoolPrefs.prefs.getString("header", null), new StringListTypeToken(schoolPrefs).getType());
        SlidingImagePagerAdapter imagePagerAdapter = new SlidingImagePagerAdapter(MainActivity.this, sliderList);
        mainViewPager.setAdapter(imagePagerAdapter);
        mainViewPager.startAutoScroll();
        sliderIndicator.setViewPager(mainViewPager);
    }

    /**
     * Static entry that lets code holding only the activity reference run the connection check and
     * loads again.
     */
    public static void retryConnection(MainActivity mainActivity){
        mainActivity.checkConnectionAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the device token to the server. Its parameters are, in order, the school ID, the token
     * and the user ID, each sent as a request header.
     */
    public class TokenRegistrationTask extends AsyncTask {
        public HttpRequester httpClient = new HttpRequester();

        @Override
        public Object doInBackground(Object[] params) {
            // The raw AsyncTask receives Object[]; the caller passes a String[], so the cast holds
            // for the call in onCreate.
            String[] strings = (String[]) params;
            JSONObject jsonObject = null;

            try {
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("School-Id", strings[0]);
                headerParams.put("Device-Token", strings[1]);
                headerParams.put("User-Id", strings[2]);

                String s = ApiEndpoints.firebaseTokenApi;
                StringBuilder sb = new StringBuilder();
                // The final URL is the fixed base followed by the Remote Config path read in
                // onCreate.
                sb.append("https://api.example/api/v1.6.0/");
                sb.append(s);
                jsonObject = httpClient.request(sb.toString(), "POST", headerParams);

                // The response object is returned when present; an exception or a null response
                // both end in null.
                if (jsonObject != null) {
                    return jsonObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            JSONObject jsonObject = (JSONObject) object;
        }
    }

    /**
     * Fetches the news titles and keeps the unread count. The work is split between
     * doInBackground, which collects titles, and onPostExecute, which compares them with the
     * stored list and updates the badge.
     */
    @SuppressLint("StaticFieldLeak")
    public class NewsFetchTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            Void[] voids = (Void[]) params;
            StringBuilder sb = new StringBuilder();
            sb.append("https://api.example/api/v1.6.0/");
            sb.append(ApiEndpoints.newsApi);
            // The URL is the base, then the news path, then the school ID appended directly after
            // it.
            sb.append("SV0010");
            String url = sb.toString();

            HttpFetcher sh = new HttpFetcher();
            String jsonString = sh.fetch(url);

            if (jsonString != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);

                    JSONArray jsonArray = jsonObj.getJSONArray("data");

                    // Each item's "title" is added in order; a JSON error stops the loop and keeps
                    // the titles collected so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String title = c.getString("title");
                        newsTitles.add(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        /**
         * Compares fetched titles with those stored under "SV0010newsarray". Example: stored [A,
         * B], fetched [A, B, C, D]; A and B match, C does not, so the list is saved, the list
         * shrinks to [C, D], newsCount is 2, and a stored total of 3 becomes 5.
         */
        @Override
        public void onPostExecute(Object object) {
            super.onPostExecute((Void) object);
            PrefsManager prefsManager = PrefsManager.getInstance(MainActivity.this);
            savedNewsTitles = (ArrayList<String>) new Gson().fromJson(
                    PrefsManager.ctx.getSharedPreferences("DataCounter", 0).getString("SV0010newsarray", ""),
                    new NewsTitlesTypeToken(prefsManager).getType());
            // If every fetched title is already stored, the loop only logs and neither the stored
            // list nor the count changes.
            if (savedNewsTitles != null) {
                for (int i = 0; i < newsTitles.size(); i++) {
                    if (!savedNewsTitles.contains(newsTitles.get(i))) {
                        PrefsManager.getInstance(MainActivity.this).saveNewsArray(newsTitles);
                        newsTitles.removeAll(savedNewsTitles);
                        Log.d("ARRAY1", "Equal1" + newsTitles.size());
                        newsCount = newsTitles.size();
                        int newsTotalCount = PrefsManager.getInstance(MainActivity.this).getNewsCount() + newsCount;
                        Log.d("ARRAY1", "True" + newsTotalCount);
                        PrefsManager.getInstance(MainActivity.this).saveNewsCount(newsTotalCount);
                        // the new titles have been counted once
                        break;
                    } else {
                        Log.d("ARRAY1", "Equal2" + savedNewsTitles.size());
                    }
                }
            } else {
                PrefsManager.getInstance(MainActivity.this).saveNewsArray(newsTitles);
                newsCount = newsTitles.size();
                Log.d("ARRAY1", "False" + newsCount);

                int newsTotalCount = PrefsManager.getInstance(MainActivity.this).getNewsCount() + newsCount;
                PrefsManager.getInstance(MainActivity.this).saveNewsCount(newsTotalCount);
            }
            // The badge shows the running total from PrefsManager, not just this run's newsCount,
            // and is hidden while that total is zero.
            if (PrefsManager.getInstance(MainActivity.this).getNewsCount() == 0) {
                newsBadgeText.setVisibility(View.GONE);
            } else {
                newsBadgeText.setVisibility(View.VISIBLE);
                newsBadgeText.setText(String.valueOf(PrefsManager.getInstance(MainActivity.this).getNewsCount()));
            }
        }
    }

    /**
     * Loads the slider image URLs and the social links in one background pass, showing a blocking
     * progress dialog while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class SliderFetchTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the static AppUtils.progressDialog so onBackPressed can
            // dismiss it, and it is shown only while the activity is not finishing.
            AppUtils.progressDialog = new ProgressDialog(MainActivity.this);
            AppUtils.progressDialog.setCancelable(false);
            AppUtils.progressDialog.onBackPressed();
            AppUtils.progressDialog.setMessage("Please wait...");
            if (!isFinishing()) {
                AppUtils.progressDialog.show();
            }
            // Cleared on the UI thread before the worker refills it, so the social list holds only
            // this run's entries.
            AppFlags.socialLinks.clear();
        }

        @Override
        public Object doInBackground(Object[] params) {
            Void[] voids = (Void[]) params;
            StringBuilder sb = new StringBuilder();
            sb.append("https://api.example/api/v1.6.0/");
            sb.append(ApiEndpoints.sliderApi);
            sb.append("SV0010");
            String url = sb.toString();

            HttpFetcher sh = new HttpFetcher();
            // When the slider response is null, a server-failure dialog is posted to the UI thread
            // and the social links are still fetched.
            String jsonString = sh.fetch(url);

            if (jsonString != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Only the "fullsize" value of each slider item is kept.
                        String sliderUrl = c.getString("fullsize");
                        sliderImageUrls.add(sliderUrl);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                runOnUiThread(new ServerFailDialog(MainActivity.this));
            }

            StringBuilder socialSb = new StringBuilder();
            socialSb.append("https://api.example/api/v1.6.0/");
            socialSb.append(ApiEndpoints.socialApi);
            socialSb.append("SV0010");
            String socialUrl = socialSb.toString();

            // The same HttpFetcher is reused for the second request; a null response simply leaves
            // the social list empty.
            String socialJson = sh.fetch(socialUrl);

            if (socialJson != null) {
                try {
                    JSONObject jsonObj = new JSONObject(socialJson);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String title = c.getString("title");
                        String linkUrl = c.getString("url");
                        String icon = c.getString("icon");
                        // Each entry keeps the title, target URL and icon in that order; a JSON
                        // error keeps the links added before it.
                        SocialLink socialLink = new SocialLink(title, linkUrl, icon);
                        AppFlags.socialLinks.add(socialLink);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            super.onPostExecute((Void) object);
            // Dismissed before the slider is shown, whether or not any images arrived.
            if (AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
            }
            // Marks the slider as cached, once it holds images, so the next checkConnectionAndLoad
            // shows the stored list instead of fetching.
            SharedPreferences.Editor headerEditor = SchoolPrefs.prefs.edit();
            headerEditor.putBoolean("header_true", !sliderImageUrls.isEmpty());
            headerEditor.apply();
            // The old list is removed and committed first, then the new JSON is written and
            // committed, before showHeaderSlider reads it back.
            SchoolPrefs.editor.remove("header").commit();
            String sliderJson = new Gson().toJson(sliderImageUrls);
            SchoolPrefs.editor.putString("header", sliderJson);
            SchoolPrefs.editor.commit();
            showHeaderSlider();
        }
    }

    /**
     * Handles the storage request made in onCreate. Only the first result is checked, matching the
     * single permission requested, and requestCode is not compared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
        }
    }
}
