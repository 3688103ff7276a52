package app.model;

/**
 * Holds one user's contact details; each field may be null.
 */
public class UserInfo {
    public String name;
    public String email;
    public String phone;
    public String address;

    public UserInfo(String name, String email, String className, String phone, String address) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
    }
}
