/*
 * Group lookup reply: the inherited result fields plus the group's id, name, picture, owner
 * username and the number value, each filled from the key of the same name.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 查询群组信息（username 为群主）的应答
 */
public class GetGroupInfoResponse extends CommonAsyncTaskRetInfoVO {

    private String groupid;
    private String groupname;
    private String grouppic;
    private String username;
    private int number;

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getGrouppic() {
        return grouppic;
    }

    public String getUsername() {
        return username;
    }

    public int getNumber() {
        return number;
    }
}
