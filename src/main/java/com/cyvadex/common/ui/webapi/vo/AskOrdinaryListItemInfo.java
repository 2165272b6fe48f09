/*
 * Serializable record of one question-and-answer list item, with ask-side and answer-side fields
 * exposed through plain getters and setters. Only getAskrealname adds logic, falling back to
 * askusername. answerrealname has no such fallback and is returned as set, which may be null.
 */
package com.cyvadex.common.ui.webapi.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class AskOrdinaryListItemInfo implements Serializable{

    private int topicid;
    private String askusername;
    /**
     * Dates here are plain strings with no parsing; askaddate and answeradddate are stored exactly
     * as set.
     */
    private String askaddate;
    private String title;
    private String answername;
    private String userpic;
    private String content;
    private String answeradddate;
    private String askrealname;
    private String answerrealname;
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

    public String getAskaddate() {
        return askaddate;
    }

    public void setAskaddate(String askaddate) {
        this.askaddate = askaddate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswername() {
        return answername;
    }

    public void setAnswername(String answername) {
        this.answername = answername;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnsweradddate() {
        return answeradddate;
    }

    public void setAnsweradddate(String answeradddate) {
        this.answeradddate = answeradddate;
    }

    /**
     * If askrealname is null or empty, askusername is written into askrealname before returning,
     * so the substitute persists in the object and in its serialized form. For askrealname "" and
     * askusername "u1", the call returns "u1" and the field becomes "u1". If both are empty, the
     * empty or null askusername is returned.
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

    public String getAnswerrealname() {
        return answerrealname;
    }

    public void setAnswerrealname(String answerrealname) {
        this.answerrealname = answerrealname;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }
    
    
}
