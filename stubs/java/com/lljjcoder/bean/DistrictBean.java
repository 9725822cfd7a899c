// Stand-in for CityPickerView (lljjcoder): a district, as the picker hands it to the app.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
