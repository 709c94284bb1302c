/*
 * A user's display profile: numeric state, image id, family name, salutation, nickname and
 * preference, all read-only.
 */
package com.welnotix.model;

public class UserMessagePo {

    /**
     * Held as an int, as in UserInfoPo, not as a string like the state in BaseData.
     */
    private int state;
    private String imageid;
    private String familyname;
    private String salutation;
    private String nickname;
    private String preference;

    public int getState() {
        return state;
    }

    public String getImageid() {
        return imageid;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPreference() {
        return preference;
    }
}
