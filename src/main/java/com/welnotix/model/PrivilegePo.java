/*
 * A coupon or privilege record: id, title, type, value, state, validity and end time, all
 * read-only strings.
 */
package com.welnotix.model;

public class PrivilegePo {

    private String id;
    private String title;
    private String privilegetype;
    private String value;
    private String state;
    private String valid;
    /**
     * The end time stays as received text; nothing here parses it or compares it with the current
     * time.
     */
    private String endtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrivilegetype() {
        return privilegetype;
    }

    public String getValue() {
        return value;
    }

    public String getState() {
        return state;
    }

    public String getValid() {
        return valid;
    }

    public String getEndtime() {
        return endtime;
    }
}
