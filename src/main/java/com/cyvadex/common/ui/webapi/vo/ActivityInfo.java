/*
 * Holds one activity entry as a plain Serializable bean: six private fields, each read and written
 * only through its own getter and setter, with no checks, defaults or conversion beyond Java's
 * own.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 活动列表项
 */
public class ActivityInfo implements Serializable {
    private int activityid;
    private String activityname;
    /**
     * Kept as whatever text was set; nothing here parses or checks it as a date.
     */
    private String activitydate;
    private String activityzhuban;
    /**
     * Ints here start at 0 and Strings at null until a setter runs, so an unset number or state
     * reads as 0, the same as an explicit 0.
     */
    private int number;
    private int state;

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }

    public String getActivityzhuban() {
        return activityzhuban;
    }

    public void setActivityzhuban(String activityzhuban) {
        this.activityzhuban = activityzhuban;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
