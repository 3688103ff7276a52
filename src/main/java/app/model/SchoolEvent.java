/*
 * Plain holder filled only through its constructor; the fields are public and can be reassigned.
 */
package app.model;

/**
 * Holds one school event: its date (dd-MM-yyyy), note, category and colour code; each field may be
 * null.
 */
public class SchoolEvent {
    public String date;
    public String note;
    public String category;
    /**
     * colorCode is kept as text; nothing here converts it into a color.
     */
    public String colorCode;

    public SchoolEvent(String date, String note, String createdDate, String category, String colorCode) {
        this.date = date;
        this.note = note;
        this.category = category;
        this.colorCode = colorCode;
    }
}
