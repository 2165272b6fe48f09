/*
 * Returns a list of fellowship items from an asynchronous web API call. Each item holds eight
 * String fields: userface, realname, danwei, zhiwu, huineizhiwu, username, mobile and
 * areadepartid. The outer class only adds the list to the CommonAsyncTaskRetInfoVO base, and its
 * getter never returns a null list.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XigangFellowshipListRetInfo extends CommonAsyncTaskRetInfoVO {
    private List<FellowshipListItemInfo> data;

    /**
     * Replaces a null field with a new ArrayList and keeps it, so the result is never null and
     * items added to it stay in this object.
     */
    public List<FellowshipListItemInfo> getData() {
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<FellowshipListItemInfo> data) {
        this.data = data;
    }


    /**
     * Shares several field names with XigangFellowshipDetailRetInfo, but it has no flag fields and
     * no infoid, and it adds areadepartid; every field is a String left null until set.
     */
    public static class FellowshipListItemInfo implements Serializable {
        private String userface;
        private String realname;
        private String danwei;
        private String zhiwu;
        private String huineizhiwu;
        private String username;
        private String mobile;
        /**
         * areadepartid is a String here, matching the areadepartid in the area-depart and
         * department list items, which are also Strings.
         */
        private String areadepartid;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAreadepartid() {
            return areadepartid;
        }

        public void setAreadepartid(String areadepartid) {
            this.areadepartid = areadepartid;
        }

        public String getZhiwu() {
            return zhiwu;
        }

        public void setZhiwu(String zhiwu) {
            this.zhiwu = zhiwu;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHuineizhiwu() {
            return huineizhiwu;
        }

        public void setHuineizhiwu(String huineizhiwu) {
            this.huineizhiwu = huineizhiwu;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public String getDanwei() {
            return danwei;
        }

        public void setDanwei(String danwei) {
            this.danwei = danwei;
        }
    }
}
