/*
 * Holds a subject name, URL and tags; the passed tag list replaces the default empty one.
 */
package app.model;

import java.util.ArrayList;

public class SubjectInfo {
    public String name;
    public String url;
    public ArrayList<String> tags = new ArrayList<>();

    public SubjectInfo(String name, String url, ArrayList<String> tags) {
        this.name = name;
        this.url = url;
        this.tags = tags;
    }
}
