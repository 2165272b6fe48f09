/*
 * Group member reply: the inherited result fields plus a list of members, each with a username,
 * real name, face image and integer level.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表的应答
 */
public class GetGroupMemberResponse extends CommonAsyncTaskRetInfoVO {

    private List<ResultEntity> data;

    /**
     * Never returns null. An absent data key yields a new empty list, which is stored, so later
     * calls return that same list.
     */
    public List<ResultEntity> getData() {
        if (data == null) {
            data = new ArrayList<ResultEntity>();
        }
        return data;
    }

    /**
     * One member; level is 0 when the key is missing, because the field is a primitive int.
     */
    public static class ResultEntity implements Serializable {

        private String username;
        private String realname;
        private String userface;
        private int level;

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getUserface() {
            return userface;
        }

        public int getLevel() {
            return level;
        }
    }
}
