// Stand-in for AndroidPicker's City (cn.qqtheme.framework), which is not served.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class City extends Area {
    private final ArrayList<County> counties = new ArrayList<>();

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public ArrayList<County> getCounties() {
        return counties;
    }
}
