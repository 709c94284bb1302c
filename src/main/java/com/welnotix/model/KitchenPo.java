/*
 * A kitchen record with read-only string fields: image ids for the kitchen and the chef, the
 * chef's name, title, speciality, address, location, status, honours, open meals and skills, plus
 * a float width-to-height ratio.
 */
package com.welnotix.model;

public class KitchenPo {

    private String id;
    private String imageid;
    private String speciality;
    private String title;
    private String chefname;
    private String address;
    private String status;
    private String location;
    private String chefimageid;
    private String honour;
    private String openmeals;
    private String skills;
    /**
     * Has no setter, so only code that fills fields directly can give it a value; otherwise it
     * reads 0, and any height worked out by dividing by it must allow for that.
     */
    private float widthHeightRatio;

    public String getId() {
        return id;
    }

    public String getImageid() {
        return imageid;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getTitle() {
        return title;
    }

    public String getChefname() {
        return chefname;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getLocation() {
        return location;
    }

    public String getChefimageid() {
        return chefimageid;
    }

    public String getHonour() {
        return honour;
    }

    public String getOpenmeals() {
        return openmeals;
    }

    public String getSkills() {
        return skills;
    }

    public float getWidthHeightRatio() {
        return widthHeightRatio;
    }
}
