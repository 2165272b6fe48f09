/*
 * Reply listing friend invitations: the inherited result fields plus a list of entries, each with
 * an id, the other user's name fields and face image, a status code and the add date.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请列表（status：0 待处理，1 已同意，2 已拒绝）的应答
 */
public class UserRelationshipResponse extends CommonAsyncTaskRetInfoVO {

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
     * One invitation; status is 0 when the key is missing, which reads the same as pending.
     */
    public static class ResultEntity implements Serializable {

        private int id;
        private String username;
        private String realname;
        private String userface;
        private int status;
        /**
         * Kept as the raw string the server sends; no date parsing happens here.
         */
        private String adddate;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getUserface() {
            return userface;
        }

        public int getStatus() {
            return status;
        }

        public String getAdddate() {
            return adddate;
        }
    }
}
