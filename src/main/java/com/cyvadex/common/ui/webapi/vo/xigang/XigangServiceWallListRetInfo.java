/*
 * Wraps the service wall list reply: a lazily created list of items plus the inherited success
 * flag and message. Each item keeps only the int id, title, domain and creator name. The id is
 * what a caller would pass on to request the matching detail.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务墙列表返回信息
 */
public class XigangServiceWallListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<ServiceWallListItemInfo> data;

    /**
     * Always returns a list: if none has been set, an empty ArrayList is created, stored and
     * returned, so repeated calls give the same instance.
     */
    public List<ServiceWallListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<ServiceWallListItemInfo>();
        }
        return data;
    }

    /**
     * The given list is kept by reference, not copied, and null is turned back into an empty list
     * on the next getData.
     */
    public void setData(List<ServiceWallListItemInfo> data) {
        this.data = data;
    }

    /**
     * 服务墙列表项
     */
    public static class ServiceWallListItemInfo implements Serializable {
        /**
         * Item ids are ints and read as 0 when the reply omits them.
         */
        private int infoid;
        private String title;
        private String domain;
        private String createname;

        public int getInfoid() {
            return infoid;
        }

        public void setInfoid(int infoid) {
            this.infoid = infoid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }
    }
}
