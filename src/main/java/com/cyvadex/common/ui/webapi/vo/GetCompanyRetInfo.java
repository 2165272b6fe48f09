/*
 * Extends the shared reply with eight account fields (userid, groupid and tuisongflag as ints, the
 * rest as Strings), so one object carries the success flag, message and account data together.
 */
package com.cyvadex.common.ui.webapi.vo;

/**
 * 企业账号信息返回
 */
public class GetCompanyRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * Nothing here ties these fields to isSucc: a reply whose setters never ran reads userid 0 and
     * username null, so check isSucc before trusting them.
     */
    private int userid;
    private String username;
    private String realname;
    private String userface;
    private int groupid;
    private String mobile;
    private String companyname;
    /**
     * A plain int; no allowed values are defined here and any int is stored.
     */
    private int tuisongflag;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getTuisongflag() {
        return tuisongflag;
    }

    public void setTuisongflag(int tuisongflag) {
        this.tuisongflag = tuisongflag;
    }
}
