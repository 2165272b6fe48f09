/*
 * Holds one vote's detail: a subject, begin and expiry date strings, content, an allnum total, int
 * votetype and isinfovote values, and a list of VoteDetailItemInfo options, on top of inherited
 * CommonAsyncTaskRetInfoVO fields.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情返回信息
 */
public class VoteDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private String subject;
    /**
     * begindate and expiredate are raw strings, and nothing compares them or checks their order.
     */
    private String begindate;
    private String expiredate;
    private String votecontent;
    /**
     * allnum is stored as given and is not summed from the items in data.
     */
    private int allnum;
    /**
     * votetype and isinfovote are unchecked ints that read 0 until set.
     */
    private int votetype;
    private int isinfovote;
    private List<VoteDetailItemInfo> data;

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

    public String getVotecontent() {
        return votecontent;
    }

    public void setVotecontent(String votecontent) {
        this.votecontent = votecontent;
    }

    public int getAllnum() {
        return allnum;
    }

    public void setAllnum(int allnum) {
        this.allnum = allnum;
    }

    public int getVotetype() {
        return votetype;
    }

    public void setVotetype(int votetype) {
        this.votetype = votetype;
    }

    public int getIsinfovote() {
        return isinfovote;
    }

    public void setIsinfovote(int isinfovote) {
        this.isinfovote = isinfovote;
    }

    /**
     * Creates and keeps an empty list when none is set, so callers can iterate over the result
     * without a null check.
     */
    public List<VoteDetailItemInfo> getData() {
        if (data == null) {
            data = new ArrayList<VoteDetailItemInfo>();
        }
        return data;
    }

    public void setData(List<VoteDetailItemInfo> data) {
        this.data = data;
    }
}
