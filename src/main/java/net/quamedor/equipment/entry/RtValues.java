/*
 * Gson target for the instrument's real-time status. Several getters read the same field:
 * getStatus, getState and getRunState return status; getColumnTemp and getTemperature return the
 * column temperature; getTempbox and getModuleTemp return the box temperature; getPidsignal and
 * getPidSignal return the PID signal. Boxed fields stay null when the JSON omits them. The Float
 * getters pass that null on, while the PID signal and elapsed time fall back to 0.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 仪器实时状态（GetRtValues）：运行状态、温度、流量、PID 信号
 */
public class RtValues extends BasePyxisData {

    private Values values;

    public Values getValues() {
        return values;
    }

    public static class Values {
        // 运行状态 eReady / eRunning
        @SerializedName("Status")
        private String status;
        // 色谱柱温度
        @SerializedName("ColumnTemp")
        private Float columnTemp;
        // 预浓缩温度
        @SerializedName("PreconcTemp")
        private Float preconcTemp;
        // 模块（箱体）温度
        @SerializedName("Tempbox")
        private Float tempbox;
        @SerializedName("VolPrec")
        private Float volPrec;
        @SerializedName("FlwPrec")
        private Float flwPrec;
        // PID 信号（V）
        @SerializedName("Pidsignal")
        private Float pidsignal;
        // 本次测量已用时间（ms）
        @SerializedName("ElapsMeasureTime")
        private Long elapsMeasureTime;

        public String getStatus() {
            return status;
        }

        public String getState() {
            return status;
        }

        public String getRunState() {
            return status;
        }

        public Float getColumnTemp() {
            return columnTemp;
        }

        /**
         * This is the column temperature, not the box temperature.
         */
        public Float getTemperature() {
            return columnTemp;
        }

        public Float getPreconcTemp() {
            return preconcTemp;
        }

        public Float getTempbox() {
            return tempbox;
        }

        public Float getModuleTemp() {
            return tempbox;
        }

        public Float getVolPrec() {
            return volPrec;
        }

        public Float getFlwPrec() {
            return flwPrec;
        }

        /**
         * Unboxing a null Float would throw, so a missing signal returns 0f. A missing value
         * therefore looks the same as 0 V.
         */
        public float getPidsignal() {
            return pidsignal == null ? 0f : pidsignal;
        }

        public float getPidSignal() {
            return getPidsignal();
        }

        /**
         * A missing elapsed time reads as 0 ms instead of throwing on unboxing.
         */
        public long getElapsMeasureTime() {
            return elapsMeasureTime == null ? 0L : elapsMeasureTime;
        }
    }
}
