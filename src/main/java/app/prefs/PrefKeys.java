package app.prefs;

/**
 * Per-student keys in the DataCounter preference file. StudentActivity.onCreate sets them from the
 * student's token before any PrefsManager count call; until then they are null.
 */
public class PrefKeys {
    // token + "noticecount": unread notice badge
    public static String unreadCountKey;
    // token + "noticearray": saved notice list (JSON)
    public static String stringListKey;
    // token + "examresultarray": last exam result count
    public static String lastCountKey;
    // token + "examschdulearray": last exam schedule count
    public static String totalCountKey;
    // token + "examrecounter": new exam results not yet seen
    public static String syncCountKey;
    // token + "examschcounter": new exam schedules not yet seen
    public static String pendingCountKey;
}
