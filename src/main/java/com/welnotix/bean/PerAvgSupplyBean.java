/*
 * Groups one supply record's scalar fields with two nested lists, one of MealPo items and one of
 * PerAvgPo items, plus a Boolean flag and a statement text. It shares id, kitchenid, meal, state,
 * supplydate and tablenum with SupplyPo and PerSupplyPo. It adds the lists, and like those classes
 * it only stores and returns values.
 */
package com.welnotix.bean;

import com.welnotix.model.MealPo;
import com.welnotix.model.PerAvgPo;

import java.util.List;

public class PerAvgSupplyBean {

    private String id;
    private String kitchenid;
    private String meal;
    private String supplydate;
    private String tablenum;
    private String title;
    private String issharetable;
    private String state;
    /**
     * This is the Boolean wrapper, so it is null until set. Assigning getFlag() to a boolean, or
     * testing it directly in a condition, throws NullPointerException in that case.
     */
    private Boolean flag;
    private List<MealPo> mealList;
    private List<PerAvgPo> perCapitaList;
    private String statement;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssharetable() {
        return issharetable;
    }

    public void setIssharetable(String issharetable) {
        this.issharetable = issharetable;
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

    public List<MealPo> getMealList() {
        return mealList;
    }

    /**
     * The setter keeps the given list reference and the getter hands the same reference back.
     * Changes made through either side therefore show up in this bean. Both lists are null until
     * set.
     */
    public void setMealList(List<MealPo> mealList) {
        this.mealList = mealList;
    }

    public List<PerAvgPo> getPerCapitaList() {
        return perCapitaList;
    }

    public void setPerCapitaList(List<PerAvgPo> perCapitaList) {
        this.perCapitaList = perCapitaList;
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

    public String getTablenum() {
        return tablenum;
    }

    public void setTablenum(String tablenum) {
        this.tablenum = tablenum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
