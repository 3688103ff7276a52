/*
 * Pairs two strings in public mutable fields set by the constructor.
 */
package app.model2;

public class TwoFieldRecord {
    public String first;
    public String second;
    public TwoFieldRecord(String first, String second){
        this.first = first;
        this.second=second;
    }
}
