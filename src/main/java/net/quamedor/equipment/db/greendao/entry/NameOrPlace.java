package net.quamedor.equipment.db.greendao.entry;

/**
 * A saved sampling name or place (the type tells which), offered again in the selection list.
 */
public class NameOrPlace {

    private Long id;
    private String context;
    private int type;

    public NameOrPlace(Long id, String context, int type) {
        this.id = id;
        this.context = context;
        this.type = type;
    }

    public NameOrPlace() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
