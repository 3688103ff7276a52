package app.model;

import java.util.ArrayList;

/**
 * Holds one news item's display fields as plain strings; date and time are never parsed here. The
 * attachments list is kept by reference.
 */
public class NewsItem {
    public String title, subject, date, time, location, room;
    public ArrayList<String> attachments;

    public NewsItem(String title, String subject, String teacher, String date, String time,
                    String location, String room, ArrayList<String> attachments) {
        this.title = title;
        this.subject = subject;
        this.date = date;
        this.time = time;
        this.location = location;
        this.room = room;
        this.attachments = attachments;
    }
}
