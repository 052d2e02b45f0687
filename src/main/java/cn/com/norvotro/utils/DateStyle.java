package cn.com.norvotro.utils;

/**
 * Date patterns for DateUtil and DateUtils. ZERO and 24 give the first and last minute of the day in
 * the YYYY_MM_DD_HH_MM layout.
 */
public enum DateStyle {
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD_HH_MM_SS_EN("yyyy/MM/dd HH:mm:ss"),
    YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR("yyyyMMddHHmmss"),
    DD_MM_YYYY_HH_MM_SS("dd/MM/yyyy HH:mm:ss"),
    HH_MM_SS("HH:mm:ss"),
    YYYY_MM_DD_HH_MM_ZERO("yyyy-MM-dd '00:00'"),
    YYYY_MM_DD_HH_MM_24("yyyy-MM-dd '23:59'");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
