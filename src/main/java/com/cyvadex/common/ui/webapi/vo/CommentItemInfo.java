/*
 * Serializable record of a top-level comment that mirrors the author fields of
 * CommentChlidItemInfo and adds a childdata list of those replies. getRealname falls back to
 * username and stores it. getChilddata creates and keeps an empty list when none was set, so
 * callers can read or add replies without null checks.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentItemInfo implements Serializable{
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
     * Null until setChilddata or the first getChilddata call. The element type is
     * CommentChlidItemInfo, so replies carry their own to-user fields, which this class does not
     * have.
     */
    private List<CommentChlidItemInfo> childdata;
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

    /**
     * When realname is null or empty, username is copied into realname and returned; the copy
     * stays after later setUsername calls.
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
     * Lazily creates and stores an ArrayList, so repeated calls return the same list. After
     * setChilddata(null), the next call yields a new empty one.
     */
    public List<CommentChlidItemInfo> getChilddata() {
        if(childdata == null){
            childdata = new ArrayList<CommentChlidItemInfo>();
        }
        return childdata;
    }

    public void setChilddata(List<CommentChlidItemInfo> childdata) {
        this.childdata = childdata;
    }
    
}
