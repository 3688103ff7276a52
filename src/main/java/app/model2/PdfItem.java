/*
 * Holds one homework entry's text, date parts and file references as public strings. Nothing is
 * derived here, so month, day and year are whatever the caller split out of rawDate, and nothing
 * checks that they agree with it.
 */
package app.model2;

/**
 * One homework entry. Each constructor argument goes to the field of the same name. rawDate is
 * "dd-MM-yyyy"; pdfName and audioName are the local file names of
 * the PDF and of the audio file.
 */
public class PdfItem {
    public String rawDate;
    public String month;
    public String day;
    public String year;
    public String subject;
    public String description;
    public String audioUrl;
    public String imageUrl;
    public String pdfUrl;
    public String pdfThumbUrl;
    public String pdfName;
    public String audioName;

    /**
     * Twelve String parameters in a row, so two swapped arguments still compile; callers must
     * follow the parameter order exactly.
     */
    public PdfItem(String rawDate, String month, String day, String year, String subject,
                   String description, String audioUrl, String imageUrl, String pdfUrl, String pdfThumbUrl,
                   String pdfName, String audioName) {
        this.rawDate = rawDate;
        this.month = month;
        this.day = day;
        this.year = year;
        this.subject = subject;
        this.description = description;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
        this.pdfUrl = pdfUrl;
        this.pdfThumbUrl = pdfThumbUrl;
        this.pdfName = pdfName;
        this.audioName = audioName;
    }
}
