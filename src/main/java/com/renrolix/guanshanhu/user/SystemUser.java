/*
 * Read-only server entity for the logged-in member: id, mobile, nickname and image.
 * App.getLoginUser returns it from the stored login, or null when none is stored.
 */
package com.renrolix.guanshanhu.user;

import com.renrolix.backbone.network.BaseEntity;

/**
 * A signed-in member.
 */
public class SystemUser extends BaseEntity {
    private String id;
    private String mobile;
    private String nickname;
    private String img;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImg() {
        return img;
    }
}
