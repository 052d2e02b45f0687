/*
 * One printed row of a title, a value and a unit, all kept as strings.
 */
package net.quamedor.equipment.entry;

public class PrintRowBean {

    /**
     * Package-private fields, so classes in this package can read them without the getters.
     */
    String title;
    String value;
    String unit;

    public PrintRowBean(String title, String value, String unit) {
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setUnit(String s) {
        unit = s;
    }

    public void setValue(String s) {
        value = s;
    }
}
