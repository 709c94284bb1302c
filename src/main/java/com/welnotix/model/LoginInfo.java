/*
 * A phone number and a code, both plain strings with a getter and a setter each.
 */
package com.welnotix.model;

public class LoginInfo {

    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
