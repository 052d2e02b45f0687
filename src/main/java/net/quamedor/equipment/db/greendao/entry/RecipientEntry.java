/*
 * Holds one saved address as a plain mutable pair of id and email, with a no-argument constructor
 * for creating empty instances.
 */
package net.quamedor.equipment.db.greendao.entry;

/**
 * A saved e-mail recipient, offered again when sending exported files.
 */
public class RecipientEntry {

    private Long id;
    private String email;

    public RecipientEntry(Long id, String email) {
        this.id = id;
        this.email = email;
    }

    public RecipientEntry() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
