/*
 * Value holder filled only through its constructor; every field is public and can be reassigned.
 */
package app.model;

import java.util.ArrayList;

/**
 * Holds one news item's display fields as plain strings; the date is never parsed here. The
 * attachments list is kept by reference.
 */
public class NewsItem {
    public String title, description, date, fileUrl, thumbUrl, fileName;
    /**
     * Kept by reference, so later changes the caller makes to that list show here.
     */
    public ArrayList<String> attachments;

    public NewsItem(String title, String description, String updated, String date, String fileUrl,
                    String thumbUrl, String fileName, ArrayList<String> attachments) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.fileUrl = fileUrl;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
        this.attachments = attachments;
    }
}
