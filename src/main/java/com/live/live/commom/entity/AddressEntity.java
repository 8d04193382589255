/*
 * Three-level region tree: a province holds city entries, each city holds area entries, and every
 * level carries a string id and a name. All three classes are Serializable, so a whole province
 * with its nested lists can travel in an Intent or Bundle, provided the list objects themselves
 * are serializable.
 */
package com.live.live.commom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the region tree, with its cities and their areas; each has an id and a name.
 */
public class AddressEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Null until set. The getter returns this same list, so changes made through it change this
     * object.
     */
    private List<CityListBean> cityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityListBean implements Serializable {
        private String id;
        private String name;
        /**
         * Null when no areas were set, so callers iterating it need a null check.
         */
        private List<AreaListBean> areaList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaListBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<AreaListBean> areaList) {
            this.areaList = areaList;
        }

        public static class AreaListBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
