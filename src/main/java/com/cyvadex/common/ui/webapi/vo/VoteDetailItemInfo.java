/*
 * Serializable bean describing one choice within a vote: its itemid and itemname, a votenum count,
 * an isvote flag, a pic string, an itemtype int and a readname string, all with plain accessors.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 投票详情Item
 */
public class VoteDetailItemInfo implements Serializable {
    private int itemid;
    private String itemname;
    /**
     * votenum and isvote are ints that default to 0 and are stored exactly as set; no counting
     * happens here.
     */
    private int votenum;
    private int isvote;
    private String pic;
    /**
     * itemtype is stored without any range check.
     */
    private int itemtype;
    private String readname;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public int getVotenum() {
        return votenum;
    }

    public void setVotenum(int votenum) {
        this.votenum = votenum;
    }

    public int getIsvote() {
        return isvote;
    }

    public void setIsvote(int isvote) {
        this.isvote = isvote;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getItemtype() {
        return itemtype;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public String getReadname() {
        return readname;
    }

    public void setReadname(String readname) {
        this.readname = readname;
    }
}
