// Stand-in for AndroidPicker's Province (cn.qqtheme.framework), which is not served.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class Province extends Area {
    private final ArrayList<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
