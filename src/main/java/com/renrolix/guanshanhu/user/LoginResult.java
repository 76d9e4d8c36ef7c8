package com.renrolix.guanshanhu.user;

import com.renrolix.backbone.network.BaseEntity;

/**
 * Entity that pairs a SystemUser with a token string, extending BaseEntity with plain getters and
 * setters.
 */
public class LoginResult  extends BaseEntity{
    private SystemUser systemuser;
    private String token;
    public SystemUser getSystemuser() {
        return systemuser;
    }

    public void setSystemuser(SystemUser systemuser) {
        this.systemuser = systemuser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
