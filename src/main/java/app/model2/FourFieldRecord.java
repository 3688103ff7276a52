/*
 * Holds four strings in public mutable fields, set in argument order by the constructor, with no
 * null checks.
 */
package app.model2;

public class FourFieldRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public FourFieldRecord(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
