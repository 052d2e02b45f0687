/*
 * One selectable print item holding a name, a checked flag and an enabled flag, made Serializable
 * so it can be passed as a whole.
 */
package net.quamedor.equipment.entry;

import java.io.Serializable;

public class PrintBean implements Serializable {

    private String name;
    private boolean check;
    /**
     * New items start enabled and unchecked, because boolean fields default to false.
     */
    private boolean enable = true;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Includes all three fields for logging.
     */
    @Override
    public String toString() {
        return "PrintBean{" +
                "name='" + name + '\'' +
                ", check=" + check +
                ", enable=" + enable +
                '}';
    }
}
