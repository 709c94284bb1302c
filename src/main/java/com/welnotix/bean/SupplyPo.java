/*
 * Holds one meal supply record as six string fields with plain getters and setters: id, kitchenid,
 * meal, state, supplydate and tablenum. PerSupplyPo and PerAvgSupplyBean repeat these fields,
 * though no inheritance links the three classes.
 */
package com.welnotix.bean;

public class SupplyPo { //午餐等信息实体

    private String id;
    private String kitchenid;
    private String meal;
    private String state;
    private String supplydate;
    /**
     * tablenum is text, so a caller that compares or adds it must parse it first.
     */
    private String tablenum;

    public String getTablenum() {
        return tablenum;
    }

    public void setTablenum(String tablenum) {
        this.tablenum = tablenum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKitchenid() {
        return kitchenid;
    }

    public void setKitchenid(String kitchenid) {
        this.kitchenid = kitchenid;
    }

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSupplydate() {
        return supplydate;
    }

    public void setSupplydate(String supplydate) {
        this.supplydate = supplydate;
    }
}
