package app.prefs;

/**
 * Per-student keys in the DataCounter preference file. StudentActivity.onCreate sets them from the
 * student's token before any PrefsManager count call; until then they are null.
 */
public class PrefKeys {
    // token + "noticecount": unread notice badge
    public static String unreadNoticesKey;
    // token + "noticearray": saved notice list (JSON)
    public static String noticeTitlesKey;
    // token + "examresultarray": last exam result count
    public static String examResultCountKey;
    // token + "examschdulearray": last exam schedule count
    public static String examScheduleCountKey;
    // token + "examrecounter": new exam results not yet seen
    public static String newExamResultsKey;
    // token + "examschcounter": new exam schedules not yet seen
    public static String newExamSchedulesKey;
}
