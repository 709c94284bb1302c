/*
 * A per-person pricing tier: id, title, minimum and maximum numbers, price, statement,
 * introduction and state, all strings with getters only.
 */
package com.welnotix.model;

public class PerAvgPo {

    private String id;
    private String title;
    /**
     * Both bounds are strings, so compare them only after parsing: as text "10" sorts before "9".
     */
    private String maxnum;
    private String minnum;
    private String price;
    private String statement;
    private String introduction;
    private String state;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMaxnum() {
        return maxnum;
    }

    public String getMinnum() {
        return minnum;
    }

    public String getPrice() {
        return price;
    }

    public String getStatement() {
        return statement;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getState() {
        return state;
    }
}
