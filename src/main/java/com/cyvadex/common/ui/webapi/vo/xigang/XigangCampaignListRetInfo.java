/*
 * Combines list-level verify, classid and pic values with a list of nested CampaignListItemInfo
 * entries, each holding an id, a title, a picture, a start date, a people count and a flag. The
 * nested class is static and Serializable, and the outer class inherits its remaining fields from
 * CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表返回信息
 */
public class XigangCampaignListRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * verify and classid belong to the list as a whole, not to each entry, and both read 0 until
     * set.
     */
    private int verify;
    private int classid;
    /**
     * This pic is separate from each entry's own pic, and neither is filled from the other.
     */
    private String pic;
    private List<CampaignListItemInfo> data;

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Lazily creates an empty list, so a fresh object returns size 0, and later calls return the
     * same list.
     */
    public List<CampaignListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<CampaignListItemInfo>();
        }
        return data;
    }

    public void setData(List<CampaignListItemInfo> data) {
        this.data = data;
    }

    /**
     * 活动列表项
     */
    public static class CampaignListItemInfo implements Serializable {
        private int infoid;
        private String title;
        private String pic;
        /**
         * startdate is a raw string, and no parsing or format check is done here.
         */
        private String startdate;
        /**
         * peoplenumber is a String in list entries but an int in XigangCampaignDetailRetInfo, so
         * moving a value between them needs conversion; a non-numeric string is stored as it is.
         */
        private String peoplenumber;
        private String flag;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getPeoplenumber() {
            return peoplenumber;
        }

        public void setPeoplenumber(String peoplenumber) {
            this.peoplenumber = peoplenumber;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
