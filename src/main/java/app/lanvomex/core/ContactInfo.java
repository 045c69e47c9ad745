/*
 * Plain holder of one contact's name, address, email, website and phone, plus an enabled flag.
 */
package app.lanvomex.core;

public class ContactInfo {

    public String name;
    public String address;
    public String email;
    public String website;
    public String phone;
    public boolean enabled;

}
