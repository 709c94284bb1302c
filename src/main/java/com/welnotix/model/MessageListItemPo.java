/*
 * One entry of a message list: id, title, content, time added and status, all strings. Status is
 * the only field with a setter, so it is the only one that can change after the object is built.
 */
package com.welnotix.model;

public class MessageListItemPo {

    private String id;
    private String title;
    private String content;
    private String addtime;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
