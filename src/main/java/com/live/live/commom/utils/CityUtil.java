/*
 * Loads the region list from the server on request, converts it into the picker library's
 * Province, City and County objects, and caches the result in one shared instance.
 * getNewCityListFromAssets starts the request; on success it stores the tree and hands it to the
 * callback. getCityList returns the last stored tree.
 */
package com.live.live.commom.utils;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.commom.entity.AddressEntity;
import com.live.live.commom.http.imp.OkHttpClientImp;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The province-city-county tree of the address pickers. It comes from the server's region list
 * (GET_ADDRESS_INFO) and is kept once loaded.
 */
public class CityUtil {

    private static final CityUtil INSTANCE = new CityUtil();
    private ArrayList<Province> cityList;

    public static CityUtil getInstance() {
        return INSTANCE;
    }

    /** Null until a load has succeeded. */
    public ArrayList<Province> getCityList() {
        return cityList;
    }

    /** The callback gets the tree on the main thread, or null when it could not be loaded. */
    public void getNewCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        // The parsing and conversion in map run on the io thread; a failure anywhere, a parse
        // error included, reaches the error branch.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.GET_ADDRESS_INFO))
                .map(respones -> provinces(JSON.parseArray(respones.getData().getObj(), AddressEntity.class)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Only a success replaces the cache; a failed load leaves any earlier tree in
                    // place.
                    cityList = list;
                    callback.callback(list);
                }, error -> callback.callback(null));
    }

    /**
     * Copies ids and names level by level in input order; an empty region list gives an empty
     * tree.
     */
    public static ArrayList<Province> provinces(List<AddressEntity> regions) {
        ArrayList<Province> provinces = new ArrayList<>();
        for (AddressEntity region : regions) {
            Province province = new Province(region.getId(), region.getName());
            for (AddressEntity.CityListBean cityBean : region.getCityList()) {
                City city = new City(cityBean.getId(), cityBean.getName());
                for (AddressEntity.CityListBean.AreaListBean area : cityBean.getAreaList()) {
                    city.getCounties().add(new County(area.getId(), area.getName()));
                }
                province.getCities().add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }
}
