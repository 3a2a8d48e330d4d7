/*
 * Holds a user's id, phone, avatar and token; token is the only field with a setter, so it alone
 * can be replaced after loading.
 */
package com.fentatec.ekg.data.model;

public class User {
    private String id;
    private String phone;
    private String avatar;
    private String token;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
