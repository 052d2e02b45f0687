/*
 * Holds one user as plain mutable fields: a nullable id, the name, the password as given to the
 * setter, and the delete flag. getDelete, not isDelete, is the boolean accessor.
 */
package net.quamedor.equipment.db.greendao.entry;

/**
 * A user of the app. The password is stored encoded; a deleted user keeps its row with delete set.
 */
public class UserData {

    private Long id;
    private String userName;
    private String password;
    /**
     * Defaults to false on the no-argument constructor, so a fresh user counts as not deleted.
     */
    private boolean delete;

    public UserData(Long id, String userName, String password, boolean delete) {
        this.id = id;
        this.userName = userName;
        this.password = password;
        this.delete = delete;
    }

    public UserData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

}
