/*
 * User lookup reply: the inherited result fields plus username, real name, face image and numeric
 * groupid; groupid is 0 when the key is absent.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 按用户名查询用户的应答
 */
public class GetUserInfoByIdResponse extends CommonAsyncTaskRetInfoVO {

    private String username;
    private String realname;
    private String userface;
    private int groupid;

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
}
