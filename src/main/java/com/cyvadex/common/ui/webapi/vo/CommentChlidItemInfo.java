/*
 * Serializable record of one reply under a comment, used as the element type of CommentItemInfo's
 * childdata list. Both name getters fall back to the matching user name when the real name is null
 * or empty. Each stores that fallback in its field, so the first read fixes the value for later
 * reads.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class CommentChlidItemInfo implements Serializable{

    private int id;
    private String content;
    private String adddate;
    private String username;
    private String realname;
    private String userface;
    private int userid;
    private int number;
    private int iszan;
    private int groupid;
    /**
     * fromid and the to-prefixed fields are kept separately from id and the author fields; this
     * class does not link them to any other object.
     */
    private int fromid;
    private String tousername;
    private String torealname;
    private int isuser;
    private int companyclass;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    /**
     * Reads username only when realname is null or empty, and then assigns it to realname. Calling
     * setUsername afterwards leaves getRealname returning the old value.
     */
    public String getRealname() {
        if(TextUtils.isEmpty(realname)){
            realname = username;
        }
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getFromid() {
        return fromid;
    }

    public void setFromid(int fromid) {
        this.fromid = fromid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    /**
     * Same fallback as getRealname, using tousername. With torealname null and tousername "u2", it
     * returns "u2" and leaves torealname set to "u2". If both are null, null is returned.
     */
    public String getTorealname() {
        if(TextUtils.isEmpty(torealname)){
            torealname = tousername;
        }
        return torealname;
    }

    public void setTorealname(String torealname) {
        this.torealname = torealname;
    }
    
}
