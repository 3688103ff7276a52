package app.model2;

/**
 * Plain holder; each constructor argument goes to the field in the same position.
 */
public class FourFieldRecordB {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public FourFieldRecordB(String first, String second, String third, String fourth){
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

}
