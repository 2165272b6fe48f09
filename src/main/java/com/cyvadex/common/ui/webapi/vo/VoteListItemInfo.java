/*
 * Serializable bean for one vote in a list, holding voteid, subject, the begindate and expiredate
 * strings, and the votetype and isvote ints, each with a plain getter and setter.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 投票列表item信息
 */
public class VoteListItemInfo implements Serializable {

    private int voteid;
    private String subject;
    /**
     * begindate and expiredate are strings, so this class never checks whether a vote has started
     * or expired.
     */
    private String begindate;
    private String expiredate;
    /**
     * votetype and isvote default to 0 until set.
     */
    private int votetype;
    private int isvote;

    public int getVoteid() {
        return voteid;
    }

    public void setVoteid(int voteid) {
        this.voteid = voteid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public int getVotetype() {
        return votetype;
    }

    public void setVotetype(int votetype) {
        this.votetype = votetype;
    }

    public int getIsvote() {
        return isvote;
    }

    public void setIsvote(int isvote) {
        this.isvote = isvote;
    }
}
