/*
 * Shows a logged-in student's dashboard: profile details, a grid of feature icons that open other
 * screens, and two count badges for new notices and new exam schedules or results. On start it
 * shows the stored badge counts, then, if the network is up, runs a chain of background fetches:
 * student details (only when the saved login flag is false), then notices, then exam schedules,
 * then exam results. Each step starts the next one from its onPostExecute. The counts and lists
 * that survive restarts live in SharedPreferences under keys prefixed with the login token. Static
 * fields hold the latest fetched counts and titles and are shared by every instance.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.storage.NoticeTitlesTypeToken;
import app.storage.PrefsManager;
import app.school.ui.StudentLogoutListener;
import app.school.ui.StudentDismissListener;
import app.school.ui.StudentConfirmListener;
import app.school.ui.StudentExitListener;
import app.util.AppUtils;
import app.util.ApiEndpoints;
import app.util.HttpRequester;
import app.storage.StudentDbHelper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentActivity extends AppCompatActivity implements View.OnClickListener {

    //Student Detail Section
    public Title_Textview nameView, badgeView, examBadgeView;
    /**
     * Profile text fields, filled by showStudentDetails from values saved in PrefsManager.
     */
    public Desc_Textview grNoView, mediumView, rollNoView, standardView, dobView, divisionView;
    public CircleImageView profileImage;
    /**
     * Feature icons; each is bound to this activity's onClick, which switches on the view id.
     */
    public ImageView personalIcon, attendanceIcon, syllabusIcon, noticeIcon, homeworkIcon, timeTableIcon, eLibraryIcon,
            examResultIcon, transportIcon, feesIcon, leaveIcon, onlineIcon;
    /**
     * Back and logout rows; they are also handled in onClick.
     */
    public LinearLayout backButton, logoutButton;

    //Navigation
    @Override
    public void onBackPressed() {

        // After the default back handling, MainActivity is started and this activity is finished,
        // so back always goes to the main screen.
        super.onBackPressed();
        Intent intent = new Intent(StudentActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //Notice Section
    public static int newNoticeCount, storedExamResultCount, examResultCount, scheduleCount, storedScheduleCount;
    /**
     * Titles from the latest notice fetch. NoticeFetchTask clears the list before each fetch and
     * later trims it to only the titles not seen before.
     */
    public static ArrayList<String> newNoticeTitles = new ArrayList<>();
    /**
     * Titles saved from an earlier fetch. This is null when nothing has been saved yet, because
     * Gson returns null for the empty default string.
     */
    public static ArrayList<String> storedNotices = new ArrayList<>();

    //Result Section
    public JSONArray examResultArray, scheduleArray;
    /**
     * Created in onCreate; nothing else in this class uses it.
     */
    public StudentDbHelper databaseHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_student_two);

        // Runs before any view binding or network work; what it does with the session is defined
        // in AppUtils.
        AppUtils.verifySession(this);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays, so the
        // student data on this screen cannot be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // initialize all
        nameView = findViewById(R.id.stu_name);
        grNoView = findViewById(R.id.stu_grno);
        mediumView = findViewById(R.id.stu_medium);
        rollNoView = findViewById(R.id.stu_rollno);
        standardView = findViewById(R.id.stu_standard);
        dobView = findViewById(R.id.stu_dob_date);
        divisionView = findViewById(R.id.stu_division);
        profileImage = findViewById(R.id.stu_profile);
        backButton = findViewById(R.id.stu_back);

        logoutButton = findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        personalIcon = findViewById(R.id.personal_info);
        personalIcon.setOnClickListener(this);
        attendanceIcon = findViewById(R.id.attendance_info);
        attendanceIcon.setOnClickListener(this);
        syllabusIcon = findViewById(R.id.syllabus_info);
        syllabusIcon.setOnClickListener(this);
        noticeIcon = findViewById(R.id.notice_info);
        noticeIcon.setOnClickListener(this);
        homeworkIcon = findViewById(R.id.homework_info);
        homeworkIcon.setOnClickListener(this);
        timeTableIcon = findViewById(R.id.time_table_info);
        timeTableIcon.setOnClickListener(this);
        eLibraryIcon = findViewById(R.id.e_library_info);
        eLibraryIcon.setOnClickListener(this);
        examResultIcon = findViewById(R.id.exam_result_info);
        examResultIcon.setOnClickListener(this);
        transportIcon = findViewById(R.id.transport_info);
        transportIcon.setOnClickListener(this);
        feesIcon = findViewById(R.id.fees_info);
        feesIcon.setOnClickListener(this);
        leaveIcon = findViewById(R.id.leave_info);
        leaveIcon.setOnClickListener(this);
        onlineIcon = findViewById(R.id.online_info);
        onlineIcon.setOnClickListener(this);
        badgeView = findViewById(R.id.badge_textView);
        // Both badges start hidden. updateNoticeBadge and updateExamBadge show them only when a
        // count is non-zero.
        badgeView.setVisibility(View.GONE);
        examBadgeView = findViewById(R.id.exam_badge_textView);
        examBadgeView.setVisibility(View.GONE);


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String todayDate = simpleDateFormat.format(calendar.getTime());


        databaseHelper = new StudentDbHelper(this);

        //Notice Section
        PrefKeys.unreadNoticesKey = PrefsManager.getInstance(this).getTokenId() + "noticecount";
        // Each key joins the token id with a fixed suffix, so every login token has its own notice
        // list and counters. The keys must be set before the fetch tasks run, because those tasks
        // read and write under them.
        PrefKeys.noticeTitlesKey = PrefsManager.getInstance(this).getTokenId() + "noticearray";

        //Result Section
        PrefKeys.examResultCountKey = PrefsManager.getInstance(this).getTokenId() + "examresultarray";
        PrefKeys.examScheduleCountKey = PrefsManager.getInstance(this).getTokenId() + "examschdulearray";
        PrefKeys.newExamResultsKey = PrefsManager.getInstance(this).getTokenId() + "examrecounter";
        PrefKeys.newExamSchedulesKey = PrefsManager.getInstance(this).getTokenId() + "examschcounter";

        // These are snapshots taken at start. The schedule and result tasks compare fresh counts
        // against them to decide whether anything changed since this screen opened.
        storedExamResultCount = PrefsManager.getInstance(this).getLastCount();
        storedScheduleCount = PrefsManager.getInstance(this).getTotalCount();

        // Shows the counts left by earlier sessions before any network call finishes.
        updateNoticeBadge();
        updateExamBadge();

        // Check internet connectivity
        checkInternetAndFetch();
    }

    // Check internet connectivity and proceed
    public final void checkInternetAndFetch() {
        // When the device is offline, nothing is fetched and the offline dialog below offers to
        // retry or exit.
        if (AppUtils.isNetworkAvailable(this)) {
            // Check if student data already saved
            if (!PrefsManager.getInstance(this).ctx.getSharedPreferences("SchoolLoginPref", MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)) {
                // A false login flag means no profile has been saved yet. The details task fetches
                // and saves it, then continues the chain through refreshDetails.
                new StudentDetailsFetchTask().execute(PrefsManager.getInstance(this).getTokenId());
            } else {
                // Data already saved, load if the activity is not finishing
                if (!isFinishing()) {
                    // The profile is already saved, so it is shown directly. showStudentDetails
                    // also starts the notice, schedule and result fetches.
                    showStudentDetails();
                }
            }
        } else {
            // Offline dialog: no title bar, a transparent background and full width. The back key
            // can cancel it, but a touch outside cannot.
            Dialog dialog = new Dialog(StudentActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            //*****************Set Dialog Size*************
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // copyFrom runs on the same attributes object that lp already points to; the width set
            // next is the value that matters.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            ((Title_Textview) dialog.findViewById(R.id.tryagin)).setOnClickListener(new StudentConfirmListener(StudentActivity.this, dialog));
            ((Title_Textview) dialog.findViewById(R.id.exit)).setOnClickListener(new StudentExitListener(StudentActivity.this, dialog));
            // The try-again and exit listeners receive this activity and the dialog, so they can
            // act on either one.
            dialog.show();
        }
    }

    // AsyncTask to fetch Student details Data from API
    public class StudentDetailsFetchTask extends AsyncTask {
        /**
         * The raw AsyncTask takes one parameter, the token string in params[0], and its result is
         * a JSONObject or null.
         */
        public HttpRequester requester = new HttpRequester();
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            // Shown only while the activity is not finishing. Showing a dialog on a finishing
            // activity can throw a window exception.
            progressDialog = new ProgressDialog(StudentActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            if (!isFinishing()) {
                progressDialog.show();
            }
            // Removes every saved profile field before the fetch, so a failed fetch leaves the old
            // student's data cleared rather than shown. commit writes synchronously, so the
            // removal is done before the request starts.
            SharedPreferences.Editor editor = PrefsManager.getInstance(StudentActivity.this).ctx.getSharedPreferences("SchoolLoginPref", MODE_PRIVATE).edit();
            editor.remove("keystuImg");
            editor.remove("keystgrno");
            editor.remove("keystuname");
            editor.remove("keystumedium");
            editor.remove("keystuSection");
            editor.remove("keystustand");
            editor.remove("keydivision");
            editor.remove("keysturollno");
            editor.remove("keystusession");
            editor.remove("keystuMother");
            editor.remove("keystuAddress");
            editor.remove("keystuPhoneNO");
            editor.remove("keystuCast");
            editor.remove("keystuCategary");
            editor.remove("keystuGender");
            editor.remove("keystuBirthDate");
            editor.remove("keystuBirthplace");
            editor.commit();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The token is sent as the Authorization header value. The endpoint path comes from
            // ApiEndpoints.
            String token = (String) params[0];
            String url = "https://portal.example/api/v1.6.0/" + ApiEndpoints.studentApi;
            JSONObject response = requester.getWithHeader(url, "Authorization", token);
            if (response != null) {
                return response;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            JSONObject response = (JSONObject) result;
            // The progress dialog is dismissed before any parsing, so it closes whether the
            // request succeeded or not.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response != null) {
                try {
                    // The photo URL is built as domain_url plus fullsize plus profile_pic. For
                    // example, a domain "d/", fullsize "f/" and pic "p.jpg" give "d/f/p.jpg".
                    String domainUrl = response.getString("domain_url");
                    String fullSize = response.getString("fullsize");
                    JSONArray studentArray = response.getJSONArray("data");

                    // Each entry is saved with saveStudentProfile, so when the array has several
                    // students only the values written last remain, as far as that method
                    // overwrites. An empty array saves nothing but still sets the login flag.
                    for (int i = 0; i < studentArray.length(); i++) {
                        JSONObject jsonObject = studentArray.getJSONObject(i);
                        String stuName = jsonObject.getString("name");
                        String stuGrNm = jsonObject.getString("gr_no");
                        String medium = jsonObject.getString("medium");
                        String section = jsonObject.getString("section");
                        String stand = jsonObject.getString("standard");
                        String divis = jsonObject.getString("division");
                        String rolNo = jsonObject.getString("roll_num");
                        String motherName = jsonObject.getString("mother_name");
                        String date = jsonObject.getString("date_of_birth");
                        String birPlace = jsonObject.getString("birth_place");
                        String gender = jsonObject.getString("gender");
                        String address = jsonObject.getString("address");
                        String number = jsonObject.getString("mobile_no");
                        String cast = jsonObject.getString("cast");
                        String categary = jsonObject.getString("category");
                        String session = jsonObject.getString("academic_year");
                        String profile = domainUrl + fullSize + jsonObject.getString("profile_pic");

                        PrefsManager.getInstance(StudentActivity.this).saveStudentProfile(stuName, stuGrNm, medium, section, stand, divis, rolNo, motherName, date, birPlace, gender, address, number, cast, categary, session, profile);
                    }
                    // Setting the flag here means later launches skip this fetch. A missing field
                    // throws JSONException before this line, so the flag stays false and the next
                    // launch fetches again.
                    PrefsManager.getInstance(StudentActivity.this).setLoggedIn(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after a null response or a parse error, so the screen always moves on to
            // show whatever is stored and to start the notice fetch.
            refreshDetails(StudentActivity.this);
        }
    }

    // Show saved student details
    public final void showStudentDetails() {
        // Every field is read back from PrefsManager rather than from the response, so online and
        // offline launches share this single display path.
        nameView.setText(PrefsManager.getInstance(this).getStudentName());
        dobView.setText(PrefsManager.getInstance(this).getBirthDate());
        grNoView.setText(PrefsManager.getInstance(this).getGrNumber());
        mediumView.setText(PrefsManager.getInstance(this).getMedium());
        standardView.setText(PrefsManager.getInstance(this).getStandard());
        divisionView.setText(PrefsManager.getInstance(this).getDivision());
        rollNoView.setText(PrefsManager.getInstance(this).getRollNumber());

        // Glide is skipped for a finishing activity. Glide.with on a destroyed activity throws.
        if (!this.isFinishing()) {
            Glide.with(this).load(PrefsManager.getInstance(this).getPhotoUrl())
                    .placeholder(R.drawable.login_user_un).into(profileImage);
        }

        // First link of the update chain: notices, then schedules, then results.
        new StudentActivity.NoticeFetchTask().execute(PrefsManager.getInstance(this).getTokenId());
    }

    // AsyncTask to fetch notices
    public class NoticeFetchTask extends AsyncTask {
        public HttpRequester requester = new HttpRequester();

        @Override
        public void onPreExecute() {
            // Clears the shared static list so that titles from an earlier run are not counted
            // again.
            newNoticeTitles.clear();
        }

        @Override
        public Object doInBackground(Object[] params) {
            String token = (String) params[0];
            String url = "https://portal.example/api/v1.6.0/" + ApiEndpoints.noticeApi;
            JSONObject response = requester.getWithHeader(url, "Authorization", token);
            if (response != null) {
                return response;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            JSONObject response = (JSONObject) result;

            if (response != null) {
                try {
                    JSONArray noticeArray1 = response.getJSONArray("data");
                    for (int l = 0; l < noticeArray1.length(); l++) {
                        JSONObject object = noticeArray1.getJSONObject(l);
                        String title = object.getString("title");
                        newNoticeTitles.add(title);
                    }
                    // Fetch stored notices from SharedPreferences
                    PrefsManager prefsManager = PrefsManager.getInstance(StudentActivity.this);
                    // The saved titles are read as JSON from the DataCounter preferences under the
                    // per-token key. An absent key yields "" and so a null list.
                    storedNotices = new Gson().fromJson(PrefsManager.ctx.getSharedPreferences("DataCounter", MODE_PRIVATE)
                            .getString(PrefKeys.noticeTitlesKey, ""), new NoticeTitlesTypeToken(prefsManager).getType());

                    // Check if there are any new notices based on titles
                    if (storedNotices == null) {
                        // On first install, save all fetched notices as new
                        PrefsManager.getInstance(StudentActivity.this).saveStringList(newNoticeTitles);
                        // First run: every fetched title counts as unread. For example, five
                        // titles add 5 to the stored unread count.
                        newNoticeCount = newNoticeTitles.size();
                        int updatedCount = PrefsManager.getInstance(StudentActivity.this).getUnreadCount() + newNoticeCount;
                        PrefsManager.getInstance(StudentActivity.this).saveUnreadCount(updatedCount);
                    } else {
                        // Compare previous titles with new ones
                        for (int i = 0; i < newNoticeTitles.size(); i++) {
                            // The first fetched title not in the saved list triggers a single
                            // update, then the loop breaks. If every fetched title was seen
                            // before, nothing is saved and the count does not change.
                            if (!storedNotices.contains(newNoticeTitles.get(i))) {
                                // New notice found, save the updated list
                                PrefsManager.getInstance(StudentActivity.this).saveStringList(newNoticeTitles);

                                // Remove older notices from newNoticeTitles
                                newNoticeTitles.removeAll(storedNotices);

                                // Update the unread count
                                newNoticeCount = newNoticeTitles.size();
                                int updatedCount = PrefsManager.getInstance(StudentActivity.this).getUnreadCount() + newNoticeCount;
                                PrefsManager.getInstance(StudentActivity.this).saveUnreadCount(updatedCount);
                                // The break stops the loop, so the count is added only once per
                                // fetch.
                                break;
                            }
                        }
                    }
                    // Update badge UI
                    updateNoticeBadge();
                } catch (JSONException e) {
                    // A parse error leaves the badge as it was, but the chain still moves on to
                    // the schedule fetch below.
                    e.printStackTrace();
                }
            }
            // This runs outside the null check, so schedules are fetched even when the notice
            // request returned nothing.
            new ExamScheduleFetchTask().execute(PrefsManager.getInstance(StudentActivity.this).getTokenId());
        }
    }

    //Exam Schedule AsyncTask
    public class ExamScheduleFetchTask extends AsyncTask {
        public HttpRequester requester = new HttpRequester();

        @Override
        public void onPreExecute() {
            // Optionally show progress UI
        }

        @Override
        public Object doInBackground(Object[] params) {
            String token = (String) params[0];
            String url = "https://portal.example/api/v1.6.0/" + ApiEndpoints.examScheduleApi;
            JSONObject response = requester.getWithHeader(url, "Authorization", token);
            if (response != null) {
                return response;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            JSONObject response = (JSONObject) result;
            if (response != null) {
                try {
                    scheduleArray = response.getJSONArray("data");
                    // If getJSONArray throws, scheduleCount keeps its value from the last
                    // successful fetch, because it is static.
                    scheduleCount = scheduleArray.length();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                if (scheduleCount != 0) {
                    // Work happens only when the fetched count differs from the count read at
                    // onCreate. A count of zero is ignored.
                    if (storedScheduleCount != scheduleCount) {
                        // The difference is taken against getTotalCount, the same source
                        // storedScheduleCount came from. For example, 3 stored and 5 fetched add 2
                        // to the pending count. A smaller fetched count gives a negative
                        // difference, which lowers the pending count.
                        int newScheduleCount = scheduleCount - PrefsManager.getInstance(StudentActivity.this).getTotalCount();
                        SharedPreferences.Editor editor = PrefsManager.getInstance(StudentActivity.this).ctx.getSharedPreferences("DataCounter", MODE_PRIVATE).edit();
                        // The new total is saved as the baseline for later comparisons. Then the
                        // pending counter is increased by the difference and written under
                        // newExamSchedulesKey.
                        editor.putInt(PrefKeys.examScheduleCountKey, scheduleCount);
                        editor.commit();
                        int updateCount = PrefsManager.getInstance(StudentActivity.this).getPendingCount() + newScheduleCount;
                        SharedPreferences.Editor pendingEditor = PrefsManager.getInstance(StudentActivity.this).ctx.getSharedPreferences("DataCounter", MODE_PRIVATE).edit();
                        pendingEditor.putInt(PrefKeys.newExamSchedulesKey, updateCount);
                        pendingEditor.commit();
                    }
                }
                // The result fetch starts only inside the non-null branch. A failed schedule
                // request ends the chain there, and the exam badge is not refreshed.
                new ExamResultFetchTask().execute(PrefsManager.getInstance(StudentActivity.this).getTokenId());
            }
        }
    }

    // Exam Result AsyncTask
    public class ExamResultFetchTask extends AsyncTask {
        public HttpRequester requester = new HttpRequester();
        @Override
        public void onPreExecute() {
            // Optionally show progress UI
        }

        @Override
        public Object doInBackground(Object[] params) {
            String token = (String) params[0];
            String url = "https://portal.example/api/v1.6.0/" + ApiEndpoints.examResultApi;
            JSONObject response = requester.getWithHeader(url, "Authorization", token);
            if (response != null) {
                return response;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            JSONObject response = (JSONObject) result;
            if (response != null) {
                try {
                    examResultArray = response.getJSONArray("data");
                    // If getJSONArray throws, examResultCount keeps its previous static value.
                    examResultCount = examResultArray.length();
                } catch (JSONException je) {
                    je.printStackTrace();
                }

                if (examResultCount != 0) {
                    if (storedExamResultCount != examResultCount) {
                        // The difference is taken against getLastCount, the source of
                        // storedExamResultCount. For example, 4 stored and 6 fetched give 2 new
                        // results. The count is then saved as the new baseline.
                        int newResultCount = examResultCount - PrefsManager.getInstance(StudentActivity.this).getLastCount();
                        PrefsManager.getInstance(StudentActivity.this).saveCount(0);
                        PrefsManager.getInstance(StudentActivity.this).saveCount(examResultCount);

                        // The new results are added to getSyncCount and written under
                        // newExamResultsKey. updateExamBadge adds this to the pending schedule
                        // count.
                        int updatedCount = PrefsManager.getInstance(StudentActivity.this).getSyncCount() + newResultCount;
                        SharedPreferences.Editor editor = PrefsManager.getInstance(StudentActivity.this).ctx.getSharedPreferences("DataCounter", MODE_PRIVATE).edit();
                        editor.putInt(PrefKeys.newExamResultsKey, updatedCount);
                        editor.commit();
                    }
                }
                // The exam badge is updated only after a non-null result response. Otherwise it
                // keeps the value shown in onCreate.
                updateExamBadge();
            }
        }
    }

    // Update notice badge UI
    public final void updateNoticeBadge() {
        // The badge is hidden only at exactly zero. Any other value, including a negative one, is
        // shown as a number.
        int unreadNoticeCount = PrefsManager.getInstance(this).getUnreadCount();
        if (unreadNoticeCount == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(PrefsManager.getInstance(this).getUnreadCount()));
        }
    }

    // Update result badge UI
    public final void updateExamBadge() {
        int mCount = PrefsManager.getInstance(StudentActivity.this).getSyncCount();
        int mPendingCount = PrefsManager.getInstance(StudentActivity.this).getPendingCount();

        // One badge covers both counters. It is hidden only when both are zero. For example, 2 new
        // results and 1 new schedule show "3".
        if (mCount == 0 && mPendingCount == 0) {
            examBadgeView.setVisibility(View.GONE);
        } else {
            examBadgeView.setVisibility(View.VISIBLE);
            int updatedCount = PrefsManager.getInstance(StudentActivity.this).getSyncCount();
            int updatedPendingCount = PrefsManager.getInstance(StudentActivity.this).getPendingCount();
            String badgeCount1 = String.valueOf(updatedCount + updatedPendingCount);
            examBadgeView.setText(badgeCount1);
        }
    }

    /**
     * A static entry point that lets the nested fetch task, or any caller with an instance,
     * restart the display and the update chain.
     */
    public static void refreshDetails(StudentActivity activity) {
        activity.showStudentDetails();
    }

    @Override
    public void onClick(View view) {
        Intent intent1;
        // Most cases only pick a target here and start it after the switch, which leaves this
        // activity on the back stack. Notices and back instead start their screen, finish this
        // activity, and return.
        switch (view.getId()) {
            case R.id.personal_info:

                intent1 = new Intent(StudentActivity.this, PersonalInfomationActivity.class);
                break;
            case R.id.attendance_info:
                intent1 = new Intent(StudentActivity.this, AttendanceInfo.class);
                break;
            case R.id.syllabus_info:
                intent1 = new Intent(StudentActivity.this, SyllabusInfoActivity.class);
                break;
            case R.id.notice_info:
                intent1 = new Intent(StudentActivity.this, NoticeInfoActivity.class);
                startActivity(intent1);
                finish();
                return;
            case R.id.homework_info:
                intent1 = new Intent(StudentActivity.this, HomeWorkActivity.class);
                break;
            case R.id.e_library_info:
                intent1 = new Intent(StudentActivity.this, ElibraryInfoActivity.class);
                break;
            case R.id.time_table_info:
                intent1 = new Intent(StudentActivity.this, TimeTableInfoActivity.class);
                break;

            case R.id.exam_result_info:
                intent1 = new Intent(StudentActivity.this, ExamResultInfoActivity.class);
                break;
            case R.id.fees_info:
                intent1 = new Intent(StudentActivity.this, FeesActivity.class);
                break;
            case R.id.transport_info:
                intent1 = new Intent(StudentActivity.this, TransportInfoActivity.class);
                break;
            case R.id.leave_info:
                intent1 = new Intent(StudentActivity.this, LeaveApplicationActivity.class);
                break;

            case R.id.online_info:
                intent1 = new Intent(StudentActivity.this, OnlineClassActivity.class);
                break;
            case R.id.stu_back:
                intent1 = new Intent(StudentActivity.this, MainActivity.class);
                startActivity(intent1);
                finish();
                return;
            case R.id.logout_btn:
                // The logout dialog fills the screen over a transparent background color. Yes and
                // no get listeners that receive this activity and the dialog.
                Dialog dialog = new Dialog(StudentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.logout_dialog);
                //*****************Set Dialog Size*************
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setBackgroundDrawableResource(R.color.bgtransparent);
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                ((Title_Textview) dialog.findViewById(R.id.logout_yes)).setOnClickListener(new StudentLogoutListener(StudentActivity.this, dialog));
                ((Title_Textview) dialog.findViewById(R.id.logout_no)).setOnClickListener(new StudentDismissListener(StudentActivity.this, dialog));
                // The dialog is not shown once the activity is finishing, which avoids a window
                // exception. Either way, the method returns without starting an activity.
                if (!this.isFinishing()) {
                    dialog.show();
                }
                return;
            // Any other id does nothing.
            default:
                return;
        }
        startActivity(intent1);
    }

    /**
     * A static helper that reruns the connectivity check and fetch for a given instance.
     */
    public static void retryConnection(StudentActivity activity) {
        // Retry fetching data
        activity.checkInternetAndFetch();
    }
}
