/*
 * Serializable holder for one notice: int channelid and classid, a tablename string, an
 * areadepartid string, a title, a message and a creation date string.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 系统通知项
 */
public class SystemNoticeListItemInfo implements Serializable {
    private int channelid;
    /**
     * tablename is carried as a plain string beside channelid and classid, and nothing here checks
     * it against them.
     */
    private String tablename;
    private int classid;
    /**
     * areadepartid is a String here, while MineHaveActivityItemInfo stores an int under the same
     * name, so values passed between them need converting.
     */
    private String areadepartid;
    private String title;
    private String msg;
    private String createdate;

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

    public String getAreadepartid() {
        return areadepartid;
    }

    public void setAreadepartid(String areadepartid) {
        this.areadepartid = areadepartid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
