// Stand-in for the city picker library's com.lljjcoder.citywheel.CustomConfig (citypickerview, not
// served here): the data, wheel wrapping, text sizes (sp) and title-bar colours ("RRGGBB") of a
// CustomCityPicker.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

public class CustomConfig {
    /**
     * The builder's fields are read live, so builder calls after build() still change this config;
     * the library copies them when building.
     */
    private final Builder b;

    private CustomConfig(Builder builder) {
        b = builder;
    }

    public List<CustomCityData> getCityDataList() { return b.cityData; }
    public boolean isProvinceCyclic() { return b.provinceCyclic; }
    public boolean isCityCyclic() { return b.cityCyclic; }
    public boolean isDistrictCyclic() { return b.districtCyclic; }
    public int getCancelTextSize() { return b.cancelTextSize; }
    public int getConfirmTextSize() { return b.confirmTextSize; }
    public int getTitleTextSize() { return b.titleTextSize; }
    public String getTitleBackgroundColorStr() { return b.titleBackgroundColor; }
    public String getTitleTextColorStr() { return b.titleTextColor; }
    public String getCancelTextColorStr() { return b.cancelTextColor; }
    public String getConfirmTextColorStr() { return b.confirmTextColor; }

    public static class Builder {
        private List<CustomCityData> cityData = new ArrayList<>();
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int cancelTextSize = 16;
        private int confirmTextSize = 16;
        private int titleTextSize = 18;
        /**
         * Colours here are hex digits without '#', which CustomCityPicker adds; the library takes
         * strings starting with '#'.
         */
        private String titleBackgroundColor = "E9E9E9";
        private String titleTextColor = "585858";
        private String cancelTextColor = "000000";
        private String confirmTextColor = "0000FF";

        public Builder setCityData(List<CustomCityData> data) { cityData = data; return this; }
        public Builder provinceCyclic(boolean cyclic) { provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { districtCyclic = cyclic; return this; }
        public Builder cancelTextSize(int size) { cancelTextSize = size; return this; }
        public Builder confirmTextSize(int size) { confirmTextSize = size; return this; }
        public Builder titleTextSize(int size) { titleTextSize = size; return this; }
        public Builder titleBackgroundColor(String color) { titleBackgroundColor = color; return this; }
        public Builder titleTextColor(String color) { titleTextColor = color; return this; }
        public Builder cancelTextColor(String color) { cancelTextColor = color; return this; }
        public Builder confirTextColor(String color) { confirmTextColor = color; return this; }

        public CustomConfig build() {
            return new CustomConfig(this);
        }
    }
}
