/*
 * Holds seven strings in public mutable fields, filled by a constructor that takes eight.
 */
package app.model2;

public class SevenFieldRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    public String seventh;

    /**
     * The seventh argument, ignore, is dropped and the eighth, seven, fills the seventh field, so
     * callers pass eight strings for seven fields.
     */
    public SevenFieldRecord(String first, String second, String third, String four, String five, String six, String ignore, String seven) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = four;
        this.fifth = five;
        this.sixth = six;
        this.seventh = seven;
    }
}
