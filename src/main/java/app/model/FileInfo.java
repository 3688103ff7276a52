package app.model;

/**
 * Every field is a String, including size, so no unit or number format is enforced.
 */
public class FileInfo {
    public String name;
    public String type;
    public String size;
    public String url;
}
