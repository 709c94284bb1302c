/*
 * A read-only meal record: id, title, introduction, time and statement, all strings, so any
 * parsing of the time is left to whoever reads it.
 */
package com.welnotix.model;

public class MealPo {

    private String id;
    private String title;
    private String introduction;
    private String time;
    private String statement;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTime() {
        return time;
    }

    public String getStatement() {
        return statement;
    }
}
