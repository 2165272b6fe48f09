/*
 * Holds one campaign's detail: its id, title, picture, hits, sponsor, its creation, start and end
 * date strings, address, content, a people count, verify and flag strings, and a list of nested
 * CampaignPersonalListItemInfo entries that each hold a name and a face image. The nested class is
 * static and Serializable, so entries can be built without an outer instance. Fields are plain
 * getters and setters, and only getData replaces null with an empty list.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情返回信息
 */
public class XigangCampaignDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private int infoid;
    private String title;
    private String pic;
    private int hits;
    private String sponsor;
    private String createdate;
    /**
     * startdate and enddate are raw strings with no ordering check between them.
     */
    private String startdate;
    private String enddate;
    private String address;
    private String content;
    /**
     * peoplenumber is an int here but a String in XigangCampaignListRetInfo.CampaignListItemInfo,
     * and it is not derived from the size of data.
     */
    private int peoplenumber;
    /**
     * verify is a String here, while XigangCampaignListRetInfo and MineHaveActivityItemInfo hold
     * verify as an int.
     */
    private String verify;
    /**
     * flag is kept as an unrestricted string, and nothing here limits its values.
     */
    private String flag;
    private List<CampaignPersonalListItemInfo> data;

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

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPeoplenumber() {
        return peoplenumber;
    }

    public void setPeoplenumber(int peoplenumber) {
        this.peoplenumber = peoplenumber;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list, first creating and keeping an empty ArrayList if none was set, so
     * the result is never null.
     */
    public List<CampaignPersonalListItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<CampaignPersonalListItemInfo>();
        }
        return data;
    }

    public void setData(List<CampaignPersonalListItemInfo> data) {
        this.data = data;
    }

    /**
     * 已报名人员
     */
    public static class CampaignPersonalListItemInfo implements Serializable {
        /**
         * Each entry holds only a name and a face image string, and both are null until set.
         */
        private String realname;
        private String userface;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }
    }
}
