// Stand-in for CityPickerView (lljjcoder): a city with its districts.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private final String name;
    private final List<DistrictBean> cityList;

    public CityBean(String name, List<DistrictBean> districts) {
        this.name = name;
        this.cityList = districts;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
