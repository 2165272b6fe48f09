/*
 * Serializable record of one question's detail, with ask-side fields, content and dates behind
 * plain getters and setters. It implements Serializable directly and does not extend
 * CommonAsyncTaskRetInfoVO.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class ExpertDetailItemRetInfo implements Serializable{

    private int topicid;
    private String askusername;
    /**
     * askdate and answerdate are strings stored exactly as set, with no parsing or ordering here.
     */
    private String askdate;
    private String title;
    private String askrealname;
    private String askuserface;
    private String content;
    private String answerdate;
    private int groupid;

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public String getAskusername() {
        return askusername;
    }

    public void setAskusername(String askusername) {
        this.askusername = askusername;
    }

    public String getAskdate() {
        return askdate;
    }

    public void setAskdate(String askdate) {
        this.askdate = askdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAskuserface() {
        return askuserface;
    }

    public void setAskuserface(String askuserface) {
        this.askuserface = askuserface;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswerdate() {
        return answerdate;
    }

    public void setAnswerdate(String answerdate) {
        this.answerdate = answerdate;
    }

    /**
     * When askrealname is null or empty, askusername is assigned to it and returned, so the
     * fallback persists. With askrealname empty and askusername "u3", this call and later calls
     * return "u3", even if setAskusername changes the user name afterwards.
     */
    public String getAskrealname() {
        if(TextUtils.isEmpty(askrealname)){
            askrealname = askusername;
        }
        return askrealname;
    }

    public void setAskrealname(String askrealname) {
        this.askrealname = askrealname;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }
    
}
