/*
 * Serializable bean for one survey row in a list. It carries the nine survey_ fields that
 * QuestionDetailRetInfo also declares, without the userdatum_ fields or the data list. Each field
 * has a plain getter and setter with no validation, and until set, ints default to 0 and strings
 * to null.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 意见调查列表item
 */
public class QuestionItemInfo implements Serializable {
    private int survey_id;
    private String survey_name;
    private String survey_description;
    private String survey_author;
    /**
     * survey_isauditing and survey_forme are ints stored unchanged; nothing in this class limits
     * which values they may take.
     */
    private int survey_isauditing;
    private String survey_creatdate;
    /**
     * Both date fields are strings, so their format is whatever the setter received.
     */
    private String survey_dateover;
    /**
     * survey_hits is an int that is only stored; no code here increments it.
     */
    private int survey_hits;
    private int survey_forme;

    public int getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(int survey_id) {
        this.survey_id = survey_id;
    }

    public String getSurvey_name() {
        return survey_name;
    }

    public void setSurvey_name(String survey_name) {
        this.survey_name = survey_name;
    }

    public String getSurvey_description() {
        return survey_description;
    }

    public void setSurvey_description(String survey_description) {
        this.survey_description = survey_description;
    }

    public String getSurvey_author() {
        return survey_author;
    }

    public void setSurvey_author(String survey_author) {
        this.survey_author = survey_author;
    }

    public int getSurvey_isauditing() {
        return survey_isauditing;
    }

    public void setSurvey_isauditing(int survey_isauditing) {
        this.survey_isauditing = survey_isauditing;
    }

    public String getSurvey_creatdate() {
        return survey_creatdate;
    }

    public void setSurvey_creatdate(String survey_creatdate) {
        this.survey_creatdate = survey_creatdate;
    }

    public String getSurvey_dateover() {
        return survey_dateover;
    }

    public void setSurvey_dateover(String survey_dateover) {
        this.survey_dateover = survey_dateover;
    }

    public int getSurvey_hits() {
        return survey_hits;
    }

    public void setSurvey_hits(int survey_hits) {
        this.survey_hits = survey_hits;
    }

    public int getSurvey_forme() {
        return survey_forme;
    }

    public void setSurvey_forme(int survey_forme) {
        this.survey_forme = survey_forme;
    }
}
