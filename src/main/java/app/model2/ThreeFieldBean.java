/*
 * Three public strings, each null until assigned; only the default constructor exists.
 */
package app.model2;

public class ThreeFieldBean {
    public String first;
    public String second;
    public String third;
}
