/*
 * Holds the instrument's reply that names the active method. It combines the status and desc
 * fields from BasePyxisData with a values object, whose two strings are bound from the JSON keys
 * "Active_method_file" and "Active_method_int".
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 当前激活方法实体类
 */
public class ActiveMethod extends BasePyxisData {

    /**
     * Left null when the reply has no "values" key, so callers check it before reading either
     * path.
     */
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    public class Values {

        // 方法绝对路径
        @SerializedName("Active_method_file")
        private String activeMethodFile;
        // 工作目录
        @SerializedName("Active_method_int")
        private String activeMethodInt;

        public String getActiveMethodFile() {
            return activeMethodFile;
        }

        public String getActiveMethodInt() {
            return activeMethodInt;
        }

        public void setActiveMethodFile(String activeMethodFile) {
            this.activeMethodFile = activeMethodFile;
        }

        public void setActiveMethodInt(String activeMethodInt) {
            this.activeMethodInt = activeMethodInt;
        }
    }
}
