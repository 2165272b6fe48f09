/*
 * Holds one membership application as sixteen String fields, running from username and
 * areadepartid through personal, contact and work details to three further strings, each with a
 * plain getter and setter. Unlike RegisterCompanyInfo and the item classes, this class does not
 * implement Serializable. No field has a default value, so each unset value reads null.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

/**
 * 申请入会提交的会员信息
 */
public class XigangFellowshipInfo {
    private String username;
    /**
     * areadepartid is a String here, while MineHaveActivityItemInfo stores it as an int.
     */
    private String areadepartid;
    private String realname;
    private String sex;
    private String nation;
    private String educational;
    /**
     * birthday is a raw string, and no date format is checked.
     */
    private String birthday;
    private String dangpai;
    /**
     * mobile, email and cardid are accepted as given, with no format validation.
     */
    private String mobile;
    private String email;
    private String cardid;
    private String danwei;
    private String zhiwu;
    /**
     * qingkuang, joinqk and learnqk are unchecked strings, and no length limit is imposed here.
     */
    private String qingkuang;
    private String joinqk;
    private String learnqk;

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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDangpai() {
        return dangpai;
    }

    public void setDangpai(String dangpai) {
        this.dangpai = dangpai;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }

    public String getQingkuang() {
        return qingkuang;
    }

    public void setQingkuang(String qingkuang) {
        this.qingkuang = qingkuang;
    }

    public String getJoinqk() {
        return joinqk;
    }

    public void setJoinqk(String joinqk) {
        this.joinqk = joinqk;
    }

    public String getLearnqk() {
        return learnqk;
    }

    public void setLearnqk(String learnqk) {
        this.learnqk = learnqk;
    }
}
