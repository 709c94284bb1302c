/*
 * Carries one order record as plain mutable fields, each with a getter and a setter, and does
 * nothing beyond storing and returning values. Every field is a String, including price, guest
 * count and the time fields. Any arithmetic, comparison or date handling therefore falls to the
 * code that reads it. A field that was never set stays null.
 */
package com.welnotix.bean;

public class MeOrderPo {

    private String kitchenid;
    private String tradeplatform;
    private String tradeNo;
    private String state;
    private String userid;
    private String paytime;
    private String content;
    private String id;
    private String message;
    private String addtime;
    /**
     * price keeps whatever text it is given, with no parsing or format check. A caller that totals
     * orders must convert it and handle null or malformed text itself.
     */
    private String price;
    private String privilegeinfo;
    /**
     * guestnum is a count held as text, so reading it as a number needs a parse that fails on null
     * or non-digit input.
     */
    private String guestnum;
    private String chef;
    private String meal;
    /**
     * repasttime and type follow the same plain pattern: each getter returns exactly what the
     * matching setter last stored.
     */
    private String repasttime;
    private String type;

    public String getPrivilegeinfo() {
        return privilegeinfo;
    }

    public void setPrivilegeinfo(String privilegeinfo) {
        this.privilegeinfo = privilegeinfo;
    }

    public void setKitchenid(String kitchenid) {
        this.kitchenid = kitchenid;
    }

    public void setTradeplatform(String tradeplatform) {
        this.tradeplatform = tradeplatform;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGuestnum(String guestnum) {
        this.guestnum = guestnum;
    }

    public void setChef(String chef) {
        this.chef = chef;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public String getKitchenid() {
        return kitchenid;
    }

    public String getTradeplatform() {
        return tradeplatform;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getState() {
        return state;
    }

    public String getUserid() {
        return userid;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPrice() {
        return price;
    }

    public String getGuestnum() {
        return guestnum;
    }

    public String getChef() {
        return chef;
    }

    public String getMeal() {
        return meal;
    }

    public String getRepasttime() {
        return repasttime;
    }

    public void setRepasttime(String repasttime) {
        this.repasttime = repasttime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
