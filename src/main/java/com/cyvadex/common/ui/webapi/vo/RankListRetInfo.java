/*
 * Pairs the current user's own ranking fields (name, usercount, rownum, score, groupid and face
 * image) with a list of RankListItem rows, on top of inherited CommonAsyncTaskRetInfoVO fields.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜返回信息
 */
public class RankListRetInfo extends CommonAsyncTaskRetInfoVO {
    private String realname;
    /**
     * usercount and rownum are stored as given; nothing checks that rownum lies between 1 and
     * usercount or relates to the size of data.
     */
    private int usercount;
    private int rownum;
    private int score;
    private int groupid;
    private String userface;
    private List<RankListItem> data;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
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

    /**
     * Returns a lazily created empty list when none was set, so a fresh object yields size 0 and
     * not null, and later calls return the same list.
     */
    public List<RankListItem> getData() {
        if (data == null) {
            data = new ArrayList<RankListItem>();
        }
        return data;
    }

    public void setData(List<RankListItem> data) {
        this.data = data;
    }
}
