/*
 * Reply listing my groups: the inherited result fields plus a list of groups, each with an id,
 * name and picture.
 */
package com.cyvadex.rongcloud.chat.server.response;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组列表的应答
 */
public class GetGroupResponse extends CommonAsyncTaskRetInfoVO {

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
     * One group; Serializable so entries can be passed through a Bundle or Intent extra.
     */
    public static class ResultEntity implements Serializable {

        private String groupid;
        private String groupname;
        private String grouppic;

        public String getGroupid() {
            return groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getGrouppic() {
            return grouppic;
        }
    }
}
