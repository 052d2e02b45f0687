/*
 * Gson target for the instrument's clock. values holds six int fields read from the JSON keys Year
 * through Second. The fields are primitive, so a missing key reads as 0; for example, a reply
 * without Month gives month 0, outside 1–12.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 仪器时间（GetPBDateTime），年为公历年，月为 1-12
 */
public class DeviceTime extends BasePyxisData {

    /**
     * This stays null when the reply has no values object, so callers must check it before reading
     * the time parts.
     */
    private Values values;

    public Values getValues() {
        return values;
    }

    public static class Values {
        @SerializedName("Year")
        private int year;
        @SerializedName("Month")
        private int month;
        @SerializedName("Day")
        private int day;
        @SerializedName("Hour")
        private int hour;
        @SerializedName("Minute")
        private int minute;
        @SerializedName("Second")
        private int second;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getSecond() {
            return second;
        }
    }
}
