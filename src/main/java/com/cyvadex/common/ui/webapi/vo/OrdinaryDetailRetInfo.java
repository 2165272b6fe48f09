/*
 * Holds the detail of one asked question as a plain bean. It has scalar fields for the asker, the
 * text, the dates, the counters and the flags, and two lists of OrdinaryDetailItemInfo entries,
 * one in bestdata and one in data. It extends CommonAsyncTaskRetInfoVO, so these fields sit
 * alongside whatever that parent type declares. Each field is set and read through a matching
 * setter and getter that apply no checks. Of the two lists, only data is created on demand, so
 * callers can fill it by adding to what getData returns.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要问问题详情返回信息
 */
public class OrdinaryDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    private int topicid;
    private String title;
    private String askusername;
    private String askuserface;
    private int askuserid;
    private String askcontent;
    /**
     * Dates and times such as askadddate and solvetime are held as strings, so nothing here parses
     * or checks their format; whatever text is set comes back unchanged.
     */
    private String askadddate;
    private int issolve;
    private String solvetime;
    private int reward;
    private int hits;
    private int postnum;
    private String bestusername;
    private String askrealname;
    private List<OrdinaryDetailItemInfo> bestdata;
    private List<OrdinaryDetailItemInfo> data;

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAskusername() {
        return askusername;
    }

    public void setAskusername(String askusername) {
        this.askusername = askusername;
    }

    public String getAskuserface() {
        return askuserface;
    }

    public void setAskuserface(String askuserface) {
        this.askuserface = askuserface;
    }

    public int getAskuserid() {
        return askuserid;
    }

    public void setAskuserid(int askuserid) {
        this.askuserid = askuserid;
    }

    public String getAskcontent() {
        return askcontent;
    }

    public void setAskcontent(String askcontent) {
        this.askcontent = askcontent;
    }

    public String getAskadddate() {
        return askadddate;
    }

    public void setAskadddate(String askadddate) {
        this.askadddate = askadddate;
    }

    public int getIssolve() {
        return issolve;
    }

    public void setIssolve(int issolve) {
        this.issolve = issolve;
    }

    public String getSolvetime() {
        return solvetime;
    }

    public void setSolvetime(String solvetime) {
        this.solvetime = solvetime;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getPostnum() {
        return postnum;
    }

    public void setPostnum(int postnum) {
        this.postnum = postnum;
    }

    public String getBestusername() {
        return bestusername;
    }

    public void setBestusername(String bestusername) {
        this.bestusername = bestusername;
    }

    public String getAskrealname() {
        return askrealname;
    }

    public void setAskrealname(String askrealname) {
        this.askrealname = askrealname;
    }

    /**
     * Returns the field as it is, so it stays null until setBestdata is called, unlike getData,
     * which never returns null.
     */
    public List<OrdinaryDetailItemInfo> getBestdata() {
        return bestdata;
    }

    public void setBestdata(List<OrdinaryDetailItemInfo> bestdata) {
        this.bestdata = bestdata;
    }

    public List<OrdinaryDetailItemInfo> getData() {
        // On the first read with no list set, creates an empty list and stores it. Later reads
        // return that same object, so items added to it stay in this bean; after setData(null),
        // the next read creates a fresh empty list.
        if (this.data == null){
            this.data = new ArrayList<OrdinaryDetailItemInfo>();
        }
        return data;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show through
     * getData.
     */
    public void setData(List<OrdinaryDetailItemInfo> data) {
        this.data = data;
    }
}
