/*
 * Serializable holder for one activity entry: an int id, name and date strings, a creation date, a
 * numeric verify value paired with a text form, and an int areadepartid, each read and written
 * through getters and setters with no checks.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 我的活动项
 */
public class MineHaveActivityItemInfo implements Serializable {
    private int activityid;
    private String activityname;
    /**
     * Dates are held as raw strings, and nothing here parses or checks their format.
     */
    private String activitydate;
    private String createdate;
    /**
     * Stored as an int here, while XigangCampaignDetailRetInfo keeps its verify as a String; an
     * unset value reads as 0.
     */
    private int verify;
    private String verifychinaname;
    /**
     * Kept as an int, whereas SystemNoticeListItemInfo and XigangFellowshipInfo hold areadepartid
     * as a String, so a value copied between them needs converting.
     */
    private int areadepartid;

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public String getVerifychinaname() {
        return verifychinaname;
    }

    public void setVerifychinaname(String verifychinaname) {
        this.verifychinaname = verifychinaname;
    }

    public int getAreadepartid() {
        return areadepartid;
    }

    public void setAreadepartid(int areadepartid) {
        this.areadepartid = areadepartid;
    }
}
