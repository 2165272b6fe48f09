/*
 * Plain serializable bean holding a title, a tablename string and several int identifiers and
 * counters, each read and written through a getter and setter that apply no checks.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 推送返回信息
 */
public class PushRetInfo implements Serializable {
    private String title;
    /**
     * The int fields default to 0 until set, so a zero here cannot be told apart from a value that
     * was never assigned.
     */
    private int infoid;
    private int channelid;
    /**
     * tablename is only stored and returned; nothing in this class uses it to build a query or
     * look anything up.
     */
    private String tablename;
    private int classid;
    private int islist;
    private int count;
    private int areadepartid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public int getIslist() {
        return islist;
    }

    public void setIslist(int islist) {
        this.islist = islist;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAreadepartid() {
        return areadepartid;
    }

    public void setAreadepartid(int areadepartid) {
        this.areadepartid = areadepartid;
    }
}
