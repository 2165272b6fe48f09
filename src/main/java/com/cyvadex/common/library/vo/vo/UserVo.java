/*
 * Mutable, serializable bean for one user's profile. It holds identity fields (userid, username,
 * realname, userface, groupid), contact and personal details, two separate token strings and three
 * int flags. Every field has a plain getter and setter with no checks, so null strings and any int
 * values pass through unchanged. The row key itself lives in the inherited id.
 */
package com.cyvadex.common.library.vo.vo;

import com.cyvadex.common.library.vo.vo.base.AbstractVO;

/**
 * The logged-in user, kept in the local database (table UserVo) keyed by userid.
 * isuser 0 is a company account; tuisongflag 1 means push messages are on.
 */
public class UserVo extends AbstractVO {

    /**
     * Kept fixed so stored serialized copies stay readable after compatible changes; change it
     * only when old copies must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private int userid;
    private String username;
    private String realname;
    private String userface;
    private int groupid;
    private String depart;
    private String mobile;
    /**
     * tokenstring and token are independent fields; setting one never fills the other, so each
     * must be set on its own.
     */
    private String tokenstring;
    private String token;
    /**
     * Free text rather than a code; nothing here limits the values it may hold.
     */
    private String sex;
    /**
     * Kept as a string; this class parses and checks no date format.
     */
    private String birthday;
    private String danwei;
    private String zhiwu;
    private String dangpai;
    /**
     * An int, not a boolean; any value other than the documented 1 is stored as given.
     */
    private int tuisongflag;
    /**
     * No range check, so values other than 0 are stored as given, and the class does not interpret
     * them.
     */
    private int isuser;
    /**
     * An int with no range check; the setter stores whatever it receives.
     */
    private int companyclass;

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

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTokenstring() {
        return tokenstring;
    }

    public void setTokenstring(String tokenstring) {
        this.tokenstring = tokenstring;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getDangpai() {
        return dangpai;
    }

    public void setDangpai(String dangpai) {
        this.dangpai = dangpai;
    }

    public int getTuisongflag() {
        return tuisongflag;
    }

    public void setTuisongflag(int tuisongflag) {
        this.tuisongflag = tuisongflag;
    }

    public int getIsuser() {
        return isuser;
    }

    public void setIsuser(int isuser) {
        this.isuser = isuser;
    }

    public int getCompanyclass() {
        return companyclass;
    }

    public void setCompanyclass(int companyclass) {
        this.companyclass = companyclass;
    }
}
