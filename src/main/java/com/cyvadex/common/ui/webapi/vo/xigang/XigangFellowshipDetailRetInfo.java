/*
 * Holds one fellowship record returned by an asynchronous web API call, as plain fields with
 * getters and setters over the CommonAsyncTaskRetInfoVO base. Most text fields have a companion
 * int field named after them plus flag: mobile, sex, nation, shehuizhiwu, educational, zyzc,
 * dangpai and birthday each have one, while realname, userface, danwei, zhiwu, huineizhiwu and
 * username do not. The record carries an int infoid. XigangFellowshipUpdateInfo has the same text
 * fields, but it stores the flags as Strings and has an areadepartid where this class has infoid.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

public class XigangFellowshipDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * Primitive int, so a response that never sets it reads as 0 rather than null; callers cannot
     * tell an unset infoid from a real 0.
     */
    private int infoid;
    private String realname;
    private String userface;
    private String danwei;
    private String zhiwu;
    private String mobile;
    /**
     * Each flag field is an int declared right after the text field it is named for; like every
     * int here it defaults to 0 when not set, and this class only stores it without interpreting
     * it.
     */
    private int mobileflag;
    private String sex;
    private int sexflag;
    private String nation;
    private int nationflag;
    private String huineizhiwu;
    private String shehuizhiwu;
    private int shehuizhiwuflag;
    private String educational;
    private int educationalflag;
    private String zyzc;
    private int zyzcflag;
    private String dangpai;
    private int dangpaiflag;
    /**
     * birthday is kept as a String, so no date parsing or format check happens here; any text
     * passes through unchanged.
     */
    private String birthday;
    private int birthdayflag;
    private String username;


    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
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

    /**
     * Returns the raw int as stored, with no mapping to a boolean or enum, so callers interpret
     * the value themselves.
     */
    public int getMobileflag() {
        return mobileflag;
    }

    public void setMobileflag(int mobileflag) {
        this.mobileflag = mobileflag;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getSexflag() {
        return sexflag;
    }

    public void setSexflag(int sexflag) {
        this.sexflag = sexflag;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBirthdayflag() {
        return birthdayflag;
    }

    public void setBirthdayflag(int birthdayflag) {
        this.birthdayflag = birthdayflag;
    }


    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getNationflag() {
        return nationflag;
    }

    public void setNationflag(int nationflag) {
        this.nationflag = nationflag;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    public int getEducationalflag() {
        return educationalflag;
    }

    public void setEducationalflag(int educationalflag) {
        this.educationalflag = educationalflag;
    }

    public String getZyzc() {
        return zyzc;
    }

    public void setZyzc(String zyzc) {
        this.zyzc = zyzc;
    }

    public int getZyzcflag() {
        return zyzcflag;
    }

    public void setZyzcflag(int zyzcflag) {
        this.zyzcflag = zyzcflag;
    }

    public String getDangpai() {
        return dangpai;
    }

    public void setDangpai(String dangpai) {
        this.dangpai = dangpai;
    }

    public int getDangpaiflag() {
        return dangpaiflag;
    }

    public void setDangpaiflag(int dangpaiflag) {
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

    public int getShehuizhiwuflag() {
        return shehuizhiwuflag;
    }

    public void setShehuizhiwuflag(int shehuizhiwuflag) {
        this.shehuizhiwuflag = shehuizhiwuflag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
