// Stand-in for CityPickerView (lljjcoder): how the city picker looks and which place it starts on.
package com.lljjcoder.citywheel;

public class CityConfig {

    /**
     * Only PRO_CITY_DIS exists in this stub, unlike lljjcoder's CityConfig, whose WheelType also
     * has PRO and PRO_CITY for a picker of one or two wheels.
     */
    public enum WheelType {
        /** province, city and district wheels */
        PRO_CITY_DIS
    }

    public String title = "";
    public int titleTextSize = 18;
    public String titleTextColor = "#585858";
    public String titleBackgroundColor = "#ffffff";
    public String confirmText = "确定";
    public String confirmTextColor = "#333333";
    public int confirmTextSize = 14;
    public String cancelText = "取消";
    public String cancelTextColor = "#333333";
    public int cancelTextSize = 14;
    public String defaultProvince = "";
    public String defaultCity = "";
    public String defaultDistrict = "";
    public boolean provinceCyclic = true;
    public boolean cityCyclic = true;
    public boolean districtCyclic = true;
    public boolean drawShadows = true;
    public String lineColor = "#C7C7C7";
    public int lineHeight = 1;
    public boolean showGAT = false;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        public Builder province(String province) {
            config.defaultProvince = province;
            return this;
        }

        public Builder city(String city) {
            config.defaultCity = city;
            return this;
        }

        public Builder district(String district) {
            config.defaultDistrict = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        /** Whether the wheels fade out towards their top and bottom. */
        public Builder drawShadows(boolean draw) {
            config.drawShadows = draw;
            return this;
        }

        public Builder setLineColor(String color) {
            config.lineColor = color;
            return this;
        }

        public Builder setLineHeigh(int height) {
            config.lineHeight = height;
            return this;
        }

        /** Whether Hong Kong, Macau and Taiwan are listed. */
        public Builder setShowGAT(boolean show) {
            config.showGAT = show;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
