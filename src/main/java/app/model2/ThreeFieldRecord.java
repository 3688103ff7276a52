package app.model2;

/**
 * Mutable holder of three strings; public fields can change after construction.
 */
public class ThreeFieldRecord {
    public String first;
    public String second;
    public String third;

    // The first argument is stored in "second", the second one in "first"
    public ThreeFieldRecord(String b, String a, String c) {
        this.second = b;
        this.first = a;
        this.third = c;
    }
}
