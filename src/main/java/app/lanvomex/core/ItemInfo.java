package app.lanvomex.core;

/**
 * A plain holder for list rows, made of three text fields and an event code.
 */
public class ItemInfo {

    public String title;
    public String subtitle;
    public String description;
    public int eventCode;
}
