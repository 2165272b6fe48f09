/*
 * Serializable holder for one ranking row: a name, an int score, an int groupid and a face image
 * string.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 排行榜项
 */
public class RankListItem implements Serializable {
    private String realname;
    /**
     * A row has no position field; RankListRetInfo keeps a rownum only for the current user.
     */
    private int score;
    private int groupid;
    private String userface;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }
}
