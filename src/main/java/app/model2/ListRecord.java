/*
 * Holds six strings and a list of strings in public mutable fields. The constructor stores the
 * caller's list reference itself, so later changes to that list show here, and a null list stays
 * null.
 */
package app.model2;

import java.util.ArrayList;

public class ListRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    public ArrayList<String> items;
    public ListRecord(String first, String second, String third, String fourth, String fifth, String sixth, ArrayList<String> items){
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.items = items;
    }
}
