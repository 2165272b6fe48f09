/*
 * Reply to creating a group: the inherited result fields plus the new group's id, read from the
 * groupid key.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 创建群组的应答
 */
public class CreateGroupResponse extends CommonAsyncTaskRetInfoVO {

    private String groupid;

    public String getGroupid() {
        return groupid;
    }
}
