/*
 * Reads and writes app state in SharedPreferences through one shared instance that getInstance
 * creates on first use. The context is kept in a static field, and every method uses it to open
 * one of three preference files. Counters live in "DataCounter", the token, login flag and student
 * profile in "SchoolLoginPref", and the homework-viewed flag in "SchoolFLogPref". Getters return
 * 0, "" or false for keys never saved. clearFlags resets only in-memory AppFlags fields and leaves
 * the stored values alone.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefKeys;
import app.util.AppFlags;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PrefsManager {
    public static PrefsManager single_instance;
    /**
     * Static, so each constructor call replaces it for every instance, including the one
     * getInstance returns.
     */
    public static Context ctx;

    public PrefsManager(Context context) {
        this.ctx = context;
    }

    /**
     * Only the first call's context reaches the constructor; later arguments are ignored while
     * single_instance is set.
     */
    public static PrefsManager getInstance(Context context) {
        if (single_instance == null) {
            single_instance = new PrefsManager(context);
        }

        return single_instance;
    }

    public void saveNewsCount(Integer countInt) {
        SharedPreferences.Editor count = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        count.putInt("newscount", countInt);
        // commit writes synchronously before returning, so a read right after it sees the new
        // value.
        count.commit();
    }

    /**
     * Shares its key with getUnreadCount and clearUnreadCount.
     */
    public void saveUnreadCount(Integer countInt) {
        SharedPreferences.Editor count = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        count.putInt(PrefKeys.unreadNoticesKey, countInt);
        count.commit();
    }


    public void saveTokenId(String token) {
        SharedPreferences.Editor count = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).edit();
        count.putString("tokenID", token);
        count.commit();
    }

    /**
     * All arguments go into one editor, so the single commit stores the whole profile together.
     * birthmonth is saved as keystuBirthDate, which getBirthDate reads.
     */
    public void saveStudentProfile(String name, String grno, String medium, String section, String standard, String division, String rollno, String motherNamestg, String birthmonth, String birthplace, String gender,
                                   String address, String phoneno, String cast, String category, String session, String photourl) {


        SharedPreferences.Editor count = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).edit();
        count.putString("keystuImg", photourl);
        count.putString("keystgrno", grno);
        count.putString("keystuname", name);
        count.putString("keystumedium", medium);
        count.putString("keystuSection", section);
        count.putString("keystustand", standard);
        count.putString("keydivision", division);
        count.putString("keysturollno", rollno);
        count.putString("keystusession", session);
        count.putString("keystuMother", motherNamestg);
        count.putString("keystuAddress", address);
        count.putString("keystuPhoneNO", phoneno);
        count.putString("keystuCast", cast);
        count.putString("keystuCategary", category);
        count.putString("keystuGender", gender);
        count.putString("keystuBirthDate", birthmonth);
        count.putString("keystuBirthplace", birthplace);
        count.commit();
    }

    /**
     * Stores under examResultCountKey, the key that getLastCount reads.
     */
    public void saveCount(Integer countInt) {
        SharedPreferences.Editor count = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        count.putInt(PrefKeys.examResultCountKey, countInt);
        count.commit();
    }

    /**
     * Sets the eleven AppFlags loaded flags listed here to false; no preference file is touched.
     */
    public void clearFlags() {
        AppFlags.dataLoaded = false;
        AppFlags.syllabusLoaded = false;
        AppFlags.noticesLoaded = false;
        AppFlags.homeworkLoaded = false;
        AppFlags.elibraryLoaded = false;
        AppFlags.timeTableLoaded = false;
        AppFlags.examDataLoaded = false;
        AppFlags.feesLoaded = false;
        AppFlags.transportLoaded = false;
        AppFlags.leavesLoaded = false;
        AppFlags.classesLoaded = false;
    }

    /**
     * Reads newExamResultsKey, one of the two keys that clearCounts removes, and gives 0 when it
     * is absent.
     */
    public Integer getSyncCount() {
        SharedPreferences prefs = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        int syncCount = prefs.getInt(PrefKeys.newExamResultsKey, 0);
        return syncCount;
    }

    public Integer getLastCount() {
        SharedPreferences prefs = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        int lastCount = prefs.getInt(PrefKeys.examResultCountKey, 0);
        return lastCount;
    }

    /**
     * Reads examScheduleCountKey and gives 0 when nothing is stored under it.
     */
    public Integer getTotalCount() {
        SharedPreferences prefs = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        int total = prefs.getInt(PrefKeys.examScheduleCountKey, 0);
        return total;
    }

    public Integer getPendingCount() {
        SharedPreferences prefs = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        int pendingCount = prefs.getInt(PrefKeys.newExamSchedulesKey, 0);
        return pendingCount;
    }

    /**
     * Reads the value that saveNewsCount writes.
     */
    public Integer getNewsCount() {
        SharedPreferences prefs = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        int newsCount = prefs.getInt("newscount", 0);
        return newsCount;
    }

    public Integer getUnreadCount() {
        SharedPreferences prefs = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        int unreadCount = prefs.getInt(PrefKeys.unreadNoticesKey, 0);
        return unreadCount;
    }

    /**
     * The profile getters from here on read the keys saveStudentProfile writes and return "" if no
     * profile was saved.
     */
    public String getBirthDate() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String birthdate = prefs.getString("keystuBirthDate", "");
        return birthdate;
    }

    public String getDivision() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String division = prefs.getString("keydivision", "");
        return division;
    }

    public String getGrNumber() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String grno = prefs.getString("keystgrno", "");
        return grno;
    }

    public String getPhotoUrl() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String photoUrl = prefs.getString("keystuImg", "");
        return photoUrl;
    }

    public String getMedium() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String medium = prefs.getString("keystumedium", "");
        return medium;
    }

    public String getMotherName() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String motherName = prefs.getString("keystuMother", "");
        return motherName;
    }

    public String getStudentName() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String studentName = prefs.getString("keystuname", "");
        return studentName;
    }

    public String getRollNumber() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String rollNumber = prefs.getString("keysturollno", "");
        return rollNumber;
    }

    public String getStandard() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String classLevel = prefs.getString("keystustand", "");
        return classLevel;
    }

    /**
     * Returns the value saveTokenId stored, or "" before any token is saved.
     */
    public String getTokenId() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        String tokenID = prefs.getString("tokenID", "");
        return tokenID;
    }

    public boolean isHomeworkViewed() {
        SharedPreferences prefs = ctx.getSharedPreferences("SchoolFLogPref", Context.MODE_PRIVATE);
        boolean flag = prefs.getBoolean("HomeworkView", false);
        return flag;
    }

    /**
     * Removes the new-results and new-schedules keys in one commit, so getSyncCount and
     * getPendingCount then return 0 while the stored totals remain.
     */
    public void clearCounts() {
        SharedPreferences.Editor counter = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        counter.remove(PrefKeys.newExamResultsKey);
        counter.remove(PrefKeys.newExamSchedulesKey);
        counter.commit();
    }

    public void clearUnreadCount() {
        SharedPreferences.Editor count = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        count.remove(PrefKeys.unreadNoticesKey);
        count.commit();
    }

    /**
     * Gson turns the list into a JSON array string, such as ["a","b"], stored as one preference
     * value.
     */
    public void saveNewsArray(ArrayList<String> list) {
        SharedPreferences.Editor counter = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        String json = new Gson().toJson(list);
        counter.putString("SV0010newsarray", json);
        counter.commit();
    }

    /**
     * Same JSON form as saveNewsArray, stored under noticeTitlesKey.
     */
    public void saveStringList(ArrayList<String> list) {

        SharedPreferences.Editor count = ctx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
        String json = new Gson().toJson(list);
        count.putString(PrefKeys.noticeTitlesKey, json);
        count.commit();
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background, unlike the
     * commit calls elsewhere in this class.
     */
    public void setHomeworkViewed(boolean viewed) {
        SharedPreferences.Editor counter = ctx.getSharedPreferences("SchoolFLogPref", Context.MODE_PRIVATE).edit();
        counter.putBoolean("HomeworkView", viewed);
        counter.apply();
    }

    /**
     * Also uses apply; the isLoggedIn flag shares its file with the token and profile.
     */
    public void setLoggedIn(boolean flag) {
        SharedPreferences.Editor counter = ctx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).edit();
        counter.putBoolean("isLoggedIn", flag);
        counter.apply();
    }
}
