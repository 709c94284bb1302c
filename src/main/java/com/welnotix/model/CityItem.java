/*
 * A city list reply: a response code and a list of entries, each an id and a city name. The list
 * uses the nested CityPo, not the top-level class of that name.
 */
package com.welnotix.model;

import java.util.List;

public class CityItem {

    private String rspCode;
    private List<CityPo> list;

    public String getRspCode() {
        return rspCode;
    }

    public List<CityPo> getList() {
        return list;
    }

    public static class CityPo {

        private String id;
        private String city;

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }
    }
}
