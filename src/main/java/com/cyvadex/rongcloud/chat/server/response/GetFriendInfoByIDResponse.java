/*
 * Friend lookup reply: the inherited result fields plus one user's username, real name, face
 * image, numeric groupid and display name, each filled from the key of the same name.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 查询好友信息的应答
 */
public class GetFriendInfoByIDResponse extends CommonAsyncTaskRetInfoVO {

    private String username;
    private String realname;
    private String userface;
    private int groupid;
    private String displayname;

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getUserface() {
        return userface;
    }

    public int getGroupid() {
        return groupid;
    }

    public String getDisplayname() {
        return displayname;
    }
}
