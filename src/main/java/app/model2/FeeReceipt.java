/*
 * Holds one fee receipt as three public strings that the constructor sets and never checks.
 */
package app.model2;

/**
 * One fee receipt: first holds its date, second its number and third the amount paid.
 * Mutable holder of three strings; public fields can change after construction.
 */
public class FeeReceipt {
    public String first;
    public String second;
    public String third;

    // The first argument is stored in "second", the second one in "first"
    public FeeReceipt(String b, String a, String c) {
        // Example: new FeeReceipt(x, y, z) leaves first as y, second as x and third as z.
        this.second = b;
        this.first = a;
        this.third = c;
    }
}
