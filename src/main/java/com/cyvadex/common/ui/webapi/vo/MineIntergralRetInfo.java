/*
 * Combines one user's summary (name, face image string, score, sort and number) with a list of
 * MineIntergralItemInfo categories, on top of fields inherited from CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分返回信息
 */
public class MineIntergralRetInfo extends CommonAsyncTaskRetInfoVO {
    private String realname;
    private String userface;
    /**
     * score, sort and number are independent ints; nothing here derives one from another or from
     * the category list, and each is 0 until set.
     */
    private int score;
    private int sort;
    private int number;
    private List<MineIntergralItemInfo> data;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Lazily creates an empty list, so a fresh object returns a list of size 0 rather than null,
     * and later calls return that same list.
     */
    public List<MineIntergralItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<MineIntergralItemInfo>();
        }
        return data;
    }

    public void setData(List<MineIntergralItemInfo> data) {
        this.data = data;
    }
}
