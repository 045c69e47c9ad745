/*
 * Holds a name and a value, optionally with code, unit, label and note texts.
 */
package app.lanvomex.core;

public class TextEntry {
    public String name, value;
    public String code, unit, label, note;

    /**
     * Leaves code, unit, label and note null.
     */
    public TextEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public TextEntry(String name, String value, String code, String unit, String label, String note) {
        this.name = name;
        this.unit = unit;
        this.code = code;
        this.label = label;
        this.note = note;
        this.value = value;
    }
}
