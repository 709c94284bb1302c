/*
 * Holds the common reply fields of a server response (state, message, session and uri); only the
 * message can be changed after the object is built.
 */
package com.welnotix.model;

public class BaseData {

    private String state;
    private String message;
    private String session;
    private String uri;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getSession() {
        return session;
    }

    public String getUri() {
        return uri;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
