/*
 * A user's profile: a numeric state plus image id, sex, family name, age, occupation and
 * preference as strings. Only the image id, sex and family name have setters, so those three are
 * the only fields that can be edited in place.
 */
package com.welnotix.model;

public class UserInfoPo {

    /**
     * An int, unlike the string state in BaseData and PerAvgPo, so it reads 0 when nothing fills
     * it and needs a numeric rather than a text comparison.
     */
    private int state;
    private String imageid;
    private String sex;
    private String familyname;
    private String age;
    private String occupation;
    private String preference;

    public int getState() {
        return state;
    }

    public String getImageid() {
        return imageid;
    }

    public String getSex() {
        return sex;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getAge() {
        return age;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPreference() {
        return preference;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }
}
