package app.model2;

/**
 * Arguments a to d are stored in first to fourth, in order.
 */
public class FourFieldRecordC {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public FourFieldRecordC(String a, String b, String c, String d){
        this.first =a;
        this.second=b;
        this.third=c;
        this.fourth=d;
    }
}
