/*
 * Serializable holder for one score category: a name, a count and a score, all set and read
 * directly with no checks.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 我的积分分类项
 */
public class MineIntergralItemInfo implements Serializable {
    private String classname;
    /**
     * classnumber and classscore are separate ints, nothing here ties the score to the count, and
     * both read 0 until set.
     */
    private int classnumber;
    private int classscore;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getClassnumber() {
        return classnumber;
    }

    public void setClassnumber(int classnumber) {
        this.classnumber = classnumber;
    }

    public int getClassscore() {
        return classscore;
    }

    public void setClassscore(int classscore) {
        this.classscore = classscore;
    }
}
