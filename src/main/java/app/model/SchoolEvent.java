package app.model;

/**
 * Holds one school event: name is its date (dd-MM-yyyy), email its note, phone its category and
 * address its colour code; each field may be null.
 */
public class SchoolEvent {
    public String name;
    public String email;
    public String phone;
    public String address;

    public SchoolEvent(String name, String email, String className, String phone, String address) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
    }
}
