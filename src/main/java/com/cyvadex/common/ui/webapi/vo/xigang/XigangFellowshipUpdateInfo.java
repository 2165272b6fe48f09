/*
 * Carries the fields for updating a fellowship record, all as Strings. It implements Serializable
 * directly, while every other class in this package extends CommonAsyncTaskRetInfoVO. It has the
 * same text fields as XigangFellowshipDetailRetInfo, uses areadepartid where the detail class has
 * infoid, and holds each flag as a String instead of an int. Each field is null until set, and
 * nothing here checks or converts values, so the caller does any conversion between the two forms.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import java.io.Serializable;

public class XigangFellowshipUpdateInfo  implements Serializable {
    /**
     * areadepartid takes the place of the int infoid in the detail result; it is a String, as in
     * the list item types.
     */
    private String areadepartid;
    private String realname;
    private String userface;
    private String danwei;
    private String zhiwu;
    private String mobile;
    /**
     * Flags are Strings here, so an unset flag is null rather than the 0 that an int flag in
     * XigangFellowshipDetailRetInfo would read; copying a detail flag in with String.valueOf turns
     * 0 into "0", not null.
     */
    private String mobileflag;
    private String sex;
    private String sexflag;
    private String nation;
    private String nationflag;
    private String huineizhiwu;
    private String shehuizhiwu;
    private String shehuizhiwuflag;
    private String educational;
    private String educationalflag;
    private String zyzc;
    private String zyzcflag;
    private String dangpai;
    private String dangpaiflag;
    /**
     * birthday and its flag are plain Strings with no format check, as in the detail result.
     */
    private String birthday;
    private String birthdayflag;
    private String username;
    /**
     * Accessors follow a different order than the fields; each getter returns the stored value as
     * is and each setter overwrites it, with no validation, trimming or null handling.
     */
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

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileflag() {
        return mobileflag;
    }

    /**
     * Any String is accepted, including null or text that is not a number; parsing it back with
     * Integer.parseInt would throw NumberFormatException for null or "abc".
     */
    public void setMobileflag(String mobileflag) {
        this.mobileflag = mobileflag;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexflag() {
        return sexflag;
    }

    public void setSexflag(String sexflag) {
        this.sexflag = sexflag;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationflag() {
        return nationflag;
    }

    public void setNationflag(String nationflag) {
        this.nationflag = nationflag;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayflag() {
        return birthdayflag;
    }

    public void setBirthdayflag(String birthdayflag) {
        this.birthdayflag = birthdayflag;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    public String getEducationalflag() {
        return educationalflag;
    }

    public void setEducationalflag(String educationalflag) {
        this.educationalflag = educationalflag;
    }

    public String getZyzc() {
        return zyzc;
    }

    public void setZyzc(String zyzc) {
        this.zyzc = zyzc;
    }

    public String getZyzcflag() {
        return zyzcflag;
    }

    public void setZyzcflag(String zyzcflag) {
        this.zyzcflag = zyzcflag;
    }

    public String getDangpai() {
        return dangpai;
    }

    public void setDangpai(String dangpai) {
        this.dangpai = dangpai;
    }

    public String getDangpaiflag() {
        return dangpaiflag;
    }

    public void setDangpaiflag(String dangpaiflag) {
        this.dangpaiflag = dangpaiflag;
    }

    public String getHuineizhiwu() {
        return huineizhiwu;
    }

    public void setHuineizhiwu(String huineizhiwu) {
        this.huineizhiwu = huineizhiwu;
    }

    public String getShehuizhiwu() {
        return shehuizhiwu;
    }

    public void setShehuizhiwu(String shehuizhiwu) {
        this.shehuizhiwu = shehuizhiwu;
    }

    public String getShehuizhiwuflag() {
        return shehuizhiwuflag;
    }

    public void setShehuizhiwuflag(String shehuizhiwuflag) {
        this.shehuizhiwuflag = shehuizhiwuflag;
    }
}
