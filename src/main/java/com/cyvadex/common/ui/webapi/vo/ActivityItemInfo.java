/*
 * Serializable record of one entry in an activity's data list, with getters and setters for its
 * fields; the real-name getter falls back to the join user name.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class ActivityItemInfo implements Serializable{

    private int joinuserid;
    private String joinusername;
    private String userface;
    private String realname;
    private int groupid;

    public int getJoinuserid() {
        return joinuserid;
    }

    public void setJoinuserid(int joinuserid) {
        this.joinuserid = joinuserid;
    }

    public String getJoinusername() {
        return joinusername;
    }

    public void setJoinusername(String joinusername) {
        this.joinusername = joinusername;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    /**
     * When realname is null or empty, copies joinusername into the field and returns it, so the
     * fallback is stored. A later setJoinusername does not change what this returns until
     * setRealname is called again.
     */
    public String getRealname() {
        if(TextUtils.isEmpty(realname)){
            realname = joinusername;
        }
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }
    
    
}
