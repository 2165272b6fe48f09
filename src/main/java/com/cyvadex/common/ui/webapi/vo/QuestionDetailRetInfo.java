/*
 * Carries the detail of one survey: the same nine survey_ fields that QuestionItemInfo holds, plus
 * userdatum_id, two userdatum_ strings and a list of QuestionDataTwoInfo entries in data. It
 * extends CommonAsyncTaskRetInfoVO, adding these fields to that parent type. Values pass through
 * plain getters and setters. The data list is created empty on first read, so a caller never gets
 * null from getData.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见调查详情返回信息
 */
public class QuestionDetailRetInfo extends CommonAsyncTaskRetInfoVO {

    private int survey_id;
    private String survey_name;
    private String survey_description;
    private String survey_author;
    private int survey_isauditing;
    /**
     * survey_creatdate and survey_dateover are stored as strings, so any comparison or end-date
     * check is left to whoever reads them.
     */
    private String survey_creatdate;
    private String survey_dateover;
    private int survey_hits;
    private int survey_forme;
    /**
     * userdatum_id is an int and reads as 0 until set, while userdatum_result and
     * userdatum_qitayijian are strings that stay null until set.
     */
    private int userdatum_id;
    private String userdatum_result;
    private String userdatum_qitayijian;
    private List<QuestionDataTwoInfo> data;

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

    public int getUserdatum_id() {
        return userdatum_id;
    }

    public void setUserdatum_id(int userdatum_id) {
        this.userdatum_id = userdatum_id;
    }

    public String getUserdatum_result() {
        return userdatum_result;
    }

    public void setUserdatum_result(String userdatum_result) {
        this.userdatum_result = userdatum_result;
    }

    public String getUserdatum_qitayijian() {
        return userdatum_qitayijian;
    }

    public void setUserdatum_qitayijian(String userdatum_qitayijian) {
        this.userdatum_qitayijian = userdatum_qitayijian;
    }

    public List<QuestionDataTwoInfo> getData() {
        // Lazily creates and keeps an empty ArrayList, so elements added to the returned list
        // remain in the bean; setData, by contrast, stores the caller's list by reference.
        if (data == null){
            data = new ArrayList<QuestionDataTwoInfo>();
        }
        return data;
    }

    public void setData(List<QuestionDataTwoInfo> data) {
        this.data = data;
    }
}
