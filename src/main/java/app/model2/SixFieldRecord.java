/*
 * Holds six strings in public mutable fields; the constructor sets sixth first, which changes
 * nothing since each assignment is independent.
 */
package app.model2;

public class SixFieldRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    public SixFieldRecord(String first, String second, String third, String fourth, String fifth, String sixth){
        this.sixth = sixth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth  = fifth;
    }
}
