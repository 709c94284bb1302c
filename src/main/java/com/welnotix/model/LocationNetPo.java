/*
 * An address split into location, province, city, area and street. All five can be set, but only
 * the city can be read back, so the other four never leave the object through this class.
 */
package com.welnotix.model;

public class LocationNetPo {

    private String location;
    private String province;
    private String city;
    private String area;
    private String street;

    public String getCity() {
        return city;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
