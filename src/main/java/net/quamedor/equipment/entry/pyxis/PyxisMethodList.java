/*
 * Maps the method list response onto Gson classes: values holds a list of methods, each with a
 * name and an integer calibration flag, plus a local active flag.
 */
package net.quamedor.equipment.entry.pyxis;

import com.google.gson.annotations.SerializedName;

import net.quamedor.equipment.entry.BasePyxisData;

import java.util.List;

/**
 * 仪器方法列表（GetMEthodsListExt）
 */
public class PyxisMethodList extends BasePyxisData {

    private Values values;

    public Values getValues() {
        return values;
    }

    public static class Values {
        @SerializedName("methods")
        private List<Method> methods;

        public List<Method> getMethods() {
            return methods;
        }
    }

    public static class Method {
        @SerializedName("name")
        private String name;
        // 0 未标定
        @SerializedName("calibrated")
        private int calibrated;
        // 是否为当前激活方法，由列表页按激活方法名标出
        private boolean active;

        public String getName() {
            return name;
        }

        public int getCalibrated() {
            return calibrated;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setSelected(boolean selected) {
            this.active = selected;
        }
    }
}
