/*
 * Every field is static, so each value lasts for the life of the process and every screen sees the
 * same value. Every list starts empty and non-null, and every boolean starts false. remoteConfig,
 * elibraryData and the single strings start null until some screen assigns them. Nothing here
 * resets itself: a screen that reloads must clear or replace the list and the flag it owns. In the
 * tests, the home screen's back press is seen clearing the loaded flags.
 */
package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import org.json.JSONArray;

import app.model.GalleryAlbum;
import app.model.NewsItem;
import app.model.FileInfo;
import app.model.ResourceInfo;
import app.model.SocialLink;
import app.model.SubjectInfo;
import app.model.SchoolEvent;
import app.model2.AttendanceDay;
import app.model2.ExamResult;
import app.model2.ExamSchedule;
import app.model2.FourFieldRecordD;
import app.model2.ListRecord;
import app.model2.PdfItem;
import app.model2.SevenFieldRecord;
import app.model2.SixFieldRecord;
import app.model2.ThreeFieldBean;
import app.model2.FeeReceipt;
import app.model2.TwoFieldRecord;

/**
 * In-memory state shared between screens: the cached lists of each screen, the flags that say a
 * list is loaded, and the values one screen hands to the next.
 */
public class AppFlags {

    public static FirebaseRemoteConfig remoteConfig;

    public static boolean aboutLoaded, contactLoaded, eventsLoaded, facilitiesLoaded, galleryLoaded, newsLoaded;
    /**
     * These are plain booleans with no link to the lists. Setting a flag neither fills nor checks
     * the list it names.
     */
    public static boolean dataLoaded, classesLoaded, elibraryLoaded, examDataLoaded, feesLoaded, homeworkLoaded,
            leavesLoaded, noticesLoaded, syllabusLoaded, timeTableLoaded, transportLoaded;
    public static boolean leavesChanged;

    /**
     * Each list is one shared instance. Code that keeps a reference to it sees later adds and
     * clears made by any screen.
     */
    public static ArrayList<SubjectInfo> aboutItems = new ArrayList<>();
    public static ArrayList<AttendanceDay> attendanceList = new ArrayList<>();
    public static ArrayList<SixFieldRecord> classList = new ArrayList<>();
    public static ArrayList<SchoolEvent> eventList = new ArrayList<>();
    public static ArrayList<ExamResult> examResults = new ArrayList<>();
    public static ArrayList<ExamSchedule> examSchedules = new ArrayList<>();
    public static ArrayList<ResourceInfo> facilityList = new ArrayList<>();
    public static ArrayList<FeeReceipt> feesList = new ArrayList<>();
    public static ArrayList<PdfItem> homeworkList = new ArrayList<>();
    public static ArrayList<SevenFieldRecord> leaves = new ArrayList<>();
    public static ArrayList<NewsItem> newsList = new ArrayList<>();
    public static ArrayList<ListRecord> noticeList = new ArrayList<>();
    public static ArrayList<FourFieldRecordD> syllabusItems = new ArrayList<>();
    public static ArrayList<FileInfo> timeTableEntries = new ArrayList<>();
    public static ArrayList<ThreeFieldBean> students = new ArrayList<>();
    public static ArrayList<SocialLink> socialLinks = new ArrayList<>();

    /**
     * Kept as the raw JSON array, unlike the typed lists around it, and null until assigned.
     */
    public static JSONArray elibraryData;
    public static ArrayList<String> elibraryFileSubjects = new ArrayList<>();
    public static ArrayList<String> elibraryVideoSubjects = new ArrayList<>();
    /**
     * Null until a screen assigns it; readers must allow for that.
     */
    public static String selectedSubject;

    public static ArrayList<GalleryAlbum> galleryClasses = new ArrayList<>();
    public static ArrayList<TwoFieldRecord> galleryVideos = new ArrayList<>();
    /** Full-size image URLs and thumbnail URLs of the album (or news item) being viewed. */
    public static ArrayList<String> galleryTopics = new ArrayList<>();
    public static ArrayList<String> galleryItems = new ArrayList<>();
    public static String galleryTitle;

    /** The leave being edited: dates as "dd-MM-yyyy". */
    public static String fromDate, toDate, reason, leaveId;
}
