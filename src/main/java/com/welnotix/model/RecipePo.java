/*
 * A dish in a recipe list: image id, title, price and count, all read-only strings, so any price
 * arithmetic needs parsing first.
 */
package com.welnotix.model;

public class RecipePo {

    private String imageid;
    private String title;
    private String price;
    private String counts;

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCounts() {
        return counts;
    }
}
