// Stand-in for AndroidPicker's Area (cn.qqtheme.framework), which is not served: an id and a name.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private final String areaId;
    private final String areaName;

    Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
