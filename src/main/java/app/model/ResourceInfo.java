package app.model;

import java.util.ArrayList;

public class ResourceInfo {
    public String title;
    public String url;
    public String summary;
    public ArrayList<String> tags = new ArrayList<>();

    /**
     * Tags are held by reference; a null argument overwrites the empty default list.
     */
    public ResourceInfo(String title, String url, ArrayList<String> tags) {
        this.title = title;
        this.url = url;
        // assigns the field to itself, so summary stays null
        this.summary = summary;
        this.tags = tags;
    }
}
