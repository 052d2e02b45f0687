/*
 * Models a login reply as a BasePyxisData subtype whose values object carries the description,
 * level, status, token and user fields. Gson maps each field to the key named in its annotation.
 */
package net.quamedor.equipment.entry.pyxis;

import net.quamedor.equipment.entry.BasePyxisData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResult extends BasePyxisData {
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * A non-static inner class, so each Values instance is tied to an enclosing LoginResult
     * instance.
     */
    public class Values{
        @Expose
        @SerializedName("desc")
        private String desc;

        @Expose
        @SerializedName("level")
        private Integer level;

        @Expose
        @SerializedName("status")
        private String status;

        /**
         * A boxed Integer like level, so an absent key yields null rather than 0.
         */
        @Expose
        @SerializedName("token")
        private Integer token;

        @Expose
        @SerializedName("user")
        private String user;

        public String getDesc() {
            return desc;
        }

        public Integer getLevel() {
            return level;
        }

        public String getStatus() {
            return status;
        }

        public Integer getToken() {
            return token;
        }

        public String getUser() {
            return user;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setToken(Integer token) {
            this.token = token;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }

}
