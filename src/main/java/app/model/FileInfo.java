package app.model;

/**
 * Every field is a String, including periodTime, so no time format is enforced.
 */
public class FileInfo {
    public String periodNo;
    public String day;
    public String periodTime;
    public String subject;
}
