/*
 * Splits a province list into three index-aligned levels: options1Items holds the provinces, and
 * row i of options2Items and options3Items holds province i's cities and their area lists.
 * pareseData fills all three, and the getters return those same lists.
 */
package com.live.live.commom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressDataEntity implements Serializable {

    private ArrayList<AddressEntity> options1Items = new ArrayList<>();

    private ArrayList<ArrayList<AddressEntity.CityListBean>> options2Items = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<AddressEntity.CityListBean.AreaListBean>>> options3Items = new ArrayList<>();

    public void pareseData(List<AddressEntity> list){
        // The argument must be an ArrayList, or the cast throws ClassCastException. It is kept by
        // reference, and rows are appended to the existing levels, so the levels line up with it
        // only when they start empty.
        options1Items = (ArrayList<AddressEntity>) list;
        for (int i = 0; i < list.size(); i++) {//遍历省份
            ArrayList<AddressEntity.CityListBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AddressEntity.CityListBean.AreaListBean>> Province_AreaList = new ArrayList<>();

            // For a province with city A (3 areas) and city B (no areas), this gives the city row
            // [A, B] and the area row [[3 areas], []].
            for (int c = 0; c < list.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                    CityList.add(list.get(i).getCityList().get(c));//添加城市
                    ArrayList<AddressEntity.CityListBean.AreaListBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                    City_AreaList.addAll(list.get(i).getCityList().get(c).getAreaList());

                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            options2Items.add(CityList);

            options3Items.add(Province_AreaList);
        }

        // A province with no cities gets one blank CityListBean, so no city row stays empty.
        for (int i = 0; i < options2Items.size(); i++) {
            ArrayList<AddressEntity.CityListBean> cityList = options2Items.get(i);
            if (cityList == null || cityList.size()==0){
                cityList.add(new AddressEntity.CityListBean());
            }
        }

        // This pads only provinces with no cities, giving them [[blank AreaListBean]]. An empty
        // area list of a real city, like B above, stays empty.
        for (int i = 0; i < options3Items.size(); i++) {
            ArrayList<ArrayList<AddressEntity.CityListBean.AreaListBean>> areaList = options3Items.get(i);
            if (areaList.size()==0) {
                ArrayList<AddressEntity.CityListBean.AreaListBean> blankAreas = new ArrayList<>();
                blankAreas.add(new AddressEntity.CityListBean.AreaListBean());
                areaList.add(blankAreas);
            }
        }
    }

    public ArrayList<AddressEntity> getOptions1Items() {
        return options1Items;
    }

    public ArrayList<ArrayList<AddressEntity.CityListBean>> getOptions2Items() {
        return options2Items;
    }

    public ArrayList<ArrayList<ArrayList<AddressEntity.CityListBean.AreaListBean>>> getOptions3Items() {
        return options3Items;
    }
}
