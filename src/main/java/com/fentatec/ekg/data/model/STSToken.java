/*
 * Holds four credential strings: access key id, access key secret, security token and expiration
 * text. The empty constructor leaves all four null; the other sets them once, and with no setters
 * they stay as given.
 */
package com.fentatec.ekg.data.model;

public class STSToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public STSToken() {
    }

    public STSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
