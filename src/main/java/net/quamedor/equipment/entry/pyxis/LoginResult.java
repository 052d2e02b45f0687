package net.quamedor.equipment.entry.pyxis;

import net.quamedor.equipment.entry.BasePyxisData;

import q2.a_2;
import q2.c_2;

public class LoginResult extends BasePyxisData {
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * A non-static inner class: every Values instance holds a reference to an enclosing
     * LoginResult and can only be created through one.
     */
    public class Values{
        @a_2
        @c_2("desc")
        private String desc;

        @a_2
        @c_2("level")
        private Integer level;

        @a_2
        @c_2("status")
        private String status;

        /**
         * The token is a boxed Integer, not a string, and stays null when unset.
         */
        @a_2
        @c_2("token")
        private Integer token;

        @a_2
        @c_2("user")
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
