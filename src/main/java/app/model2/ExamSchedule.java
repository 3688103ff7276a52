/*
 * Same four-string shape as ExamResult, kept as a separate type for schedules; no argument is
 * checked.
 */
package app.model2;

/**
 * One exam schedule: first holds its title, second the file name, third the full-size file's URL
 * and fourth the thumbnail's URL.
 * Arguments a to d are stored in first to fourth, in order.
 */
public class ExamSchedule {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public ExamSchedule(String a, String b, String c, String d){
        this.first =a;
        this.second=b;
        this.third=c;
        this.fourth=d;
    }
}
