/*
 * Stores four strings for one exam result and does nothing else; no argument is checked, so nulls
 * are stored as given.
 */
package app.model2;

/**
 * One exam result: first holds its title, second the file name, third the full-size file's URL and
 * fourth the thumbnail's URL.
 * Plain holder; each constructor argument goes to the field in the same position.
 */
public class ExamResult {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public ExamResult(String first, String second, String third, String fourth){
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

}
