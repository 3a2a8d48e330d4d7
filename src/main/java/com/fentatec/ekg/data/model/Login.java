/*
 * A read-only pair of a token string and its User, with no setters.
 */
package com.fentatec.ekg.data.model;

public class Login {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
