package net.quamedor.equipment.entry;

/** A Bluetooth client's request to delete a method: its name and its index in the client's list. */
public class DeleteMethodBean {
    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
