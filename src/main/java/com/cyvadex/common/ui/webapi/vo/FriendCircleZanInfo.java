package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 朋友圈点赞人
 */
public class FriendCircleZanInfo implements Serializable {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
